/*
 * Groups a sku, currency code, type string and a price stored as a Long.
 */
package com.valraro.qdance.domain.pojo

data class LogSubscription(
    val sku: String,
    val currencyCode: String,
    val price: Long,
    val type: String
)
