/*
 * Holds a title, a description and an image url that may be null.
 */
package com.valraro.qdance.domain.pojo

data class PermissionInfo(
    val title: String,
    val description: String,
    val imageUrl: String?
)
