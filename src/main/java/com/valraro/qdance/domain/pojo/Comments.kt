package com.valraro.qdance.domain.pojo

/**
 * A collection of user comments.
 */
data class Comments(
    val comments: List<Comment>
)
