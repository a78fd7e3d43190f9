package com.valraro.qdance.domain.pojo.timetable

import java.io.Serializable

data class Timetable(val eventEdition: TimetableEdition) : Serializable {

  /**
   * Transient delegate keeps the cached flattened list out of serialized form.
   */
  @delegate:Transient
  private val timeSlots: List<TimetableTimeSlot> by lazy {
    // Flattened in stage order, then day order, then slot order.
    eventEdition.stages.flatMap { stage -> stage.days.flatMap { day -> day.timeSlots } }
  }

  val allTimeSlots
    get() = timeSlots

  /**
   * A restored timetable has no delegate, so it is replaced by a copy with a fresh one.
   */
  private fun readResolve(): Any = copy()

  /**
   * Return a timeSlot by a contentfulId
   * */
  fun findPerformance(id: String): TimetableTimeSlot? {
    eventEdition.stages.forEach { stage ->
      stage.days.forEach { day ->
        day.timeSlots.firstOrNull { it.contentfulId == id }?.let {
          // Non-local return exits both loops at the first match.
          return it
        }
      }
    }
    return null
  }

}
