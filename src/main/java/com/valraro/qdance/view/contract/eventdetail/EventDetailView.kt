package com.valraro.qdance.view.contract.eventdetail

/**
 * What the event screen offers its list: loading another event, or this one again, and the way
 * back to the start.
 */
interface EventDetailView {

    fun loadEvent(eventId: String)

    fun reloadEvent()

    fun navigateToSplash()
}
