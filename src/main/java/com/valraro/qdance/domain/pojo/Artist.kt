/*
 * Holds an artist's name, with an optional image URL and biography, and is Java-serializable.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class Artist(
    val name: String,
    val imageUrl: String?,
    val bio: String?
) : Serializable
