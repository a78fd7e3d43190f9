/*
 * Immutable event record; address, ticket fields, sold-out flag, attend link and video URL are
 * var, so callers can reassign them after construction.
 */
package com.valraro.qdance.data.entity

data class LegacyEventEntity(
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
)
