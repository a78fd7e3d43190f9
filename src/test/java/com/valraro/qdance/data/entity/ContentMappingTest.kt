/*
 * Robolectric tests that map content JSON, parsed with Gson, to UI components. An `event` helper
 * builds event JSON, and a shared video list holds one YouTube, one JW Player, one live and one
 * unrecognised entry. The tests cover event sorting, web link, map and pre-registration fields,
 * and date fields that stay equal when two threads map at once. They also cover how an event
 * detail is assembled, which video kinds are chosen and which vmap URL each gets, and shows with
 * time ranges and presenters.
 */
package com.valraro.qdance.data.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valraro.qdance.data.entity.home.EventEntity
import com.valraro.qdance.data.entity.home.VideoEntity
import com.valraro.qdance.data.entity.home.mapper.EventEntityMapper
import com.valraro.qdance.data.entity.home.mapper.ShowsEntityMapper
import com.valraro.qdance.data.entity.home.mapper.VideoEntityMapper
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.domain.pojo.Artist
import com.valraro.qdance.domain.pojo.init.VmapAdvertising
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.HorizontalListComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Callable
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class ContentMappingTest {

    private val gson = Gson()
    /**
     * The first URL is for live streams and the second for on-demand videos, as the assertions on
     * `JWPlayer` and `Live` show.
     */
    private val vmap = VmapAdvertising("https://vmap/live", "https://vmap/vod")

    /**
     * dateEnd is start plus 3600, so `event("late", 2000000000)` ends at 2000003600; `extra` is
     * spliced before the closing brace and must begin with a comma.
     */
    private fun event(id: String, start: Long, extra: String = "") =
        """{"contentfulId":"$id","slug":"$id","title":"Event $id","subTitle":"Sub","contents":"About","locationText":"Hall",
            "imageUrl":"https://img/$id","timetableUrl":"https://tt/$id","detailUrl":"/v1/editions/$id",
            "dateStart":$start,"dateEnd":${start + 3600}$extra}"""

    /**
     * Each entry's kind follows from its fields: y1 has youtubeUrl, j1 jwPlayerObject, l1
     * videoUrl, and u1 none of these.
     */
    private val videos = """[
        {"contentfulId":"y1","title":"Clip","slug":"y1","imageUrl":"https://y","contents":"<b>Nice</b>","likes":2,"dislikes":0,
         "tag":"music","youtubeUrl":"https://www.youtube.com/watch?v=abc123"},
        {"contentfulId":"j1","title":"Set","slug":"j1","imageUrl":"https://j","contents":"Set","likes":1,"dislikes":0,
         "tag":"set","jwPlayerObject":"jw-1","premium":true,"apiPlaybackUrl":"/videos/j1/url"},
        {"contentfulId":"l1","title":"Stream","slug":"l1","imageUrl":"https://l","contents":"Live","likes":0,"dislikes":0,
         "videoUrl":"https://stream"},
        {"contentfulId":"u1","title":"Unknown","slug":"u1","imageUrl":"https://u","contents":"?","likes":0,"dislikes":0}]"""

    @Test
    fun eventsAreSortedByStartWithWebUrlMapAndPreRegistration() {
        // "early" starts at 1900000000, before "late" at 2000000000, but is listed second, so the
        // order checked below comes from sorting; "broken" lacks every other field.
        val entities: List<EventEntity> = gson.fromJson("""[${event("late", 2000000000)},
            ${event("early", 1900000000, ""","mapBox":"box","mapCenterpointLatitude":52.1,"preRegistrationEnabled":true,"preRegistrationCopy":"Join"""")},
            {"contentfulId":"broken"}]""", object : TypeToken<List<EventEntity>>() {}.type)
        val events = EventEntityMapper.INSTANCE.transform(entities, "https://web").map { it as EventComponent }
        // Only two slugs come out, so the broken entry is dropped.
        assertEquals(listOf("early", "late"), events.map { it.slug })
        // The link is the web base, then "/en/", then the slug.
        assertEquals("https://web/en/early", events[0].moreInfoLink)
        assertEquals(52.1, events[0].mapBox!!.centerLat, 0.0)
        // "late" has no map fields, so no map box is built.
        assertNull(events[1].mapBox)
        assertEquals(true to "Join", events[0].preRegistrationEnabled to events[0].preRegistrationCopy)
        // A missing preRegistrationEnabled maps to false.
        assertEquals(false, events[1].preRegistrationEnabled)
    }

    @Test
    fun eventDatesStayRightWhenTwoThreadsMapAtOnce() {
        // Starts step by 2000003 seconds, so 2000 events span about 127 years; for example `it` =
        // 1 starts at 1902000003.
        val entities: List<EventEntity> = (0 until 2000).map { gson.fromJson(event("e$it", 1900000000L + it * 2000003L), EventEntity::class.java) }
        // Only the three date-derived fields are compared.
        fun dates() = entities.map { EventEntityMapper.INSTANCE.transform(it, "https://web").run { listOf(dayNumber, date, dateStartToEnd) } }
        // Computed on the test thread alone, as the reference.
        val expected = dates()
        val pool = Executors.newFixedThreadPool(2)
        try {
            (0 until 2).map { pool.submit(Callable { dates() }) }.forEach { assertEquals(expected, it.get()) }
        } finally {
            pool.shutdown()
        }
    }

    @Test
    fun eventDetailListsEditionNewsAndVideos() {
        // The detail holds three modules: the edition, one news item and the shared video list.
        val detail = gson.fromJson("""{"modules":{"edition":${event("fest", 1900000000)},
            "news":{"title":"News","data":[{"contentfulId":"n1","title":"News","slug":"n1","imageUrl":"https://n","contents":"Text"}]},
            "videos":{"title":"Videos","data":$videos}}}""", EventDetailEntity::class.java)
        // Supplies the section titles that the mapper looks up by key.
        val languageController = LanguageController(RuntimeEnvironment.getApplication()).apply {
            setStrings(mapOf("home_section_news" to "News", "home_section_video" to "Videos"))
        }
        val items = EventEntityMapper.INSTANCE.transformDetail(detail, languageController, vmap,
            RuntimeEnvironment.getApplication().resources, "https://web", null).items
        // The edition comes first in the items.
        assertEquals("fest", (items[0] as EventComponent).slug)
        // The news and video sections take their titles from the language strings.
        assertEquals(listOf("News", "Videos"), items.drop(1).map { it.title })
        // Three videos remain because the unrecognised one is dropped.
        assertEquals(3, (items[2] as HorizontalListComponent).items.size)
    }

    @Test
    fun videosAreChosenByKindAndUnknownOnesDropped() {
        val entities: List<VideoEntity> = gson.fromJson(videos, object : TypeToken<List<VideoEntity>>() {}.type)
        val mapped = VideoEntityMapper.transform(entities, vmap)
        assertEquals(listOf(VideoComponent.Youtube::class.java, VideoComponent.JWPlayer::class.java,
            VideoComponent.Live::class.java), mapped.map { it.javaClass })
        val youtube = mapped[0] as VideoComponent.Youtube
        // The field holds the id "abc123" taken from the watch URL, not the URL.
        assertEquals("abc123", youtube.youtubeUrl)
        // The HTML "<b>Nice</b>" becomes plain "Nice".
        assertEquals("Nice", youtube.contents)
        val jw = mapped[1] as VideoComponent.JWPlayer
        // The on-demand video gets the vod vmap URL and keeps its premium flag.
        assertEquals(Triple("jw-1", true, "https://vmap/vod"), Triple(jw.jwPlayerObject, jw.premium, jw.vmap))
        assertEquals("https://vmap/live", (mapped[2] as VideoComponent.Live).vmap)
        // With youtubeId set to "xyz" alongside a URL holding "abc123", the module mapping takes
        // "xyz".
        assertEquals("xyz", (VideoEntityMapper.transformModule(VideoModuleEntity(entities[0].copy(youtubeId = "xyz")), vmap)
            as VideoComponent.Youtube).youtubeUrl)
    }

    @Test
    fun showsCarryTheirPresentersAndInvalidOnesAreDropped() {
        // The second show has no start or end time.
        val shows: List<ShowEntity> = gson.fromJson("""[
            {"title":"Morning","startTime":"08:00","endTime":"10:00","imageUrl":"https://show","contents":"Wake\nup",
             "recurrence":"Weekdays","lastShowUrl":"https://last","nextShowDate":1900000000,
             "relatedActs":[{"name":"DJ One","imageUrl":"https://dj","contents":"Bio\nhere"},{"imageUrl":"https://anon"}]},
            {"title":"No times","imageUrl":"https://show","contents":"x"}]""", object : TypeToken<List<ShowEntity>>() {}.type)
        // `single()` confirms the show without times was dropped.
        val show = ShowsEntityMapper.INSTANCE.transform(shows).single()
        // The time is start and end joined by " - ".
        assertEquals("08:00 - 10:00", show.time)
        assertEquals("Weekdays", show.dateInfo)
        // Newlines in the text become "<br>".
        assertEquals("Wake<br>up", show.contents)
        // The related act without a name is left out, and the named act's newline also becomes
        // "<br>".
        assertEquals(listOf(Artist("DJ One", "https://dj", "Bio<br>here")), show.presenter)
        assertNotNull(show.nextShowDate)
    }
}
