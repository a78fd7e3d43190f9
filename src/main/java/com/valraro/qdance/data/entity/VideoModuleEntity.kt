/*
 * Wraps one VideoEntity that may be null, so readers must check it.
 */
package com.valraro.qdance.data.entity

import com.valraro.qdance.data.entity.home.VideoEntity

data class VideoModuleEntity(
    val video: VideoEntity?
)
