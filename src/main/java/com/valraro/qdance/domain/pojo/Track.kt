/*
 * A track's artist, title and cover image, any of which may be null.
 */
package com.valraro.qdance.domain.pojo

data class Track(
    val Artist: String?,
    val Title: String?,
    val CoverImage: String?
)
