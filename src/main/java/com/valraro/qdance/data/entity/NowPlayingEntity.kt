/*
 * Wraps exactly one non-null TrackDataEntity under the property TrackData.
 */
package com.valraro.qdance.data.entity

data class NowPlayingEntity(
    val TrackData: TrackDataEntity
)
