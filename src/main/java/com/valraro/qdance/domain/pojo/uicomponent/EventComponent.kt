/*
 * Holds one event's display data as an immutable UIComponent subtype that also implements
 * java.io.Serializable.
 */
package com.valraro.qdance.domain.pojo.uicomponent

import com.valraro.qdance.domain.pojo.Location
import com.valraro.qdance.domain.pojo.MapInfo

import java.io.Serializable

/**
 * Java serialization of an instance also writes location and mapBox when they are non-null, so
 * those types must then be Serializable too; the nullable fields are data an event may lack.
 */
data class EventComponent(
        override val title: String,
        val slug: String,
        val contentfulId: String,
        val imageUrl: String,
        val dayNumber: String,
        val date: String,
        val isSoldOut: Boolean,
        val contents: String,
        val location: Location?,
        val locationText: String,
        val dateStartToEnd: String,
        val subTitle: String,
        val dateStartMs: Long,
        val dateEndMs: Long,
        val travelUrl: String?,
        val ticketUrl: String?,
        val timetableUrl: String,
        val mapBox: MapInfo?,
        val moreInfoLink: String,
        val preRegistrationEnabled: Boolean,
        val preRegistrationCopy: String?,
        val preRegistrationThankYouCopy: String?
) : UIComponent(), Serializable
