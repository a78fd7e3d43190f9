/*
 * Serializable value pairing a time string with an integer percentage.
 */
package com.valraro.qdance.domain.pojo.timetable

import java.io.Serializable

data class TimetableIndicator(val time: String, val percentage: Int) : Serializable
