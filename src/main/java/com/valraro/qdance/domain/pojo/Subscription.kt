/*
 * Describes one subscription offer: id, title, SKU and type are required, while every other text,
 * image and feature field may be null.
 */
package com.valraro.qdance.domain.pojo

data class Subscription(
    val contentfulId: String,
    val title: String,
    val subtitle: String?,
    val contents: String?,
    val imageUrl: String?,
    val subscriptionSku: String,
    val type: String,
    val featureTitle: String?,
    val featureList: List<String>?,
    val buttonTitle: String?,
)
