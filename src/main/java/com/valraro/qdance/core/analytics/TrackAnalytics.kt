/*
 * Logs the screen and content events: each public method passes a fixed event name and the given
 * title to one private method, which writes a single debug line through Timber.
 */
package com.valraro.qdance.core.analytics

import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The events that the screens track, each with the title it concerns.
 */
@Singleton
class TrackAnalytics @Inject constructor() {

    fun trackScreen(name: String) = track("screen", name)

    fun trackUrl(title: String) = track("url", title)

    fun trackLink(title: String) = track("link", title)

    fun trackCalendar(title: String) = track("calendar", title)

    fun trackPreRegister(title: String) = track("pre-register", title)

    fun trackMap(title: String) = track("map", title)

    fun trackShowDetail(title: String) = track("show detail", title)

    fun trackPlayLastShow(title: String) = track("play last show", title)

    fun trackShowReminder(title: String) = track("show reminder", title)

    /**
     * For example, trackShowDetail("Live") logs "track show detail: Live".
     */
    private fun track(event: String, title: String) {
        Timber.d("track %s: %s", event, title)
    }
}
