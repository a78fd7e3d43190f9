/*
 * Holds one timetable slot, with start and end in Unix seconds, and a live progress indicator.
 * updateIndicator reads the clock and stores the result in indicator, which stays as it is until
 * updateIndicator is called again.
 */
package com.valraro.qdance.domain.pojo.timetable

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

data class TimetableTimeSlot (
    val dateTimeStartLong: Long,
    val dateTimeEndLong: Long,
    val contentfulId: String,
    val dateTimeStart: String,
    val dateTimeTotal: String,
    val showTime: Boolean,
    var indicator: TimetableIndicator?,
    val imageUrl:String?,
    val title: String,
    var favorite: Boolean = false,
    var isFavoriteDisabled: Boolean = false)

    : java.io.Serializable{
        companion object {
        /**
         * Shared by all slots; output uses the JVM default time zone.
         */
        private val dateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    }




    /**
     * The input is in seconds, so it is converted to milliseconds for the formatter.
     */
    private fun formatDate(date: Long): String =
        dateFormat.format(TimeUnit.SECONDS.toMillis(date))

    // Only slots that are currently running get an indicator
    private fun getIndicator(now: Long, from: Long, to: Long): TimetableIndicator? =

    if (from > now || to < now) null
        else TimetableIndicator(time = formatDate(now),
            percentage = getPercentage(now, from, to))

/**
 * Whole percent of the slot elapsed, truncated. For example, from 1000, to 1200 and now 1050 gives
 * 50*100/200 = 25.
 */
private fun getPercentage(now: Long, from: Long, to: Long): Int {

    val x = to - from
    return ((now - from) * 100 / x).toInt()
}

private fun getUnixTimestamp(): Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() )

fun updateIndicator() {

indicator = getIndicator(getUnixTimestamp(), dateTimeStartLong, dateTimeEndLong)
}
}
