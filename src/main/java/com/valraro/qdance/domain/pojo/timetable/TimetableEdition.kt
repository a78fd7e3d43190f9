/*
 * Serializable edition with a title and stages, each of which holds days.
 */
package com.valraro.qdance.domain.pojo.timetable

import java.io.Serializable

data class TimetableEdition(val title: String, val stages: List<TimetableStage>) : Serializable
