/*
 * Describes a card whose every field may be null; unlike the other types here, it is not
 * Serializable.
 */
package com.valraro.qdance.domain.pojo

data class Card(
    val imageUrl: String?,
    val info: String?,
    val title: String?,
    val artist: String?,
    val linkType: CardType?,
    val linkUrl: String?
)
