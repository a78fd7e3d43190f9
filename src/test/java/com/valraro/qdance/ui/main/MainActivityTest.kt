/*
 * Robolectric tests launch MainActivity against HostRule's server and check which tabs it builds
 * from the home feed. The regular feed gives content tabs whose rows open detail screens. The live
 * feed gives stream overlay, map, timetable and more tabs, and the offline feed gives a reduced
 * home screen. Helpers drain the main looper after opening and after each tab tap so loaded
 * screens are in place. The tests also cover the error view with retry and the mini player's
 * hand-off to PlayerActivity and RadioService.
 */
package com.valraro.qdance.ui.main

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.valraro.qdance.HostRule
import com.valraro.qdance.R
import com.valraro.qdance.radio.RadioService
import com.valraro.qdance.ui.articledetail.ArticleDetailActivity
import com.valraro.qdance.ui.eventdetail.EventDetailActivity
import com.valraro.qdance.ui.player.PlayerActivity
import com.valraro.qdance.ui.push.PermissionRequestActivity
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
class MainActivityTest {

    @get:Rule
    val host = HostRule()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun loadLanguage() = host.loadLanguage()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Draining the looper after setup lets the home feed load before the test reads the screen.
     */
    private fun open(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Taps the tab bar child at this index and waits for the new screen to load.
     */
    private fun MainActivity.tab(index: Int) = findViewById<MainTabBar>(R.id.main_navigation).getChildAt(index).performClick().also { idle() }

    /** The rows of the shown tab screen, laid out. */
    private fun MainActivity.rows(): List<View> = host.rows(findViewById(R.id.content_list))

    /**
     * Each row is expected to have a content title.
     */
    private fun MainActivity.titles() = rows().map { it.findViewById<TextView>(R.id.content_title).text.toString() }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees the next start.
     */
    private fun MainActivity.opened(): String? = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun regularFeedGivesTheRegularTabsAndEachOpensItsScreen() {
        val activity = open()
        // The first launch starts the permission request. A second launch in the same test starts
        // nothing.
        assertEquals(PermissionRequestActivity::class.java.name, activity.opened())
        assertEquals(listOf("Home", "News", "Videos", "Shows", "Events"), host.texts(activity.findViewById(R.id.main_navigation)))
        assertEquals(listOf("News", "Line-up revealed", "New radio show", "Travel packages", "Videos"), activity.titles().take(5))

        val screens = listOf(
            Triple(1, "Line-up revealed", ArticleDetailActivity::class.java), Triple(2, "Aftermovie", ArticleDetailActivity::class.java),
            Triple(3, "Weekend show", ShowDetailActivity::class.java), Triple(4, "Summer Festival", EventDetailActivity::class.java))
        // Each tab's first row must carry the expected title and open the matching detail screen.
        for ((tab, first, screen) in screens) {
            activity.tab(tab)
            assertEquals(first, activity.titles().first())
            activity.rows().first().performClick()
            assertEquals(screen.name, activity.opened())
        }
        assertEquals(null, open().opened())
    }

    @Test
    fun liveFeedGivesTheEventTabsWithLiveStreamsMapTimetableAndMore() {
        // Serving the live feed as "home" switches the activity to the event tabs.
        host.server.setResource("home", host.server.resource("home-live")!!)
        val activity = open()
        // Consumes the permission request so later opened() calls see only the starts the test
        // triggers.
        activity.opened()
        assertEquals(listOf("Home", "Map", "Timetable", "More"), host.texts(activity.findViewById(R.id.main_navigation)))
        val overlay = activity.findViewById<ViewGroup>(R.id.live_stream_overlay_contents)
        assertEquals(listOf("Main stage", "Red stage"), (0 until overlay.childCount).map { (overlay.getChildAt(it) as TextView).text.toString() })
        val icon = MainTabBar.MenuOption.LIVE_BUTTON.icon
        // Tab 2 changes the shared LIVE_BUTTON icon, so it is restored in finally.
        try {
            activity.tab(2)
            assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_radio_overlay).visibility)
            assertEquals(R.drawable.ic_livestream_close, MainTabBar.MenuOption.LIVE_BUTTON.icon)
        } finally {
            MainTabBar.MenuOption.LIVE_BUTTON.icon = icon
        }
        overlay.getChildAt(0).performClick()
        val stream = shadowOf(activity).nextStartedActivity
        assertEquals(ArticleDetailActivity::class.java.name, stream.component?.className)
        val streamScreen = Robolectric.buildActivity(ArticleDetailActivity::class.java, stream).setup().get()
        streamScreen.findViewById<View>(R.id.player_placeholder).performClick()
        idle()
        // Runs the scheduled actions on the test clock; one heartbeat is then expected, carrying
        // the stream's id.
        host.time.triggerActions()
        assertEquals("stream-main", host.server.heartbeats.single()["contentfullId"].asString)

        activity.tab(1)
        // The map tab shows a dialog rather than a screen.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("The map is not available yet.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        activity.tab(3)
        assertTrue(host.texts(activity.findViewById(R.id.main_content_container)).containsAll(listOf("Red", "Blue", "Opening ceremony")))
        activity.tab(4)
        val more = host.texts(activity.findViewById(R.id.main_content_container))
        assertEquals(listOf("Guest", "Tap the picture to sign in", "Frequently asked questions", "Partners"), more)
        // The first entry of the more screen opens the FAQ inside the same content container.
        activity.findViewById<ViewGroup>(R.id.other_navigation).getChildAt(0).performClick()
        idle()
        assertEquals(listOf("Frequently asked questions", "How do I become a member?", "Choose a membership under Membership.",
            "Where can I listen?", "In the app, day and night."), host.texts(activity.findViewById(R.id.main_content_container)))

        host.server.setResource("home", host.server.resource("home-offline")!!)
        val offline = open()
        assertEquals(listOf("Home", "Map", "Timetable", "More"), host.texts(offline.findViewById(R.id.main_navigation)))
        // The offline feed keeps the event tabs but shows a single home row.
        assertEquals(listOf("The festival starts soon"), offline.titles())
    }

    @Test
    fun serverErrorShowsTheErrorViewAndRetryReloads() {
        host.server.stop()
        val activity = open()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_root).visibility)
        host.server.start()
        // Retry reloads after the server comes back, hiding the error view and building the
        // regular tabs.
        activity.findViewById<View>(R.id.error_retry).performClick()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_root).visibility)
        assertEquals(listOf("Home", "News", "Videos", "Shows", "Events"), host.texts(activity.findViewById(R.id.main_navigation)))
    }

    @Test
    fun miniPlayerShowsTheTrackOpensThePlayerAndFollowsTheRadio() {
        val activity = open()
        activity.opened()
        // The track info is loaded by a scheduled action, so the clock must run before the texts
        // are read.
        host.time.triggerActions()
        val player = activity.findViewById<MainMiniPlayer>(R.id.main_mini_player)
        assertEquals(listOf("Lose My Mind", "Wildstylez"), host.texts(player))
        player.performClick()
        assertEquals(PlayerActivity::class.java.name, activity.opened())

        activity.findViewById<View>(R.id.main_mini_player_play).performClick()
        assertEquals(RadioService::class.java.name, shadowOf(app).nextStartedService.component?.className)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_mini_player_spinner).visibility)
        // Starting the radio service moves the mini player from loading back to its play button
        // with the stop icon.
        Robolectric.buildService(RadioService::class.java, Intent()).create().startCommand(0, 1)
        idle()
        val play = activity.findViewById<ImageView>(R.id.main_mini_player_play)
        assertEquals(View.VISIBLE, play.visibility)
        assertEquals(R.drawable.ic_stop_miniplayer, shadowOf(play.drawable).createdFromResId)
    }
}
