/*
 * Immutable like and comment counts for one contentful id, compared by value.
 */
package com.valraro.qdance.domain.pojo.social

data class SocialComments(
  val contentfulId: String,
  val likes: Int,
  val comments: Int
)
