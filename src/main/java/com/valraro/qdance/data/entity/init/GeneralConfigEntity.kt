/*
 * Holds seven URL strings as one data class of general settings, each of them nullable.
 */
package com.valraro.qdance.data.entity.init

data class GeneralConfigEntity(
    val webBaseUrl: String?,
    val webNewsUrl: String?,
    val tutorialVideoUrl: String?,
    val radioRecentlyPlayedUrl: String?,
    val vMapLiveUrl: String?,
    val vMapVodUrl: String?,
    val bannerJsonUrl: String?,
)
