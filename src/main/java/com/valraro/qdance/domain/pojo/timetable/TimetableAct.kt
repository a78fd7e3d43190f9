/*
 * Serializable act whose mutable favorite flag also takes part in equals and hashCode.
 */
package com.valraro.qdance.domain.pojo.timetable

import java.io.Serializable

data class TimetableAct(val contentfulId: String, val name: String, val avatar: String?, var favorite: Boolean) : Serializable
