/*
 * Carries refresh intervals and the texts for the location and push popups, where each popup image
 * URL may be null.
 */
package com.valraro.qdance.domain.pojo.init

data class ContentConfig(
    val nowPlayingRefreshInterval: Long,
    val cardRefreshInterval: Long,
    val heartbeatIntervalInSeconds: Int,
    val locationPopupTitle: String,
    val locationPopupDescription: String,
    val locationPopupImageUrl: String?,
    val pushPopupTitle: String,
    val pushPopupDescription: String,
    val pushPopupImageUrl: String?
)
