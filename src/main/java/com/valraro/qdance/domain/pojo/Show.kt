/*
 * Holds one show's listing data, with start and end times as Long values, and its Artist; marked
 * Serializable.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class Show(
    val name: String,
    val imageUrl: String,
    val startDate: Long,
    val endDate: Long,
    val dateInfo: String,
    val description: String,
    val lastShowUrl: String?,
    val artist: Artist,

) : Serializable
