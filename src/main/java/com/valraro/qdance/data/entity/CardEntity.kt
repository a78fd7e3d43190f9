package com.valraro.qdance.data.entity

/**
 * Every field may be null, the link type included.
 */
data class CardEntity(
    val imageUrl: String?,
    val info: String?,
    val title: String?,
    val artist: String?,
    val linkType: CardTypeEntity?,
    val linkUrl: String?
)
