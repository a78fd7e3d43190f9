/*
 * Models video entries as a sealed family of SocialComponent, so a when over JWPlayer, Youtube and
 * Live can be exhaustive; each case repeats the seven shared social fields and adds its own
 * playback data.
 */
package com.valraro.qdance.domain.pojo.uicomponent

sealed class VideoComponent : SocialComponent() {
    /**
     * Mutable likes and comments count in data class equality, so updating them changes hashCode
     * and can strand the object in hash-based sets or maps.
     */
    data class JWPlayer(
        override val title: String,
        override val contentfulId: String,
        override val imageUrl: String,
        override val contents: String,
        override var likes: Int,
        override var comments: Int,
        override val slug: String,

        val jwPlayerObject: String,
        val thumbnail: String?,
        val premium: Boolean,
        val tag: Any,
        val apiPlaybackUrl: String?,
        val videoUrl: String?,
        val vmap: String?,
    ) : VideoComponent()

    /**
     * Here youtubeUrl is required, while thumbnail and apiPlaybackUrl may be null.
     */
    data class Youtube(
        override val title: String,
        override val contentfulId: String,
        override val imageUrl: String,
        override val contents: String,
        override var likes: Int,
        override var comments: Int,
        override val slug: String,

        val youtubeUrl: String,
        val thumbnail: String?,
        val apiPlaybackUrl: String?,
        val tag: Any,
    ) : VideoComponent()

    /**
     * Live carries both premium and paid flags but no thumbnail.
     */
    data class Live(
        override val title: String,
        override val contentfulId: String,
        override val imageUrl: String,
        override val contents: String,
        override var likes: Int,
        override var comments: Int,
        override val slug: String,

        val premium: Boolean,
        val paid: Boolean,
        val apiPlaybackUrl: String?,
        val videoUrl: String?,
        val vmap: String?,
    ) : VideoComponent()
}
