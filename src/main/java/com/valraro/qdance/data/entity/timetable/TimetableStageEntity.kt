/*
 * A stage on a day, its sort order and its time slots.
 */
package com.valraro.qdance.data.entity.timetable

data class TimetableStageEntity(
        val title: String?,
        val sortOrder: Int,
        val timeSlots: List<TimetableTimeSlotEntity>
)
