/*
 * Bundles optional regular, live-list and offline feeds; each may be null.
 */
package com.valraro.qdance.domain.pojo.home

data class HomeFeedData(
    val regular: HomeFeed.Regular?,
    val live: List<HomeFeed.Live>?,
    val offline: HomeFeed.Offline?
)
