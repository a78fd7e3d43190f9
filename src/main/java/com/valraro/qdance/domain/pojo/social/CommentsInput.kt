/*
 * Immutable value pairing a stream id with comment text, compared by value.
 */
package com.valraro.qdance.domain.pojo.social

data class CommentsInput(
  val streamId: String,
  val comment: String
)
