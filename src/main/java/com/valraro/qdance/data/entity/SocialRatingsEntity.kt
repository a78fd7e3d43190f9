/*
 * Groups social ratings by content type; every list is nullable and needs a null check.
 */
package com.valraro.qdance.data.entity

data class SocialRatingsEntity(
    val video: List<SocialRatingEntity>?,
    val act: List<SocialRatingEntity>?,
    val article: List<SocialRatingEntity>?,
    val event: List<SocialRatingEntity>?,
    val eventEdition: List<SocialRatingEntity>?,
    val performance: List<SocialRatingEntity>?
)
