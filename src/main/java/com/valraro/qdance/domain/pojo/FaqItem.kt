/*
 * Holds one FAQ entry, a title with its message text, and is Java-serializable.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class FaqItem(
    val title: String,
    val message: String
) : Serializable
