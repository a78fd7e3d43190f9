/*
 * Groups FAQ entries under a header image URL, and is serializable together with its FaqItem list.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class FaqInfo(
    val headerUrl: String,
    val items: List<FaqItem>
) : Serializable
