/*
 * Robolectric tests drive the app's custom views directly and check their visible state after each
 * call. The views are the tab bar, mini player, live stream overlay, stage header, retainable tab
 * layout, the two ribbons and the header view. Each test builds its views on the activity field
 * and reads children by index or id. The ribbon test reads the paths drawn during a real draw pass
 * from the legacy canvas shadow. Two tests change the enum field MenuOption.LIVE_BUTTON.icon,
 * which lives for the whole JVM, and put its old value back in a finally block.
 */
package com.valraro.qdance.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.HeaderInfo
import com.valraro.qdance.domain.pojo.timetable.TimetableDay
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.ui.main.MainLiveStreamOverlayView
import com.valraro.qdance.ui.main.MainMiniPlayer
import com.valraro.qdance.ui.main.MainTabBar
import com.valraro.qdance.ui.main.MainTabBar.MenuOption
import com.valraro.qdance.ui.timetable.RetainableTabLayout
import com.valraro.qdance.ui.timetable.stage.TimetableStageHeader
import com.valraro.qdance.ui.views.HeaderView
import com.valraro.qdance.ui.views.MembersRibbon
import com.valraro.qdance.ui.views.PremiumRibbon
import com.valraro.qdance.ui.views.QdanceTextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.graphics.LinearGradient
import android.graphics.RectF
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas

@RunWith(RobolectricTestRunner::class)
class CustomViewsTest {

    /**
     * JUnit makes a new test-class instance for each test method, so every test gets a fresh
     * activity; setup() takes it through create, start and resume, so the views built on it get a
     * themed, attached context.
     */
    private val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()

    @Test
    fun tabBarBuildsSelectsDimsAndReportsTabs() {
        // Tab titles come from the string map held behind QdanceTextView's ls property. Home and
        // News get entries here, and the test expects the live button's title to be empty and
        // gone.
        QdanceTextView(activity).ls.setStrings(mapOf("home_tab_title" to "Home", "news_tab_title" to "News"))
        val selected = mutableListOf<MenuOption>()
        val bar = MainTabBar(activity)
        bar.setOnNavigationItemSelectedListener(MainTabBar.OnNavigationItemSelectedListener { selected += it })
        bar.setMenu(listOf(MenuOption.HOME, MenuOption.NEWS, MenuOption.LIVE_BUTTON))
        // Children are read by index, so the tab bar must add one child per menu option in the
        // order passed to setMenu.
        val titles = (0 until 3).map { bar.getChildAt(it).findViewById<TextView>(R.id.tabbar_item_title) }
        assertEquals(listOf("Home", "News", ""), titles.map { it.text.toString() })
        assertEquals(View.GONE, titles[2].visibility)

        // After News is selected, the expected alphas leave only Home dimmed to 0.5.
        bar.getChildAt(1).performClick()
        assertEquals(MenuOption.NEWS, bar.selectedItem)
        assertEquals(listOf(0.5f, 1f, 1f), (0 until 3).map { bar.getChildAt(it).alpha })
        // Tapping the live button reaches the listener but leaves News as selectedItem. The
        // expected alphas then dim News as well, leaving full opacity only on the live button.
        bar.getChildAt(2).performClick()
        assertEquals(listOf(MenuOption.NEWS, MenuOption.LIVE_BUTTON), selected)
        assertEquals(MenuOption.NEWS, bar.selectedItem)
        assertEquals(listOf(0.5f, 0.5f, 1f), (0 until 3).map { bar.getChildAt(it).alpha })

        // icon is mutable state on an enum constant, so updateMenuIcon's change would reach every
        // later test unless it is restored.
        val icon = MenuOption.LIVE_BUTTON.icon
        try {
            bar.updateMenuIcon(MenuOption.LIVE_BUTTON, R.drawable.ic_stop_miniplayer)
            assertEquals(R.drawable.ic_stop_miniplayer, MenuOption.LIVE_BUTTON.icon)
        } finally {
            MenuOption.LIVE_BUTTON.icon = icon
        }
    }

    @Test
    fun miniPlayerShowsLoadingPlayingAndTrack() {
        // The mini player is taken from the inflated main layout, so its child views with these
        // ids exist.
        val player = LayoutInflater.from(activity).inflate(R.layout.activity_main, null).findViewById<MainMiniPlayer>(R.id.main_mini_player)
        val play = player.findViewById<ImageView>(R.id.main_mini_player_play)
        val spinner = player.findViewById<View>(R.id.main_mini_player_spinner)
        // showLoading swaps the play button for the spinner; setPlaying brings the button back and
        // picks its drawable from the playing flag.
        player.showLoading()
        assertEquals(View.GONE to View.VISIBLE, play.visibility to spinner.visibility)
        player.setPlaying(true)
        assertEquals(View.VISIBLE to View.GONE, play.visibility to spinner.visibility)
        // createdFromResId tells which drawable resource the ImageView was given.
        assertEquals(R.drawable.ic_stop_miniplayer, shadowOf(play.drawable).createdFromResId)
        player.setPlaying(false)
        assertEquals(R.drawable.ic_play_miniplayer, shadowOf(play.drawable).createdFromResId)
        player.setTrackInfo("Track", "Artist", null)
        assertEquals("Track", player.findViewById<TextView>(R.id.main_mini_player_track).text.toString())
        assertEquals("Artist", player.findViewById<TextView>(R.id.main_mini_player_artist).text.toString())
    }

    @Test
    fun liveOverlayListsStreamsAndHandsOnTheClickedOne() {
        // Builds a live component titled "Stage " plus the id; the assertions use only the title
        // and the component's place in the list.
        fun stream(id: String) = VideoComponent.Live("Stage $id", id, "https://img", "", 0, 0, id, false, false, null, "https://s/$id", null)
        val streams = listOf(stream("1"), stream("2"))
        var clicked: Pair<VideoComponent, List<VideoComponent>>? = null
        val overlay = MainLiveStreamOverlayView(activity)
        val listener = object : MainLiveStreamOverlayView.ComponentClickListener {
            override fun onComponentClick(component: VideoComponent, playlist: List<VideoComponent>) {
                clicked = component to playlist
            }
        }
        overlay.showComponents(streams, listener)
        // The second call with the same list must replace the rows, not append them: the expected
        // count is still two.
        overlay.showComponents(streams, listener)
        val contents = overlay.findViewById<android.widget.LinearLayout>(R.id.live_stream_overlay_contents)
        assertEquals(listOf("Stage 1", "Stage 2"), (0 until contents.childCount).map { (contents.getChildAt(it) as TextView).text.toString() })
        contents.getChildAt(1).performClick()
        // The listener receives the tapped component together with the whole list as its playlist.
        assertEquals(streams[1] to streams, clicked)
    }

    @Test
    fun stageHeaderStylesTheSelectedDayAndReportsIt() {
        val reported = mutableListOf<Pair<Int, Boolean>>()
        val header = TimetableStageHeader(activity)
        header.setDays(listOf(TimetableDay("Saturday", 1, emptyList()), TimetableDay("Sunday", 2, emptyList()))) { index, fromUser ->
            reported += index to fromUser
        }
        header.getChildAt(1).performClick()
        // A programmatic select still fires the callback, but with fromUser false, while the
        // earlier click reported true.
        header.select(0, false)
        assertEquals(listOf(1 to true, 0 to false), reported)
        val selected = header.getChildAt(0) as TextView
        val other = header.getChildAt(1) as TextView
        assertEquals("Saturday", selected.text.toString())
        assertEquals(ContextCompat.getColor(activity, R.color.timetable_day_text_selected), selected.currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.timetable_day_text_unselected), other.currentTextColor)
        // Only the selected day gets a ColorDrawable background; the cast would fail on any other
        // drawable.
        assertEquals(ContextCompat.getColor(activity, R.color.timetable_color), (selected.background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun retainableTabLayoutKeepsThePositionAfterTabsAreRemoved() {
        val tabs = RetainableTabLayout(activity)
        repeat(3) { tabs.addTab(tabs.newTab().setText("Stage $it")) }
        tabs.getTabAt(2)!!.select()
        // removeAllTabs empties the layout, yet selectedTabPosition still returns 2, the position
        // chosen before the removal.
        tabs.removeAllTabs()
        assertEquals(0, tabs.tabCount)
        assertEquals(2, tabs.selectedTabPosition)
    }

    @Test
    fun ribbonsDrawTheirShapes() {
        // Lays the view out at 200 by 100, draws it into a bitmap-backed canvas and returns the
        // shadow, which records each drawn path with its paint.
        fun draw(view: View): ShadowLegacyCanvas {
            view.layout(0, 0, 200, 100)
            val canvas = Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888))
            view.draw(canvas)
            return Shadow.extract(canvas)
        }
        // Exact bounds (the true flag) of the i-th recorded path, so the rectangles can be
        // compared precisely.
        fun ShadowLegacyCanvas.bounds(i: Int) = RectF().also { getDrawnPath(i).computeBounds(it, true) }
        val members = draw(MembersRibbon(activity))
        assertEquals(1, members.pathPaintHistoryCount)
        assertEquals(RectF(0f, 0f, 200f, 100f), members.bounds(0))
        assertEquals(true, members.getDrawnPathPaint(0).shader is LinearGradient)
        // The premium ribbon draws two paths. The first is white and spans 200 by 90 from the top
        // left. The second is the gradient, shifted 10 down and ending 10 short of the right edge.
        val premium = draw(PremiumRibbon(activity))
        assertEquals(2, premium.pathPaintHistoryCount)
        assertEquals(Color.WHITE, premium.getDrawnPathPaint(0).color)
        assertEquals(RectF(0f, 0f, 200f, 90f), premium.bounds(0))
        assertEquals(RectF(0f, 10f, 190f, 100f), premium.bounds(1))
        assertEquals(true, premium.getDrawnPathPaint(1).shader is LinearGradient)
    }

    @Test
    fun headerBindsTextsAndTheDefaultAvatar() {
        val header = HeaderView(activity)
        // A null image URL makes the header fall back to its default avatar.
        header.bind(HeaderInfo("Ann Lee", "Member", null))
        assertEquals("Ann Lee", header.findViewById<TextView>(R.id.header_title).text.toString())
        assertEquals("Member", header.findViewById<TextView>(R.id.header_subtitle).text.toString())
        val avatar = header.findViewById<ImageView>(R.id.header_avatar)
        // The avatar is set asynchronously. The loop polls up to 50 times, sleeping 20 ms and
        // draining the main looper each time, so it waits about one second before the assertion.
        repeat(50) {
            if (avatar.drawable == null) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        }
        assertEquals(true, avatar.drawable is BitmapDrawable)
        // Rebinding with an image URL that cannot load must still update the texts; only the title
        // is checked afterwards.
        header.bind(HeaderInfo("Bob", "Guest", "http://127.0.0.1:9/none.png"))
        assertEquals("Bob", header.findViewById<TextView>(R.id.header_title).text.toString())
    }
}
