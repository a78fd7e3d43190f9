/*
 * Describes one track by artist, title and cover image, each possibly null.
 */
package com.valraro.qdance.data.entity

data class TrackEntity(
    val Artist: String?,
    val Title: String?,
    val CoverImage: String?
)
