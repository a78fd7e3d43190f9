/*
 * Describes an event with its dates, tickets and video. The address, ticket, sold-out, attend and
 * video fields can change after construction, and data-class equality still compares them.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class Event(
    val imageUrl: String,
    val name: String,
    val subTitle: String,
    var address: String,
    val startDate: Long,
    val endDate: Long,
    val description: String,
    var ticketLink: String?,
    var ticketLinkText: String?,
    var isSoldOut: Boolean,
    var attendLink: String?,
    var videoUrl: String?
) : Serializable
