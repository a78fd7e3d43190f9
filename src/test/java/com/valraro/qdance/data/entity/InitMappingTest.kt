/*
 * Parses init JSON with a Gson that has the AppStatus adapter factory registered, then runs it
 * through InitEntityMapper. It checks the resulting config and locales, the priority between app
 * statuses, failures for missing required fields, and AppStatus serialization. The init helper
 * takes JSON fragments for the status, the Triton config and webBaseUrl, so each test can change
 * or remove one piece.
 */
package com.valraro.qdance.data.entity

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.valraro.qdance.data.entity.init.InitEntity
import com.valraro.qdance.data.entity.init.mapper.AppStatusGsonMapper
import com.valraro.qdance.data.entity.init.mapper.InitEntityMapper
import com.valraro.qdance.domain.pojo.CardType
import com.valraro.qdance.domain.pojo.init.AppStatus
import com.valraro.qdance.domain.pojo.init.Init
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InitMappingTest {

    /**
     * The same Gson both parses InitEntity and serializes AppStatus in the round-trip test, where
     * each subclass carries a gsonSerializeType label.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapterFactory(AppStatusGsonMapper.INSTANCE.provideAppStatusAdapterFactory())
        .create()

    /**
     * Message fields shared by the status variants; appBlockedReason feeds AppBlocked.
     */
    private val texts = """"updateText":"Update","updateButtonText":"Go","updateUrl":"https://store","appBlockedReason":"Closed""""

    private fun init(
        status: String = """{"updateAvailable":false,"updateRequired":false,"appBlocked":false}""",
        triton: String = ""","tritonConfig":{"broadcaster":"b","name":"QDANCE","mount":"m","autoplayOnStart":true}""",
        webBaseUrl: String = """"webBaseUrl":"https://web","""
    ): Init = InitEntityMapper.INSTANCE.transform(gson.fromJson("""
        {"locales":[{"language":"en","name":"English","languageFileAndroid":"/language/en.json"},
                    {"language":"nl","name":"Nederlands"}],
         "appConfig":{
           "general":{$webBaseUrl"tutorialVideoUrl":"https://video","radioRecentlyPlayedUrl":"https://recent"},
           "AppStatusAndroid":$status,
           "contentConfig":{"nowPlayingRefreshInterval":15,"pushPopupTitle":"Push"}$triton,
           "tutorialPages":[{"title":"Welcome","text":"Hi","askForPushPermission":false},
                            {"title":"Allow push","text":"Please","askForPushPermission":true}],
           "card":{"title":"On air","linkType":"radio","linkUrl":"https://radio"}}}""", InitEntity::class.java))

    @Test
    fun initJsonMapsToConfigAndLocales() {
        val init = init()
        assertEquals(AppStatus.Success, init.config.appStatus)
        // nl has no languageFileAndroid and is left out of the locales.
        assertEquals(listOf("en"), init.locales.map { it.language })
        // Only the page with askForPushPermission false is kept.
        assertEquals(listOf("Welcome"), init.config.tutorial.pages.map { it.title })
        assertEquals("https://video", init.config.tutorial.tutorialVideoUrl)
        // With no VMAP config in the JSON, both URLs default to empty strings.
        assertEquals("" to "", init.config.vmap.liveUrl to init.config.vmap.vodUrl)
        assertEquals(15L, init.config.contentConfig.nowPlayingRefreshInterval)
        // cardRefreshInterval and locationPopupTitle are absent from contentConfig, so these are
        // the mapper's defaults.
        assertEquals(60L, init.config.contentConfig.cardRefreshInterval)
        assertEquals("", init.config.contentConfig.locationPopupTitle)
        assertEquals(CardType.radio, init.config.card?.linkType)
        assertEquals("QDANCE", init.config.tritonConfig.name)
    }

    @Test
    fun appStatusFollowsItsPriority() {
        val all = """{"updateAvailable":true,"updateRequired":true,"appBlocked":true,$texts}"""
        // With every flag true, AppBlocked wins; once blocking is off, UpdateRequired beats
        // UpdateAvailable.
        assertEquals(AppStatus.AppBlocked("Closed"), init(all).config.appStatus)
        assertEquals(AppStatus.UpdateRequired("Update", "Go", "https://store"),
            init(all.replace("\"appBlocked\":true", "\"appBlocked\":false")).config.appStatus)
        assertEquals(AppStatus.UpdateAvailable("Update", "Go", "https://store"),
            init("""{"updateAvailable":true,"updateRequired":false,"appBlocked":false,$texts}""").config.appStatus)
    }

    @Test
    fun missingRequiredFieldsAreRejectedByName() {
        fun failure(block: () -> Unit) = try { block(); null } catch (e: IllegalArgumentException) { e.message }
        // A missing required part raises IllegalArgumentException whose message names that part.
        assertEquals("triton config", failure { init(triton = "") })
        assertEquals("webBaseUrl", failure { init(webBaseUrl = "") })
        // appBlocked true without appBlockedReason is rejected.
        assertEquals("Blocked reason", failure { init("""{"updateAvailable":false,"updateRequired":false,"appBlocked":true}""") })
    }

    @Test
    fun appStatusRoundTripsThroughGsonWithItsLabel() {
        val statuses = listOf(AppStatus.Success, AppStatus.UpdateRequired("a", "b", "c"),
            AppStatus.UpdateAvailable("d", "e", "f"), AppStatus.AppBlocked("g"))
        for (status in statuses) {
            val json = gson.toJson(status, AppStatus::class.java)
            // The label written is the subclass's simple name.
            assertTrue(json, json.contains("\"gsonSerializeType\":\"${status.javaClass.simpleName}\""))
            val back = gson.fromJson(json, AppStatus::class.java)
            assertEquals(status.javaClass, back.javaClass)
            // Success is compared by class only; the other statuses must also be equal after the
            // round trip.
            if (status !is AppStatus.Success) assertEquals(status, back)
        }
    }
}
