/*
 * Immutable value tying a contentful id and title to an action and type.
 */
package com.valraro.qdance.domain.pojo.social

data class SocialRating(
  val contentfulId: String,
  val title: String,
  val action: SocialAction,
  val type: SocialType
)
