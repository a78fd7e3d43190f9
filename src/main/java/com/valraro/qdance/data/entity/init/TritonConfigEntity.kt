/*
 * Holds non-null broadcaster, name and mount strings, plus a flag for autoplay on start.
 */
package com.valraro.qdance.data.entity.init

data class TritonConfigEntity(
  val broadcaster: String,
  val name: String,
  val mount: String,
  val autoplayOnStart: Boolean,
)
