/*
 * Holds a title, a subtitle and a picture string that may be null.
 */
package com.valraro.qdance.domain.pojo

data class HeaderInfo(
    val title: String,
    val subtitle: String,
    val picture: String?
)
