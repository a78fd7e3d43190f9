/*
 * Bundles an AppStatus, an autoplay flag and a Tutorial that may be null.
 */
package com.valraro.qdance.domain.pojo.init

data class SplashInfo(
    val appStatus: AppStatus,
    val autoPlay: Boolean,
    val tutorial: Tutorial?
)
