/*
 * Bundles previous, current and next tracks plus a history list, all nullable.
 */
package com.valraro.qdance.data.entity

data class TrackDataEntity(
    val PreviousPlaying: TrackEntity?,
    val NowPlaying: TrackEntity?,
    val NextPlaying: TrackEntity?,
    val History: List<TrackEntity>?
)
