package com.valraro.qdance.data.entity.home

/**
 * A representation of every kind of video in the JSON.
 * The actual difference between a JWPlayer object and a YouTube video is solely based on whether youtubeUrl or jwPlayerObject is present
 */
data class VideoEntity(
    val contentfulId: String?,
    val title: String?,
    val slug: String?,
    val thumbnail: String?,
    val imageUrl: String?,
    val contents: String?,
    val type: String?,
    val premium: Boolean?,
    val paid: Boolean?,
    val youtubeUrl: String?,
    val youtubeId: String?,
    val jwPlayerObject: String?,
    val apiPlaybackUrl: String?,
    val likes: Int,
    val dislikes: Int,
    val tag: Any?,
    val videoUrl: String?,
    val commentCount: Int?
)
