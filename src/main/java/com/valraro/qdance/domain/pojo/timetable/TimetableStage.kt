/*
 * One named stage of the timetable, with its sort order and days.
 */
package com.valraro.qdance.domain.pojo.timetable

data class TimetableStage (
    val title: String,
    val sortOrder: Int,
    val days: List<TimetableDay>): java.io.Serializable
