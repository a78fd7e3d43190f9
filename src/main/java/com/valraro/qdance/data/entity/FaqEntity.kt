package com.valraro.qdance.data.entity

/**
 * A question and its answer; either may be missing.
 */
data class FaqEntity(
    val question: String?,
    val answer: String?
)
