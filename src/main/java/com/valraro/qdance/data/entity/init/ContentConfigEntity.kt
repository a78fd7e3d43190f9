/*
 * Timing settings plus location and push popup texts, all nullable; the refresh intervals are
 * Long, while the heartbeat is an Int counted in seconds.
 */
package com.valraro.qdance.data.entity.init

data class ContentConfigEntity(
    val nowPlayingRefreshInterval: Long?,
    val cardRefreshInterval: Long?,
    val heartbeatIntervalInSeconds: Int?,
    val locationPopupTitle: String?,
    val locationPopupDescription: String?,
    val locationPopupImageUrl: String?,
    val pushPopupTitle: String?,
    val pushPopupDescription: String?,
    val pushPopupImageUrl: String?
)
