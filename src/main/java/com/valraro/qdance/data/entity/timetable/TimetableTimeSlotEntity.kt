/*
 * A scheduled slot on a stage, with start and end as longs, its acts and an optional image.
 */
package com.valraro.qdance.data.entity.timetable

data class TimetableTimeSlotEntity(
        val contentfulId: String?,
        val title: String?,
        val dateTimeStart: Long,
        val dateTimeEnd: Long,
        val acts: List<TimetableActEntity>,
        val imageUrl: String?
)
