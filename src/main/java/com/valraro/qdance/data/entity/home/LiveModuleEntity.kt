/*
 * Titled article, video and video-stream modules, while radioStreams has no declared type.
 */
package com.valraro.qdance.data.entity.home

data class LiveModuleEntity(
    val articles: ModuleEntity<ArticleEntity>?,
    val videos: ModuleEntity<VideoEntity>?,
    val videoStreams: ModuleEntity<VideoEntity>?,
    val radioStreams: Any?
)
