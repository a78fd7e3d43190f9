/*
 * Titled article, video and event modules plus an untitled live list, each nullable.
 */
package com.valraro.qdance.data.entity.home

data class HomeFeedModuleEntity(
    val articles: ModuleEntity<ArticleEntity>?,
    val videos: ModuleEntity<VideoEntity>?,
    val eventEditions: ModuleEntity<EventEntity>?,
    val live: List<LiveEntity>?
)
