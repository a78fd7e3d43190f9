/*
 * Carries a contentfulId, subscriptionId, token and type; platform defaults to "android" unless a
 * caller passes another value.
 */
package com.valraro.qdance.domain.pojo

data class RegisterPurchase(
    val contentfulId: String,
    val subscriptionId: String,
    val token: String,
    val type: String,
    val platform: String = "android"
)
