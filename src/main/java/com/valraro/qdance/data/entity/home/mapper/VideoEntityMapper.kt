/*
 * Converts video entities into the matching VideoComponent variant: YouTube, JWPlayer or Live. The
 * single-entity transform picks the variant by which fields are present, and each variant builder
 * reads required fields, throwing IllegalArgumentException named after the first missing one. The
 * list transform sends each entity through safeTransform, so broken items are logged and dropped
 * instead of failing the whole list. transformModule unwraps a module's video and hands it to the
 * same transform.
 */
package com.valraro.qdance.data.entity.home.mapper

import com.valraro.qdance.util.toSpanned
import com.valraro.qdance.data.entity.VideoModuleEntity
import com.valraro.qdance.data.entity.exception.MapperException
import com.valraro.qdance.data.entity.home.VideoEntity
import com.valraro.qdance.domain.pojo.init.VmapAdvertising
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent

import timber.log.Timber

/**
 * Maps a response from video related endpoints to a [VideoComponent]
 */
object VideoEntityMapper {

    private fun getYouTubeId(youtubeId: String?, youtubeUrl: String): String {
        if (youtubeId != null) {
            return youtubeId
        }

        val startIndex = youtubeUrl.lastIndexOf('/') + 1
        var id = youtubeUrl.substring(startIndex)
        if (id.contains('=')) {
            val equalityIndex = id.lastIndexOf('=') + 1
            id = id.substring(equalityIndex)
        }
        return id
    }

    /**
     * Every exception is swallowed and turned into null, but only IllegalArgumentException and
     * MapperException are logged; any other type is dropped silently.
     */
    private fun safeTransform(entity: VideoEntity, advertising: VmapAdvertising): VideoComponent? {
        try {
            return transform(entity, advertising)
        } catch (e: Exception) {
            when (e) {
                is IllegalArgumentException -> {
                    Timber.d("Item (${e.message}) was not valid $entity")
                }
                is MapperException -> {
                    Timber.d(e)
                }
            }
        }
        return null
    }

    private fun transformJwComponent(entity: VideoEntity, advertising: VmapAdvertising): VideoComponent.JWPlayer {
        val title = entity.title ?: throw IllegalArgumentException("title")
        val contentfulId = entity.contentfulId ?: throw IllegalArgumentException("contentfulId")
        val image = entity.imageUrl ?: throw IllegalArgumentException("imageUrl")
        // Contents go through toSpanned and back to a plain String; null contents throw before
        // that conversion runs.
        val contents = entity.contents?.toSpanned()?.toString() ?: throw IllegalArgumentException("contents")
        val likes = entity.likes
        val slug = entity.slug ?: throw IllegalArgumentException("slug")
        val jwPlayerObject = entity.jwPlayerObject ?: throw IllegalArgumentException("jwPlayerObject")
        val thumbnail = entity.thumbnail
        // The component's free flag is filled from premium and defaults to false when premium is
        // absent.
        val free = entity.premium ?: false
        val commentCount = entity.commentCount ?: 0
        val tag = entity.tag ?: throw IllegalArgumentException("tag")
        val apiPlaybackUrl = entity.apiPlaybackUrl
        val videoUrl = entity.videoUrl
        // JWPlayer items take the advertising vodUrl, while Live items use liveUrl instead.
        val vodUrl = advertising.vodUrl

        return VideoComponent.JWPlayer(title, contentfulId, image, contents, likes, commentCount, slug, jwPlayerObject, thumbnail,
            free, tag, apiPlaybackUrl, videoUrl, vodUrl)
    }

    private fun transformLivestream(entity: VideoEntity, advertising: VmapAdvertising): VideoComponent.Live {
        val title = entity.title ?: throw IllegalArgumentException("title")
        val contentfulId = entity.contentfulId ?: throw IllegalArgumentException("contentfulId")
        val image = entity.imageUrl ?: throw IllegalArgumentException("imageUrl")
        val contents = entity.contents?.toSpanned()?.toString() ?: throw IllegalArgumentException("contents")
        val likes = entity.likes
        val slug = entity.slug ?: throw IllegalArgumentException("slug")
        val free = entity.premium ?: false
        val paid = entity.paid ?: false
        // A missing comment count becomes 0 rather than rejecting the item; likes is a non-null
        // Int and needs no default.
        val commentCount = entity.commentCount ?: 0
        val apiPlaybackUrl = entity.apiPlaybackUrl
        val videoUrl = entity.videoUrl
        val liveUrl = advertising.liveUrl

        return VideoComponent.Live(title, contentfulId, image, contents, likes, commentCount, slug, free, paid, apiPlaybackUrl, videoUrl, liveUrl)
    }

    private fun transformYoutubeComponent(entity: VideoEntity): VideoComponent.Youtube {
        val title = entity.title ?: throw IllegalArgumentException("title")
        val contentfulId = entity.contentfulId ?: throw IllegalArgumentException("contentfulId")
        val image = entity.imageUrl ?: throw IllegalArgumentException("imageUrl")
        val contents = entity.contents?.toSpanned()?.toString() ?: throw IllegalArgumentException("contents")
        val likes = entity.likes
        val commentCount = entity.commentCount ?: 0
        val slug = entity.slug ?: throw IllegalArgumentException("slug")
        val youtubeId = entity.youtubeId
        // youtubeUrl is required even when youtubeId is present, because getYouTubeId takes a
        // non-null URL.
        val youtubeUrl = entity.youtubeUrl ?: throw IllegalArgumentException("youtubeUrl")
        val youtubeIdResult = getYouTubeId(youtubeId, youtubeUrl)
        val thumbnailUrl = entity.thumbnail
        val apiPlaybackUrl = entity.apiPlaybackUrl
        val tag = entity.tag ?: throw IllegalArgumentException("tag")

        return VideoComponent.Youtube(title, contentfulId, image, contents, likes, commentCount, slug, youtubeIdResult,
            thumbnailUrl, apiPlaybackUrl, tag)
    }

    @Throws(MapperException::class)
    fun transform(videoEntity: VideoEntity, vmap: VmapAdvertising): VideoComponent {
        // The order of checks decides the variant: an entity with both youtubeUrl and
        // jwPlayerObject becomes Youtube, and jwPlayerObject beats videoUrl or apiPlaybackUrl.
        return when {
            videoEntity.youtubeUrl != null -> transformYoutubeComponent(videoEntity)
            videoEntity.jwPlayerObject != null -> transformJwComponent(videoEntity, vmap)
            // Either playback URL alone is enough to pick Live, since transformLivestream treats
            // both as optional.
            videoEntity.videoUrl != null || videoEntity.apiPlaybackUrl != null -> transformLivestream(videoEntity, vmap)
            else -> throw MapperException("Unknown video type ${videoEntity.contentfulId}")
        }
    }

    fun transform(list: List<VideoEntity>?, vmap: VmapAdvertising): List<VideoComponent> {
        // A null list maps to an empty list, and entities that fail mapping are left out, so the
        // result can be shorter than the input.
        return list?.mapNotNull {
            safeTransform(it, vmap)
        }.orEmpty()
    }

    @Throws(MapperException::class)
    fun transformModule(videoModuleEntity: VideoModuleEntity, vmap: VmapAdvertising): VideoComponent {
        // A module without a video throws IllegalArgumentException here rather than the
        // MapperException thrown by transform.
        val videoEntity = videoModuleEntity.video ?: throw IllegalArgumentException("youtubeUrl")
        return transform(videoEntity, vmap)
    }
}
