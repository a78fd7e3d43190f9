/*
 * Holds an event's map url, center point, zoom level and south-west and north-east corner
 * coordinates, Serializable; unlike Location, each pair lists lat before long.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class MapInfo(
    val event: String,
    val url: String,
    val centerLat: Double,
    val centerLong: Double,
    val zoomLevel: Double,
    val southWestLat: Double,
    val southWestLong: Double,
    val northEastLat: Double,
    val northEastLong: Double
) : Serializable
