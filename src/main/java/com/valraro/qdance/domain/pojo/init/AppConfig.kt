/*
 * Bundles the app's startup settings into one immutable value, made of nested settings objects,
 * URL strings and an optional card.
 */
package com.valraro.qdance.domain.pojo.init

import com.valraro.qdance.domain.pojo.Card

data class AppConfig(
    val appStatus: AppStatus,
    val contentConfig: ContentConfig,
    val tritonConfig: TritonConfig,
    val tutorial: Tutorial,
    val vmap: VmapAdvertising,
    val webBaseUrl: String,
    val webNewsUrl: String?,
    val radioRecentlyPlayedUrl: String,
    val card: Card?,
    val bannerJsonUrl: String?,
)
