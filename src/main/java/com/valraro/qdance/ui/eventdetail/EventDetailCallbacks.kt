/*
 * Declares, inside EventDetailCallbacks, the Listener that EventDetailAdapter calls for every tap
 * on the event screen's rows and buttons.
 */
package com.valraro.qdance.ui.eventdetail

import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.BannerComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent

object EventDetailCallbacks {

    /**
     * The actions of the rows of the event screen.
     */
    interface Listener {
        fun openArticle(article: ArticleComponent)
        fun openVideo(video: VideoComponent)
        fun openEventDetail(event: EventComponent)
        fun openShowDetail(show: ShowComponent)
        fun openBannerLink(item: BannerComponent)
        fun openUrl(url: String, title: String)
        /**
         * The adapter uses this one, not openUrl, for the travel link.
         */
        fun openUrlAndTrack(url: String, title: String)
        fun openMoreInfo(moreInfoLink: String)
        /**
         * lat and lng arrive null when the event has no location; venue is the event's location
         * text.
         */
        fun openMap(lat: Double?, lng: Double?, venue: String, title: String)
        fun addEventToCalendar(component: EventComponent)
        fun addShowToCalendar(item: ShowComponent)
        fun playShowRadio(show: ShowComponent)
        fun showPreRegisterDialog(component: EventComponent)
    }
}
