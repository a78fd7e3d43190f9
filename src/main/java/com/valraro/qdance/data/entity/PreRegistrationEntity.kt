/*
 * Holds a single type string that may be null.
 */
package com.valraro.qdance.data.entity

data class PreRegistrationEntity(
    val type: String?
)
