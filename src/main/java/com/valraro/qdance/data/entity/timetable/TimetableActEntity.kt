/*
 * One act in a time slot: content id, name and image URL.
 */
package com.valraro.qdance.data.entity.timetable

data class TimetableActEntity(
        val contentfulId: String?,
        val name: String?,
        val imageUrl: String?
)
