/*
 * Show record in which every field may be null. Likes and dislikes are typed Any?, so they accept
 * values of any type. Related acts come as a list of ArtistEntity.
 */
package com.valraro.qdance.data.entity

data class ShowEntity(
    val contentfulId: String?,
    val title: String?,
    val contents: String?,
    val likes: Any?,
    val dislikes: Any?,
    val slug: String?,
    val detailUrl: String?,
    val imageUrl: String?,
    val startTime: String?,
    val endTime: String?,
    val cycle: String?,
    val lastShowUrl: String?,
    val relatedActs: List<ArtistEntity>?,
    val recurrence: String?,
    val nextShowDate: Long?
)
