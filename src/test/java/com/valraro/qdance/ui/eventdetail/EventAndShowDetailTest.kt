/*
 * Robolectric tests open EventDetailActivity and ShowDetailActivity with the first event or show
 * from the content repository, backed by HostRule's server and language file. They check the rows
 * built from server components and the pre-registration flow through its dialogs. They also check
 * the intents and service starts fired by the action buttons. The helpers drain the main looper
 * after dialog clicks, so follow-up dialogs and row updates are in place before the next
 * assertion.
 */
package com.valraro.qdance.ui.eventdetail

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.provider.CalendarContract
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valraro.qdance.HostRule
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.domain.pojo.Artist
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.ui.artist.ArtistActivity
import com.valraro.qdance.ui.showdetail.ShowDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class EventAndShowDetailTest {

    @get:Rule
    val host = HostRule()
    private val app = RuntimeEnvironment.getApplication()
    private val content get() = Injector.getComponent().getContentRepository()

    @Before
    fun loadLanguage() = host.loadLanguage()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun clickDialog(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    /**
     * The header is the first laid-out row of the event content list.
     */
    private fun EventDetailActivity.header(): View = host.rows(findViewById(R.id.event_detail_content)).first()

    @Test
    fun eventShowsTheServersComponentsAndPreRegistersAfterSignIn() {
        host.giveAccount()
        val summer = content.events().blockingGet().first() as EventComponent
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java, EventDetailActivity.createIntent(app, summer)).setup().get()
        // Reading the texts of the header's parent collects every row, not just the header.
        val texts = host.texts(activity.header().parent as View)
        assertEquals(listOf("Summer Festival", "Outdoor festival"), texts.take(2))
        assertTrue(texts.containsAll(listOf("Pre-register", "News", "Line-up revealed", "Videos", "Closing set")))

        activity.header().findViewById<View>(R.id.edition_preregister).performClick()
        // Pre-registration goes through two confirm dialogs before the thank-you message.
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Thank you! You are on the list.", (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertEquals("You are pre-registered", activity.header().findViewById<TextView>(R.id.edition_preregister).text.toString())
        // A freshly opened screen also shows the pre-registered label, at text index 4 of its
        // header, so the state outlives the activity.
        assertEquals("You are pre-registered", host.texts(Robolectric.buildActivity(EventDetailActivity::class.java,
            EventDetailActivity.createIntent(app, summer)).setup().get().header())[4])
    }

    @Test
    fun eventActionsOpenCalendarMapLinksAndTheShowRadio() {
        val summer = content.events().blockingGet().first() as EventComponent
        val activity = Robolectric.buildActivity(EventDetailActivity::class.java, EventDetailActivity.createIntent(app, summer)).setup().get()
        fun click(id: Int): Intent {
            activity.header().findViewById<View>(id).performClick()
            // Each click is expected to start exactly one activity; this returns and consumes its
            // intent.
            return shadowOf(activity).nextStartedActivity
        }
        val calendar = click(R.id.edition_calendar)
        assertEquals(Intent.ACTION_INSERT to "Summer Festival", calendar.action to calendar.getStringExtra(CalendarContract.Events.TITLE))
        // The map action builds a geo URI from the event's coordinates and an encoded place name.
        assertEquals("geo:52.37,4.89?q=Festival%20park", click(R.id.edition_map).dataString)
        assertEquals("https://www.example.org/en/summer-festival-2027", click(R.id.edition_more).dataString)

        activity.playShowRadio(content.shows().blockingGet().first())
        // The radio service gets its stream and artist as intent extras with the play_url action.
        val radio = shadowOf(app).allStartedServices.last()
        assertEquals("play_url" to "https://media.example.org/shows/weekend-last.mp3", radio.action to radio.getStringExtra("extra_url"))
        assertEquals("DJ One", radio.getStringExtra("extra_artist"))
    }

    @Test
    fun campaignBannerFollowsTheEventWhileItRunsAndOpensItsLink() {
        val browser = ComponentName("org.example.browser", "org.example.browser.Browser")
        // Registers a browser for https VIEW intents, so the banner's link has an activity to
        // resolve to.
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        val summer = content.events().blockingGet().first() as EventComponent
        fun open() = Robolectric.buildActivity(EventDetailActivity::class.java, EventDetailActivity.createIntent(app, summer)).setup().get()
        fun EventDetailActivity.secondRow() = host.rows(findViewById(R.id.event_detail_content))[1]
        val activity = open()
        // With the default server data the second row has no text, and tapping it opens the
        // tickets link.
        assertEquals(emptyList<String>(), host.texts(activity.secondRow()))
        activity.secondRow().performClick()
        assertEquals("https://www.example.org/tickets", shadowOf(activity).nextStartedActivity.dataString)

        // With this banner resource set, a newly opened screen shows the News section as its
        // second row.
        host.server.setResource("banner", """{"bannerUrl":"https://b","linkUrl":"https://l","start":1,"stop":2}""")
        assertEquals(listOf("News"), host.texts(open().secondRow()))
    }

    @Test
    fun showScreenShowsItsTimesPresentersAndActions() {
        val show = content.shows().blockingGet().first()
        val activity = Robolectric.buildActivity(ShowDetailActivity::class.java, ShowDetailActivity.createIntent(app, show)).setup().get()
        assertEquals(listOf("Weekend show", "20:00 - 22:00", "Every Saturday", "Play the last show", "Remind me", "Presented by", "DJ One"),
            host.texts(activity.window.decorView).take(7))
        activity.findViewById<View>(R.id.show_detail_playlast).performClick()
        val radio = shadowOf(app).allStartedServices.last()
        assertEquals("play_url" to "Weekend show", radio.action to radio.getStringExtra("extra_show"))
        activity.findViewById<View>(R.id.show_detail_reminder).performClick()
        assertEquals(Intent.ACTION_INSERT, shadowOf(activity).nextStartedActivity.action)
        // A presenter row opens ArtistActivity and passes a serializable Artist.
        activity.findViewById<android.view.ViewGroup>(R.id.show_detail_presenters).getChildAt(0).performClick()
        val artist = shadowOf(activity).nextStartedActivity
        assertEquals(ArtistActivity::class.java.name, artist.component?.className)
        assertEquals("DJ One", (artist.getSerializableExtra(ArtistActivity.EXTRA_ARTIST) as Artist).name)
    }
}

