/*
 * Immutable settings: three non-null strings plus a flag for autoplay on start.
 */
package com.valraro.qdance.domain.pojo.init

data class TritonConfig(
    val broadcaster: String,
    val name: String,
    val mount: String,
    val autoplayOnStart: Boolean
)
