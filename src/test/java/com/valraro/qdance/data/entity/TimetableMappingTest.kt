/*
 * Maps a timetable JSON whose two days arrive out of order and checks that TimetableEntityMapper
 * regroups it by stage, with each stage holding every day. It also checks that Timetable finds
 * performances, computes the running slot's indicator and survives Java serialization. All times
 * are seconds relative to now.
 */
package com.valraro.qdance.data.entity

import com.google.gson.Gson
import com.valraro.qdance.data.entity.timetable.TimetableEntity
import com.valraro.qdance.data.entity.timetable.mapper.TimetableEntityMapper
import com.valraro.qdance.domain.pojo.timetable.Timetable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

class TimetableMappingTest {

    private val now = System.currentTimeMillis() / 1000

    private fun slot(id: String, start: Long, end: Long) =
        """{"contentfulId":"$id","title":"Act $id","dateTimeStart":$start,"dateTimeEnd":$end,"acts":[],"imageUrl":"https://img/$id"}"""

    /**
     * Sunday is listed first but starts later, so Saturday must come first after mapping; Blue has
     * slots only on Saturday.
     */
    private fun timetable(enabled: Boolean): Timetable = TimetableEntityMapper.INSTANCE.transform(Gson().fromJson("""
        {"eventEdition":{"title":"Fest","enableTimetable":$enabled,"days":[
          {"day":"Sunday","dateTimeStart":${now + 86400},"stages":[
            {"title":"Red","sortOrder":1,"timeSlots":[${slot("p3", now + 86400, now + 90000)}]}]},
          {"day":"Saturday","dateTimeStart":${now - 3600},"stages":[
            {"title":"Red","sortOrder":1,"timeSlots":[${slot("p1", now - 1000, now + 3000)}]},
            {"title":"Blue","sortOrder":2,"timeSlots":[${slot("p2", now - 7200, now - 3600)}]}]}]}}""",
        TimetableEntity::class.java))

    @Test
    fun stagesAreOrderedAndEachHasEveryDay() {
        val enabled = timetable(true).eventEdition
        assertEquals("Fest", enabled.title)
        assertEquals(listOf("Red", "Blue"), enabled.stages.map { it.title })
        // Every stage lists both days, even Blue, whose Sunday has no slots.
        enabled.stages.forEach { stage -> assertEquals(listOf("Saturday", "Sunday"), stage.days.map { it.day }) }
        assertEquals(listOf("p2"), enabled.stages[1].days[0].timeSlots.map { it.contentfulId })
        assertEquals(emptyList<Any>(), enabled.stages[1].days[1].timeSlots)
        // showTime follows enableTimetable.
        assertEquals(true, enabled.stages[0].days[0].timeSlots[0].showTime)

        val disabled = timetable(false).eventEdition
        // With the timetable disabled, Blue comes before Red, so the sortOrder order holds only
        // when it is enabled.
        assertEquals(listOf("Blue", "Red"), disabled.stages.map { it.title })
        assertEquals(false, disabled.stages[0].days[0].timeSlots[0].showTime)
    }

    @Test
    fun performancesAreFoundAndTheRunningOneGetsTheIndicator() {
        val timetable = timetable(true)
        // allTimeSlots walks stages, then days: Red Saturday p1, Red Sunday p3, then Blue p2.
        assertEquals(listOf("p1", "p3", "p2"), timetable.allTimeSlots.map { it.contentfulId })
        assertNull(timetable.findPerformance("missing"))
        val running = timetable.findPerformance("p1")!!
        assertEquals("Act p1", running.title)
        running.updateIndicator()
        // p1 runs from now-1000 to now+3000, so 1000 of 4000 seconds have passed, giving 25
        // percent.
        assertEquals(25, running.indicator?.percentage)
        val past = timetable.findPerformance("p2")!!
        past.updateIndicator()
        // A performance that has already ended gets no indicator.
        assertNull(past.indicator)

        // The whole Timetable graph must be Serializable for writeObject to succeed.
        val bytes = ByteArrayOutputStream().also { ObjectOutputStream(it).writeObject(timetable) }.toByteArray()
        val restored = ObjectInputStream(ByteArrayInputStream(bytes)).readObject() as Timetable
        assertEquals(listOf("p1", "p3", "p2"), restored.allTimeSlots.map { it.contentfulId })
    }
}
