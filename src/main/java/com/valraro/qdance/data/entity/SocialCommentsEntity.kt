/*
 * Pairs a nullable contentfulId with nullable like and comment counts.
 */
package com.valraro.qdance.data.entity

data class SocialCommentsEntity(
    val contentfulId: String?,
    val likes: Int?,
    val commentCount: Int?
)
