/*
 * Pairs a nullable id and title with a nullable domain-layer SocialAction.
 */
package com.valraro.qdance.data.entity

import com.valraro.qdance.domain.pojo.social.SocialAction

data class SocialRatingEntity(
    val contentfulId: String?,
    val title: String?,
    val action: SocialAction?
)
