/*
 * Pairs a slug with an id; type defaults to "preregistration" when no value is given.
 */
package com.valraro.qdance.domain.pojo.event

data class PreRegistration(
    val slug: String,
    val contentfulId: String,
    val type: String = "preregistration"
)
