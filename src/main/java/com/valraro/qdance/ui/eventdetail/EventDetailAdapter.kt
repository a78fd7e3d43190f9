/*
 * Shows an event page as a list. When the first item is an EventComponent, row 0 gets its own
 * layout and is bound here with texts and action buttons. Every other row, or every row when the
 * list starts with something else, goes to ContentAdapter's binding. Taps go out through
 * EventDetailCallbacks.Listener. The pre-registration button depends on a status pushed in through
 * setPreRegistrationStatus, which rebinds only row 0.
 */
package com.valraro.qdance.ui.eventdetail

import android.view.View
import android.widget.TextView
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.event.PreRegistrationStatus
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.BannerComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.ui.content.ContentAdapter
import com.valraro.qdance.ui.views.QdanceButton
import com.valraro.qdance.util.toSpanned
import com.valraro.qdance.view.contract.eventdetail.EventDetailView

/**
 * The event first, with its dates, place, story and actions (tickets, travel, calendar, map, more
 * information, pre-registration), then its news and videos.
 */
class EventDetailAdapter(
    items: List<UIComponent>,
    private val listener: EventDetailCallbacks.Listener,
    private val view: EventDetailView
) : ContentAdapter({}) {

    // Starts as UNSET, which hides the pre-registration button until a status is set.
    private var preRegistrationStatus = PreRegistrationStatus.UNSET

    init {
        setItems(items)
    }

    fun setPreRegistrationStatus(status: PreRegistrationStatus) {
        preRegistrationStatus = status
        // Only the event row shows the status, so only position 0 is rebound.
        notifyItemChanged(0)
    }

    // Row 0 uses the edition layout only when the list starts with an EventComponent; otherwise
    // every row keeps ContentAdapter's view type.
    override fun getItemViewType(position: Int): Int =
        if (position == 0 && items.firstOrNull() is EventComponent) R.layout.event_detail_edition else super.getItemViewType(position)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val edition = items[0] as? EventComponent
        if (position > 0 || edition == null) {
            return super.onBindViewHolder(holder, position)
        }
        val row = holder.itemView
        row.findViewById<TextView>(R.id.edition_title).text = edition.title
        row.findViewById<TextView>(R.id.edition_subtitle).text = edition.subTitle
        row.findViewById<TextView>(R.id.edition_date).text = edition.dateStartToEnd
        row.findViewById<TextView>(R.id.edition_location).text = edition.locationText
        row.findViewById<TextView>(R.id.edition_contents).text = edition.contents.toSpanned()
        // Tickets and travel are hidden when their URL is null, so the !! only runs from a visible
        // button. Calendar, map and more information are always shown.
        row.action(R.id.edition_tickets, edition.ticketUrl != null) { listener.openUrl(edition.ticketUrl!!, edition.title) }
        row.action(R.id.edition_travel, edition.travelUrl != null) { listener.openUrlAndTrack(edition.travelUrl!!, edition.title) }
        row.action(R.id.edition_calendar, true) { listener.addEventToCalendar(edition) }
        row.action(R.id.edition_map, true) { listener.openMap(edition.location?.lat, edition.location?.long, edition.locationText, edition.title) }
        row.action(R.id.edition_more, true) { listener.openMoreInfo(edition.moreInfoLink) }
        // The button shows only for events with pre-registration enabled, and only once a status
        // other than UNSET is known. A tap acts only when the status is NOT_REGISTERED, so taps
        // during REGISTERED or LOADING do nothing.
        row.action(R.id.edition_preregister, edition.preRegistrationEnabled && preRegistrationStatus != PreRegistrationStatus.UNSET) {
            if (preRegistrationStatus == PreRegistrationStatus.NOT_REGISTERED) listener.showPreRegisterDialog(edition)
        }
        // The label key follows the status: REGISTERED and LOADING have their own keys, and
        // NOT_REGISTERED falls to the plain event_preregister.
        row.findViewById<QdanceButton>(R.id.edition_preregister).setTextKey(when (preRegistrationStatus) {
            PreRegistrationStatus.REGISTERED -> "event_preregistered"
            PreRegistrationStatus.LOADING -> "event_preregister_loading"
            else -> "event_preregister"
        })
    }

    // Sets visibility and the click listener together. The listener is attached even when the view
    // is hidden, and apply returns the view.
    private fun View.action(id: Int, shown: Boolean, onClick: () -> Unit) = findViewById<View>(id).apply {
        visibility = if (shown) View.VISIBLE else View.GONE
        setOnClickListener { onClick() }
    }

    // For rows other than the event row, a tap on the whole row opens its item by type. A type not
    // named in the when gets a listener that does nothing.
    override fun bindExtra(row: View, item: UIComponent) {
        row.setOnClickListener {
            when (item) {
                is ArticleComponent -> listener.openArticle(item)
                is VideoComponent -> listener.openVideo(item)
                is EventComponent -> listener.openEventDetail(item)
                is ShowComponent -> listener.openShowDetail(item)
                is BannerComponent -> listener.openBannerLink(item)
            }
        }
        // Show rows also get play, shown when a last show URL exists, and reminder, shown when a
        // next show date exists.
        if (item is ShowComponent) {
            row.action(R.id.content_play, item.lastShowUrl != null) { listener.playShowRadio(item) }
            row.action(R.id.content_reminder, item.nextShowDate != null) { listener.addShowToCalendar(item) }
        }
    }
}
