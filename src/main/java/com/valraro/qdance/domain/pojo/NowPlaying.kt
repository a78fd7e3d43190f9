/*
 * Wraps one TrackData value under a property also named TrackData, capitalized.
 */
package com.valraro.qdance.domain.pojo

data class NowPlaying(
    val TrackData: TrackData,
)
