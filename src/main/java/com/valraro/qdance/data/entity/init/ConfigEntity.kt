/*
 * Groups the configuration sections in one data class; every section, including the card and the
 * tutorial page list, may be null.
 */
package com.valraro.qdance.data.entity.init

import com.valraro.qdance.data.entity.CardEntity

data class ConfigEntity(
    val general: GeneralConfigEntity?,
    val AppStatusAndroid: AppStatusEntity?,
    val contentConfig: ContentConfigEntity?,
    val tritonConfig: TritonConfigEntity?,
    val tutorialPages: List<TutorialPageEntity>?,
    val card: CardEntity?,
)
