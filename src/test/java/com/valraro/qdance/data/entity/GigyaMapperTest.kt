/*
 * Checks that GigyaMapper turns GSResponse JSON into a comment list, a single comment, user info
 * and an ID token. It also checks that a nonzero errorCode or a missing object becomes a
 * GigyaException. Every response is built from inline JSON.
 */
package com.valraro.qdance.data.entity

import app.error.gigya.exception.GigyaException
import com.gigya.socialize.GSResponse
import com.valraro.qdance.data.entity.mapper.GigyaMapper
import com.valraro.qdance.domain.pojo.Comment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GigyaMapperTest {

    @Test
    fun responsesMapToCommentsUserAndToken() {
        // The second comment has no sender, and the expected list holds only the first, so list
        // entries without a sender are dropped.
        val comments = GigyaMapper.transformComments(GSResponse("""{"errorCode":0,"comments":[
            {"commentText":"Great set","sender":{"name":"Ann","photoURL":"https://ann"},"timestamp":1700000000000},
            {"commentText":"No sender","timestamp":1}]}"""))
        assertEquals(listOf(Comment("Great set", "Ann", "https://ann", 1700000000000)), comments.comments)
        // A sender without photoURL still maps, with a null photo.
        assertEquals(Comment("Hi", "Bob", null, 5), GigyaMapper.transformComment(GSResponse(
            """{"errorCode":0,"comment":{"commentText":"Hi","sender":{"name":"Bob"},"timestamp":5}}""")))

        val user = GigyaMapper.transformUserInfo(GSResponse(
            """{"errorCode":0,"firstName":"Ann","lastName":"Lee","UID":"u1","birthYear":1990}"""))
        assertEquals(listOf("Ann", "Lee", "u1"), listOf(user.firstName, user.lastName, user.gigyaId))
        // birthMonth is absent from the JSON, so the mapper fills it with DEFAULT_BIRTH_VALUE.
        assertEquals(1990 to GigyaMapper.DEFAULT_BIRTH_VALUE, user.birthYear to user.birthMonth)
        assertEquals("token", GigyaMapper.transformUserToken(GSResponse("""{"errorCode":0,"id_token":"token"}""")))
        // A response with no id_token yields an empty string, not null or an exception.
        assertEquals("", GigyaMapper.transformUserToken(GSResponse("""{"errorCode":0}""")))
    }

    @Test
    fun errorCodesAndInvalidObjectsRaiseGigyaException() {
        // Returns the GigyaException message, or null when the block completes, so a call that
        // wrongly succeeds fails the comparison.
        fun message(block: () -> Any) = try { block(); null } catch (e: GigyaException) { e.message }
        val error = GSResponse("""{"errorCode":403005,"errorMessage":"Unauthorized user"}""")
        // The response's errorMessage becomes the exception message for both the list and the user
        // mapping.
        assertEquals("Unauthorized user", message { GigyaMapper.transformComments(error) })
        assertEquals("Unauthorized user", message { GigyaMapper.transformUserInfo(error) })
        // errorCode 0 without a comment object still fails, with "invalid object".
        assertEquals("invalid object", message { GigyaMapper.transformComment(GSResponse("""{"errorCode":0}""")) })
    }
}
