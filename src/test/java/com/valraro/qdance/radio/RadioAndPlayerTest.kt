/*
 * Drives the radio service, the playlist view model, the player screen, the timetable fragment and
 * the permission screen under Robolectric. HostRule provides a fake server and a controllable
 * clock. Services are started by hand and registered for binding so RadioConnection and the player
 * can reach them. Broadcasts the app sends are read back from the shadow application to see what
 * the service announced.
 */
package com.valraro.qdance.radio

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valraro.qdance.HostRule
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.domain.pojo.Track
import com.valraro.qdance.ui.player.PlayerActivity
import com.valraro.qdance.ui.push.PermissionRequestActivity
import com.valraro.qdance.ui.timetable.RetainableTabLayout
import com.valraro.qdance.ui.timetable.TimetableFragment
import com.valraro.qdance.ui.timetable.stage.TimetableStageHeader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RadioAndPlayerTest {

    /**
     * host.server serves resources the tests can replace, and host.time runs scheduled work on
     * demand; by default the now-playing track is "Lose My Mind" by Wildstylez.
     */
    @get:Rule
    val host = HostRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs pending main-looper tasks, so bind callbacks and posted UI updates land before the
     * assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Only the actions are compared, in the order they were sent.
     */
    private fun broadcasts() = shadowOf(app).broadcastIntents.map { it.action }

    /** The radio service as the system runs it, bound to whoever binds it. */
    private fun startService(intent: Intent = Intent()): RadioService {
        // Creates the service, registers its onBind binder with the shadow app so a bind to
        // RadioService's component receives it, then issues a start command as the system would.
        val controller = Robolectric.buildService(RadioService::class.java, intent).create()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, RadioService::class.java), controller.get().onBind(intent))
        return controller.startCommand(0, 1).get()
    }

    @Test
    fun serviceplaysTheStationOrAShowAndTellsTheApp() {
        startService()
        val connection = RadioConnection().apply { connect(app) }
        idle()
        assertTrue(connection.isConnected && connection.isPlaying && connection.isLive)
        assertEquals("QDANCE", connection.showTitle)
        // A start without an action plays the live station and sends radio_playing, then
        // event_cuepoint.
        assertEquals(listOf("radio_playing", "event_cuepoint"), broadcasts())

        connection.pausePlayback()
        assertFalse(connection.isPlaying)
        // Pausing sends radio_stop.
        assertEquals("radio_stop", broadcasts().last())

        // A play_url intent switches to a show: playback is no longer live, and the title and
        // image come from the extras.
        startService(Intent("play_url").putExtra("extra_url", "https://media.example.org/shows/1.mp3")
            .putExtra("extra_show", "Weekend show").putExtra("extra_artist", "DJ One").putExtra("extra_image", "https://images.example.org/show.jpg"))
        connection.connect(app)
        idle()
        assertTrue(connection.isPlaying && !connection.isLive)
        assertEquals("Weekend show" to "https://images.example.org/show.jpg", connection.showTitle to connection.imageUrl)
        connection.disconnect(app)
        assertFalse(connection.isConnected)
    }

    @Test
    fun playlistPollsTheServersTrackAndRefreshesOnRequest() {
        val tracks = mutableListOf<Track>()
        val viewModel = Injector.getComponent().createPlaylistViewModel()
        viewModel.subscribeTrack { tracks += it }
        viewModel.startUpdates()
        // Runs the first poll at once.
        host.time.triggerActions()
        assertEquals("Lose My Mind", tracks.last().Title)

        host.server.setResource("nowplaying", """{"TrackData":{"NowPlaying":{"Artist":"Coone","Title":"Words From The Gang"}}}""")
        // Ten seconds of fake time are enough for the next poll to pick up the replaced resource.
        host.time.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals("Words From The Gang", tracks.last().Title)
        host.server.setResource("nowplaying", """{"TrackData":{"NowPlaying":{"Artist":"Atmozfears","Title":"Release"}}}""")
        // After stopUpdates, advancing time no longer polls; refreshTrack still fetches once on
        // request.
        viewModel.stopUpdates()
        host.time.advanceTimeBy(10, TimeUnit.SECONDS)
        assertEquals("Words From The Gang", tracks.last().Title)
        viewModel.refreshTrack()
        // A track without CoverImage maps to a null image.
        assertEquals(Track("Atmozfears", "Release", null), tracks.last())
    }

    @Test
    fun playerScreenShowsTheTrackAndTogglesPlayback() {
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, PlayerActivity.create(app, true)).setup()
        val activity = controller.get()
        host.time.triggerActions()
        assertEquals("Lose My Mind", activity.findViewById<TextView>(R.id.player_track).text.toString())
        assertEquals("Wildstylez", activity.findViewById<TextView>(R.id.player_artist).text.toString())
        val play = activity.findViewById<ImageView>(R.id.player_play)
        play.performClick()
        // With no service running, tapping play starts RadioService.
        assertEquals(RadioService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // With the service now running, recreating the screen is expected to show the stop icon.
        startService()
        controller.recreate()
        idle()
        host.time.triggerActions()
        val stop = controller.get().findViewById<ImageView>(R.id.player_play)
        // createdFromResId tells which drawable the button currently shows.
        assertEquals(R.drawable.ic_stop_miniplayer, shadowOf(stop.drawable).createdFromResId)
        stop.performClick()
        idle()
        assertEquals(R.drawable.ic_play_miniplayer, shadowOf(stop.drawable).createdFromResId)
        assertEquals("radio_stop", broadcasts().last())
    }

    @Test
    fun timetableShowsStagesDaysAndTheRunningSlot() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow replaces the fragment synchronously, so its views exist right after.
        fun show(url: String) = activity.supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, TimetableFragment.create(url)).commitNow()
        fun slots() = activity.findViewById<LinearLayout>(R.id.timetable_slots).let { list ->
            (0 until list.childCount).map { list.getChildAt(it) } }
        fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

        show("timetable/summer-festival-2027")
        val tabs = activity.findViewById<RetainableTabLayout>(R.id.timetable_stages)
        assertEquals(listOf("Red", "Blue"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val days = activity.findViewById<TimetableStageHeader>(R.id.timetable_days)
        assertEquals(listOf("Saturday", "Sunday"), (0 until days.childCount).map { (days.getChildAt(it) as TextView).text.toString() })
        assertEquals(listOf("Opening ceremony", "Headhunterz"), slots().map { it.text(R.id.timetable_slot_title) })
        assertEquals(View.VISIBLE, slots()[0].findViewById<View>(R.id.timetable_slot_time).visibility)
        // Tapping a day header shows that day's slots for the selected stage.
        days.getChildAt(1).performClick()
        assertEquals(listOf("Wildstylez"), slots().map { it.text(R.id.timetable_slot_title) })
        tabs.getTabAt(1)!!.select()
        // Switching to Blue keeps Sunday selected, which has no slots for that stage.
        assertEquals(emptyList<String>(), slots().map { it.text(R.id.timetable_slot_title) })
        days.getChildAt(0).performClick()
        assertEquals(listOf("Coone"), slots().map { it.text(R.id.timetable_slot_title) })

        val now = System.currentTimeMillis() / 1000
        // With enableTimetable false, slot times are hidden; p2 is the one running now.
        host.server.setResource("timetable/now", """{"eventEdition":{"title":"Now","enableTimetable":false,"days":[{"day":"Today",
            "dateTimeStart":${now - 3600},"stages":[{"title":"Main","sortOrder":1,"timeSlots":[
            {"contentfulId":"p1","title":"Earlier","dateTimeStart":${now - 3600},"dateTimeEnd":${now - 1000},"acts":[]},
            {"contentfulId":"p2","title":"Running","dateTimeStart":${now - 1000},"dateTimeEnd":${now + 3000},"acts":[]}]}]}]}}""")
        show("timetable/now")
        val (earlier, running) = slots()
        // The ended slot hides its progress indicator.
        assertEquals(View.GONE, earlier.findViewById<View>(R.id.timetable_slot_indicator).visibility)
        assertEquals(View.GONE, running.findViewById<View>(R.id.timetable_slot_time).visibility)
        // 1000 of the 4000 seconds have passed, so progress is 25.
        assertEquals(25, running.findViewById<android.widget.ProgressBar>(R.id.timetable_slot_indicator).progress)
        assertEquals(View.VISIBLE, running.findViewById<View>(R.id.timetable_slot_now).visibility)
    }

    @Test
    fun permissionScreenShowsBothPopupsAndAsksForBoth() {
        val activity = Robolectric.buildActivity(PermissionRequestActivity::class.java).setup().get()
        assertEquals("Stay in the loop", activity.findViewById<TextView>(R.id.permission_push_title).text.toString())
        assertEquals("Find your way", activity.findViewById<TextView>(R.id.permission_location_title).text.toString())
        activity.findViewById<View>(R.id.permission_continue).performClick()
        // One tap on continue asks for notifications and fine location in a single request, in
        // that order.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
