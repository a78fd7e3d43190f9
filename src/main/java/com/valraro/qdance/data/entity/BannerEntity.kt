package com.valraro.qdance.data.entity

/**
 * start and stop are the campaign window in epoch seconds; either may be absent.
 */
data class BannerEntity(
    val bannerUrl: String?,
    val linkUrl: String?,
    val start: Long?,
    val stop: Long?
)
