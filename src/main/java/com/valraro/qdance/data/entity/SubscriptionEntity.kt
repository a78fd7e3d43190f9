/*
 * Describes one subscription offer; every field is nullable, including the feature list and the
 * Android subscription id.
 */
package com.valraro.qdance.data.entity

data class SubscriptionEntity(
    val contentfulId: String?,
    val title: String?,
    val subtitle: String?,
    val contents: String?,
    val imageUrl: String?,
    val subscriptionIdAndroid: String?,
    val type: String?,
    val featureTitle: String?,
    val featureList: List<String>?,
    val ctaTitle: String?
)
