/*
 * Serializable day whose timeSlots list can be reassigned, which changes its equality.
 */
package com.valraro.qdance.domain.pojo.timetable

import java.io.Serializable

data class TimetableDay(val day: String, val dateTimeStart: Long, var timeSlots: List<TimetableTimeSlot>) : Serializable
