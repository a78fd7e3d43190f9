/*
 * Models the home feed as a closed set of three variants, each carrying its UI component list: a
 * regular feed with title and publish date, a live feed with stream, map and offline-mode details,
 * and an offline feed whose extra data is assigned after construction. All are Serializable
 * through the base class, so every field value must be serializable at runtime.
 */
package com.valraro.qdance.domain.pojo.home

import com.valraro.qdance.domain.pojo.FaqInfo
import com.valraro.qdance.domain.pojo.MapInfo
import com.valraro.qdance.domain.pojo.timetable.Timetable
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.OfflineComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import java.io.Serializable

/**
 * The base property's backing field is transient, so the serialized content is each subclass's own
 * overriding field.
 */
sealed class HomeFeed(
        @Transient
        open val content: List<UIComponent>): Serializable {
    data class Regular(
            override val content: List<UIComponent>,
            val contentfulId: String,
            val title: String,
            val publishDate: String
    ) : HomeFeed(content)

    data class Live(
            override val content: List<UIComponent>,
            val contentfulId: String,
            val title: String,
            val status: LiveStatus,
            val goLiveTime: Long,
            val imageUrl: String,
            val logoUrl: String,
            val activateMap: Boolean,
            val practicalInformation: FaqInfo,
            val offlineModeImageUrl: String,
            val offlineModeTitle: String,
            val offlineModeMessage: String,
            val offlineModeMapUrl: String?,
            val eventEdition: EventComponent,
            val videoStreams: List<VideoComponent>
    ) : HomeFeed(content)

    data class Offline(
            override val content: List<OfflineComponent>,
            val contentfulId: String,
            val goLiveTime: Long,
            val timetableUrl: String
    ) : HomeFeed(content) {
        /**
         * Declared outside the constructor, so equals, hashCode, toString and copy ignore these
         * five; a copy() starts with all of them null.
         */
        var mapInfo: MapInfo? = null
        var offlineMapUrl: String? = null
        var offlineHeaderUrl: String? = null
        var practicalInformation: FaqInfo? = null
        var timeTable: Timetable? = null
    }
}
