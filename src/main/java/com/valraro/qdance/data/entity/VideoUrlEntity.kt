/*
 * Carries a stream URL and two optional second counts; every field is nullable, so any of them may
 * be absent.
 */
package com.valraro.qdance.data.entity

data class VideoUrlEntity(
    val streamUrl: String?,
    val secondsLeftUntilBlur: Long?,
    val secondsLeft: Long?
)
