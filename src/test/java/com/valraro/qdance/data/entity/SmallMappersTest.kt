/*
 * Exercises the smaller entity mappers in turn: social ratings and comment counts, subscriptions,
 * now-playing tracks, pre-registration, video URLs, banners and users. Inputs come either from
 * Gson parsing or from entity constructors. Each assertion pins down what a mapper keeps, drops or
 * fills in by default.
 */
package com.valraro.qdance.data.entity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.valraro.qdance.data.entity.mapper.BannerEntityMapper
import com.valraro.qdance.data.entity.mapper.PreRegistrationEntityMapper
import com.valraro.qdance.data.entity.mapper.ResponseEntityMapper
import com.valraro.qdance.data.entity.mapper.SocialCommentsEntityMapper
import com.valraro.qdance.data.entity.mapper.SocialEntityMapper
import com.valraro.qdance.data.entity.mapper.SubscriptionEntityMapper
import com.valraro.qdance.data.entity.mapper.TrackDataMapper
import com.valraro.qdance.data.entity.mapper.UserMapper
import com.valraro.qdance.data.entity.mapper.VideoUrlEntityMapper
import com.valraro.qdance.domain.pojo.Banner
import com.valraro.qdance.domain.pojo.Track
import com.valraro.qdance.domain.pojo.User
import com.valraro.qdance.domain.pojo.VideoUrl
import com.valraro.qdance.domain.pojo.event.PreRegistrationStatus
import com.valraro.qdance.domain.pojo.social.SocialAction
import com.valraro.qdance.domain.pojo.social.SocialComments
import com.valraro.qdance.domain.pojo.social.SocialRating
import com.valraro.qdance.domain.pojo.social.SocialType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class SmallMappersTest {

    private val gson = Gson()
    /**
     * The anonymous TypeToken subclass keeps the full generic type, such as
     * ResponseEntity<List<SocialCommentsEntity>>, and reified T is what lets an inline function
     * build it.
     */
    private inline fun <reified T> parse(json: String): T = gson.fromJson(json, object : TypeToken<T>() {}.type)

    @Test
    fun socialRatingsAndCommentCounts() {
        val ratings = SocialEntityMapper.INSTANCE.transform(parse<SocialRatingsEntity>("""{
            "video":[{"contentfulId":"v1","title":"V","action":"like"},{"contentfulId":"v2","title":"No action"}],
            "eventEdition":[{"contentfulId":"e1","title":"E","action":"dislike"}]}"""))
        // v2 has no action and is dropped; each rating gets the SocialType of its list, with
        // eventEdition mapping to edition.
        assertEquals(listOf(SocialRating("v1", "V", SocialAction.like, SocialType.video)), ratings.video)
        assertEquals(listOf(SocialRating("e1", "E", SocialAction.dislike, SocialType.edition)), ratings.eventEdition)
        // A rating list absent from the JSON comes out empty, not null.
        assertEquals(emptyList<SocialRating>(), ratings.act)

        val response = parse<ResponseEntity<List<SocialCommentsEntity>>>(
            """{"data":[{"contentfulId":"a1","likes":4,"commentCount":2},{"contentfulId":"a2","likes":1}]}""")
        // ResponseEntityMapper unwraps data first; a2 lacks commentCount and is dropped.
        assertEquals(listOf(SocialComments("a1", 4, 2)),
            SocialCommentsEntityMapper.INSTANCE.transform(ResponseEntityMapper.INSTANCE.transform(response)))
        // A null input passes through as null.
        assertNull(SocialCommentsEntityMapper.INSTANCE.transform(null))
        val empty = runCatching { ResponseEntityMapper.INSTANCE.transform(ResponseEntity<Any>(null)) }.exceptionOrNull()
        // Null data fails with a message naming the field "data".
        assertEquals("data", empty?.message)
    }

    @Test
    fun subscriptionsTracksAndPreRegistration() {
        val subscriptions = SubscriptionEntityMapper.INSTANCE.transform(parse("""[
            {"contentfulId":"s1","title":"Members","subscriptionIdAndroid":"sku.monthly","type":"subs","featureList":["HD"]},
            {"contentfulId":"s2","title":"No sku","type":"subs"}]"""))
        // s2 lacks subscriptionIdAndroid and is dropped.
        assertEquals(listOf("sku.monthly"), subscriptions.map { it.subscriptionSku })
        assertEquals(listOf("HD"), subscriptions[0].featureList)

        val track = TrackDataMapper.INSTANCE.transform(parse<NowPlayingEntity>(
            """{"TrackData":{"NowPlaying":{"Artist":"A","Title":"T","CoverImage":"https://c"},"History":[{"Title":"Old"}]}}"""))
        assertEquals(Track("A", "T", "https://c"), track.NowPlaying)
        // A missing PreviousPlaying becomes a Track with all fields null rather than null itself.
        assertEquals(Track(null, null, null), track.PreviousPlaying)
        assertEquals(listOf(Track(null, "Old", null)), track.History)

        // The status is REGISTERED when any entry has type preregistration; an empty list gives
        // NOT_REGISTERED.
        assertEquals(PreRegistrationStatus.NOT_REGISTERED, PreRegistrationEntityMapper.INSTANCE.transform(emptyList()))
        assertEquals(PreRegistrationStatus.REGISTERED, PreRegistrationEntityMapper.INSTANCE.transform(
            parse("""[{"type":"other"},{"type":"preregistration"}]""")))
    }

    @Test
    fun videoUrlBannerWindowAndUserName() {
        assertEquals(VideoUrl("https://stream", 30, null),
            VideoUrlEntityMapper.INSTANCE.transform(VideoUrlEntity("https://stream", 30, null)))
        // A null stream URL raises an exception whose message is "streamUrl".
        assertEquals("streamUrl", runCatching { VideoUrlEntityMapper.INSTANCE.transform(VideoUrlEntity(null, 1, 1)) }
            .exceptionOrNull()?.message)

        val now = System.currentTimeMillis() / 1000
        val banner = Optional.of(Banner("https://banner", "https://link"))
        assertEquals(banner, BannerEntityMapper.INSTANCE.transform(BannerEntity("https://banner", "https://link", null, null)))
        // A banner is returned with no time window, or when now lies inside its window.
        assertEquals(banner, BannerEntityMapper.INSTANCE.transform(BannerEntity("https://banner", "https://link", now - 60, now + 60)))
        // A banner without an image URL gives an empty Optional.
        assertFalse(BannerEntityMapper.INSTANCE.transform(BannerEntity(null, "https://link", null, null)).isPresent)

        // The name is the first name, a space and the last name, so a null last name leaves "Ann
        // ".
        assertEquals(User("Ann ", "https://pic", "uid"), UserMapper.INSTANCE.transform(
            UserEntity("Ann", null, "https://pic", "uid", null, null, null, -1, -1, -1)))
    }
}
