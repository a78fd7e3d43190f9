/*
 * Parses one home feed with Gson and runs it through HomeFeedEntityMapper, then checks the three
 * parts it yields: regular sections, live events and an offline view. The mapper takes a
 * LanguageController for section titles, VmapAdvertising URLs for live streams, Android resources,
 * a web base URL and a news base URL. All dates are built relative to the current time so the
 * relative-date labels come out the same on every run.
 */
package com.valraro.qdance.data.entity

import com.google.gson.Gson
import com.valraro.qdance.data.entity.home.HomeFeedEntity
import com.valraro.qdance.data.entity.home.mapper.HomeFeedEntityMapper
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.domain.pojo.home.LiveStatus
import com.valraro.qdance.domain.pojo.init.VmapAdvertising
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.HorizontalListComponent
import com.valraro.qdance.domain.pojo.uicomponent.OfflineComponent
import com.valraro.qdance.domain.pojo.uicomponent.PlaceholderComponent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomeFeedMappingTest {

    /**
     * Seconds since the epoch, the unit the feed uses for datePublished, goLiveTime and the
     * edition dates.
     */
    private val now = System.currentTimeMillis() / 1000

    /**
     * A null title is written as a literal JSON null, which the "bad" article uses to test
     * dropping.
     */
    private fun article(id: String, published: Long, title: String? = "Article $id") =
        """{"contentfulId":"$id","title":${title?.let { "\"$it\"" }},"slug":"news-$id","imageUrl":"https://img/$id","likes":3,"datePublished":$published}"""

    private val feed = """
        {"contentfulId":"home","title":"Home","publishDate":"2026-12-01",
         "modules":{
           "articles":{"title":"News","data":[${article("a1", now - 30)},${article("a2", now - 2 * 3600 - 60)},
                                              ${article("a3", now - 3 * 86400)},${article("bad", now, null)}]},
           "videos":{"title":"Videos","data":[]},
           "live":[{"contentfulId":"live1","title":"Festival","status":"active","goLiveTime":$now,
                    "imageUrl":"https://live","logoUrl":"https://logo","activateMap":true,
                    "practicalInformation":[{"question":"Parking?","answer":"Yes\nnear"},{"question":"No answer"}],
                    "offlineModeImageUrl":"https://off","offlineModeTitle":"Soon","offlineModeMessage":"Stay tuned",
                    "eventEdition":{"contentfulId":"e1","slug":"fest","title":"Fest","subTitle":"2026","contents":"About","detailUrl":"/v1/editions/fest",
                                    "locationText":"Park","imageUrl":"https://e1","timetableUrl":"https://tt","mapBox":"box",
                                    "mapOfflineUrl":"https://map","dateStart":$now,"dateEnd":${now + 3600}},
                    "modules":{"videoStreams":{"title":"Streams","data":[
                                 {"contentfulId":"s1","title":"Stage 1","slug":"s1","imageUrl":"https://s1","contents":"Live",
                                  "videoUrl":"https://stream/1","likes":0,"dislikes":0}]}}}]}}"""

    @Test
    fun feedJsonMapsToRegularLiveAndOfflineParts() {
        // "Events" and "Live now" appear only in these strings, so the mapper takes at least those
        // section titles from the language keys.
        val languageController = LanguageController(RuntimeEnvironment.getApplication()).apply {
            setStrings(mapOf("home_section_news" to "News", "home_section_video" to "Videos",
                "home_section_events" to "Events", "home_section_livestreams" to "Live now"))
        }
        val data = HomeFeedEntityMapper.INSTANCE.transform(Gson().fromJson(feed, HomeFeedEntity::class.java),
            languageController, VmapAdvertising("https://vmap/live", "https://vmap/vod"),
            RuntimeEnvironment.getApplication().resources,
            "https://web", "https://web/news/")

        val regular = data.regular!!
        // The empty videos module still yields a section, and an Events section is added although
        // the feed has no events module.
        assertEquals(listOf("News", "Videos", "Events"), regular.content.map { it.title })
        val news = (regular.content[0] as HorizontalListComponent).items.map { it as ArticleComponent }
        // "bad" is missing, so an article with a null title is dropped, while the others keep feed
        // order.
        assertEquals(listOf("a1", "a2", "a3"), news.map { it.contentfulId })
        assertEquals(listOf("Just now", "2 hours ago", "3 days ago"), news.map { it.datePublished })
        // contents is the news base URL with the article slug appended.
        assertEquals("https://web/news/news-a1", news[0].contents)

        val live = data.live!!.single()
        assertEquals(LiveStatus.active, live.status)
        assertEquals(true, live.activateMap)
        // Live content starts with a placeholder followed by three horizontal lists, the second
        // titled from home_section_livestreams.
        assertEquals(listOf(PlaceholderComponent::class.java, HorizontalListComponent::class.java,
            HorizontalListComponent::class.java, HorizontalListComponent::class.java), live.content.map { it.javaClass })
        assertEquals("Live now", live.content[1].title)
        assertEquals(listOf("s1"), live.videoStreams.map { it.contentfulId })
        // Stream items map to VideoComponent.Live and carry the live VMAP URL.
        assertEquals("https://vmap/live", (live.videoStreams[0] as com.valraro.qdance.domain.pojo.uicomponent.VideoComponent.Live).vmap)
        assertEquals(listOf("Parking?"), live.practicalInformation.items.map { it.title })
        // Newlines in an answer are turned into <br>.
        assertEquals("Yes<br>near", live.practicalInformation.items[0].message)
        // moreInfoLink is built from the web base, an "en" segment and the edition slug, not from
        // detailUrl.
        assertEquals("https://web/en/fest", live.eventEdition.moreInfoLink)
        assertEquals("https://map", live.offlineModeMapUrl)

        val offline = data.offline!!
        // The offline part takes the live entry's offlineModeTitle and offlineModeMessage and the
        // edition's timetableUrl.
        assertEquals(listOf(OfflineComponent("Soon", "Stay tuned")), offline.content)
        assertEquals("https://tt", offline.timetableUrl)
    }
}
