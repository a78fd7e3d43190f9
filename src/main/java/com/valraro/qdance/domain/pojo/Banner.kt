/*
 * Pairs a banner image URL with the URL it links to, and is Java-serializable.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class Banner(
    val bannerUrl: String,
    val linkUrl: String
) : Serializable
