/*
 * Immutable value pairing an id with a favorite flag, compared by value.
 */
package com.valraro.qdance.domain.pojo.social

data class SocialRatingResponse(
  val id: String,
  val favorite: Boolean
)
