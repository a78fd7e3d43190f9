/*
 * Carries one article record: text and URL fields, a Long publish value, like and comment counts,
 * and several Any? fields whose shape is not fixed by this type. Every field is nullable.
 */
package com.valraro.qdance.data.entity.home

data class ArticleEntity(
    val contentfulId: String?,
    val title: String?,
    val contents: String?,
    val slug: String?,
    val detailUrl: String?,
    val datePublished: Long?,
    val customThumbnails: Any?,
    val heroImage: Any?,
    val acts: Any?,
    val relatedVideos: Any?,
    val tracks: Any?,
    val event: Any?,
    val eventEdition: Any?,
    val imageUrl: String?,
    val detailWebUrl: String?,
    val likes: Int?,
    val commentCount: Int?
)
