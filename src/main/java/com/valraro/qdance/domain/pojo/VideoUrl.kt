/*
 * Holds a stream URL with two second counts, either of which may be null.
 */
package com.valraro.qdance.domain.pojo

data class VideoUrl(
    val streamUrl: String,
    val secondsLeftUntilBlur: Long?,
    val secondsLeft: Long?
) {
}
