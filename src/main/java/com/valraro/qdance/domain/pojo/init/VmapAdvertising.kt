/*
 * Immutable pair of non-null URL strings, liveUrl and vodUrl, compared field by field.
 */
package com.valraro.qdance.domain.pojo.init

data class VmapAdvertising(
    val liveUrl: String,
    val vodUrl: String
)
