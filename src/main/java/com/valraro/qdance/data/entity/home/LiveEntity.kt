/*
 * Live event record in which only the id and modules are non-null, while status, timing, imagery,
 * the map flag, the FAQ list, the offline-mode texts and the linked event edition may be absent.
 */
package com.valraro.qdance.data.entity.home

import com.valraro.qdance.data.entity.FaqEntity
import com.valraro.qdance.domain.pojo.home.LiveStatus

data class LiveEntity(
    val contentfulId: String,
    val title: String?,
    val status: LiveStatus?,
    val goLiveTime: Long?,
    val imageUrl: String?,
    val logoUrl: String?,
    val activateMap: Boolean?,
    val practicalInformation: List<FaqEntity>?,
    val offlineModeImageUrl: String?,
    val offlineModeTitle: String?,
    val offlineModeMessage: String?,
    val eventEdition: EventEntity?,
    val modules: LiveModuleEntity
)
