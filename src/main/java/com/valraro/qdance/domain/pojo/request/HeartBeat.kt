/*
 * Immutable value holding a slug and a contentfullId, compared by both fields.
 */
package com.valraro.qdance.domain.pojo.request

data class HeartBeat(
    val slug: String,
    val contentfullId: String
)
