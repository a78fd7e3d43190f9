/*
 * Holds one event's details as a data class, with nearly every field nullable. The start date is
 * kept private as an untyped value and exposed only as a Long through getDateStart.
 */
package com.valraro.qdance.data.entity.home

/**
 * Equality, hashing and copy cover every constructor parameter, including the private dateStart.
 * soldOut defaults to false when omitted, while the eight map Doubles have no defaults and must
 * always be supplied.
 */
data class EventEntity(
        val contentfulId: String?,
        val slug: String?,
        val title: String?,
        val subTitle: String?,
        val contents: String?,
        val detailUrl: String?,
        val location: LocationEntity?,
        val locationText: String?,
        private val dateStart: Any?,
        val dateEnd: Long?,
        val imageUrl: String?,
        val datePublished: String?,
        val soldOut: Boolean = false,
        val enableTimetable: Boolean?,
        val ticketSalesUrl: String?,
        val ticketsAvailableFrom: Any?,
        val travelPackagesAvailableFrom: Any?,
        val travelPackagesUrl: String?,
        val paylogicEventId: String?,
        val ticket: Any?,
        val mapBox: String?,
        val mapCenterpointLatitude: Double,
        val mapCenterpointLongitude: Double,
        val mapZoomlevel: Double,
        val mapSouthWestLatitude: Double,
        val mapSouthWestLongitude: Double,
        val mapNorthEastLatitude: Double,
        val mapNorthEastLongitude: Double,
        val relatedEvent: Any?,
        val timetableUrl: String?,
        val faqsUrl: String?,
        val mapOfflineUrl: String?,
        val preRegistrationEnabled: Boolean?,
        val preRegistrationCopy: String?,
        val preRegistrationThankYouCopy: String?
) {
    // The raw start date arrives as a Double; anything else yields null.
    fun getDateStart(): Long? {
        // toLong truncates toward zero, so 1.5E12 becomes 1500000000000 and 12.9 becomes 12. A
        // value that is not a Double makes the safe cast give null, so the result is null.
        return try {
            (dateStart as? Double)?.toLong()
        } catch (e: ClassCastException) {
            null
        }
    }
}
