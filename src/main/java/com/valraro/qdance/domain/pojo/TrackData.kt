/*
 * Previous, current and next tracks plus a history list; each may be null.
 */
package com.valraro.qdance.domain.pojo

data class TrackData(
    val PreviousPlaying: Track?,
    val NowPlaying: Track?,
    val NextPlaying: Track?,
    val History: List<Track>?
)
