package com.valraro.qdance.data.entity

/**
 * Every field may be null; only name is required by the mapper.
 */
data class ArtistEntity(
    val name: String?,
    val imageUrl: String?,
    val contents: String?
)
