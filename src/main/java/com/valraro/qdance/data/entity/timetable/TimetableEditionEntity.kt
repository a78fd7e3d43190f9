/*
 * An event edition: title, whether the timetable is enabled, and its days.
 */
package com.valraro.qdance.data.entity.timetable

data class TimetableEditionEntity(
        val title: String,
        val enableTimetable: Boolean,
        val days: List<TimetableDayEntity>
)
