/*
 * Groups SocialRating lists by the kind of content rated, one list per kind, each declared
 * non-null so callers need no null checks.
 */
package com.valraro.qdance.domain.pojo

import com.valraro.qdance.domain.pojo.social.SocialRating

data class SocialRatings(
    val video: List<SocialRating>,
    val act: List<SocialRating>,
    val article: List<SocialRating>,
    val event: List<SocialRating>,
    val eventEdition: List<SocialRating>,
    val performance: List<SocialRating>
)
