/*
 * A festival day with its start time and that day's stages.
 */
package com.valraro.qdance.data.entity.timetable

data class TimetableDayEntity(
        val day: String?,
        val dateTimeStart: Long,
        val stages: List<TimetableStageEntity>
)
