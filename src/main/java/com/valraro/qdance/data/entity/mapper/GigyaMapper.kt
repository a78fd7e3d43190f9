/*
 * Turns Gigya SDK responses into the app's comment, comment-list, user and token values. Each
 * public method first checks the response error code and throws GigyaException carrying the
 * response's error message for any nonzero code. Otherwise it reads named fields. Comment parsing
 * goes through a private helper that yields null for missing keys or wrong types. A list therefore
 * silently drops bad entries, while a single comment turns that null into an exception. The object
 * holds no state.
 */
package com.valraro.qdance.data.entity.mapper

import com.gigya.socialize.GSArray
import com.gigya.socialize.GSKeyNotFoundException
import com.gigya.socialize.GSObject
import com.gigya.socialize.GSResponse
import com.valraro.qdance.data.entity.UserEntity
import com.valraro.qdance.domain.pojo.Comment
import com.valraro.qdance.domain.pojo.Comments

import app.error.gigya.exception.GigyaException

object GigyaMapper {
    /**
     * Sentinel for birth year, month or day fields absent from the response.
     */
    const val DEFAULT_BIRTH_VALUE = -1

    // Returns null when the comment object is incomplete or malformed
    private fun transformComment(jsonObject: GSObject) = try {
        val commentText = jsonObject.getString("commentText")
        // Reading sender twice is harmless; a missing or non-GSObject sender raises one of the
        // exceptions caught below.
        val senderName = (jsonObject["sender"] as GSObject).getString("name")
        // Picture defaults to null, so a comment without a photo is still kept.
        val senderPicture = (jsonObject["sender"] as GSObject).getString("photoURL", null)
        val timestamp = jsonObject.getLong("timestamp")
        Comment(commentText, senderName, senderPicture, timestamp)
    } catch (e: GSKeyNotFoundException) {
        null
    } catch (e: IllegalStateException) {
        null
    } catch (e: TypeCastException) {
        null
    } catch (e: NullPointerException) {
        null
    }

    /**
     * A null array yields an empty list rather than null.
     */
    private fun transformCommentList(jsonArray: GSArray?): List<Comment> = jsonArray?.mapNotNull { transformComment(it as GSObject) }
            ?: emptyList()

    fun transformComment(response: GSResponse): Comment = if (response.errorCode != 0) throw GigyaException(response.errorMessage)
    else transformComment(response.getObject("comment", GSObject())) ?: throw GigyaException("invalid object")

    fun transformComments(response: GSResponse): Comments = if (response.errorCode != 0) throw GigyaException(response.errorMessage)
    else Comments(transformCommentList(response.getArray("comments", null)))

    fun transformUserInfo(response: GSResponse): UserEntity = if (response.errorCode != 0) throw GigyaException(response.errorMessage)
    else UserEntity(
            response.getString("firstName", null),
            response.getString("lastName", null),
            response.getString("photoURL", null),
            response.getString("UID", null),
            response.getString("email", null),
            response.getString("country", null),
            response.getString("gender", null),
            response.getInt("birthYear", DEFAULT_BIRTH_VALUE),
            response.getInt("birthMonth", DEFAULT_BIRTH_VALUE),
            response.getInt("birthDay", DEFAULT_BIRTH_VALUE)
    )

    fun transformUserToken(response: GSResponse): String = if (response.errorCode != 0) throw GigyaException(response.errorMessage)
    else response.getString("id_token", "")
}
