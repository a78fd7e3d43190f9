/*
 * Root of the timetable data, wrapping exactly one event edition.
 */
package com.valraro.qdance.data.entity.timetable

data class TimetableEntity(
        val eventEdition: TimetableEditionEntity
)
