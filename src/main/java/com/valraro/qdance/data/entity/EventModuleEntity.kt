package com.valraro.qdance.data.entity

import com.valraro.qdance.data.entity.home.ArticleEntity
import com.valraro.qdance.data.entity.home.EventEntity
import com.valraro.qdance.data.entity.home.ModuleEntity
import com.valraro.qdance.data.entity.home.VideoEntity

/**
 * The edition with its news and videos; each part may be absent.
 */
data class EventModuleEntity(
    val edition: EventEntity?,
    val news: ModuleEntity<ArticleEntity>?,
    val videos: ModuleEntity<VideoEntity>?
)
