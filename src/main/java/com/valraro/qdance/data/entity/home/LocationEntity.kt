/*
 * Longitude and latitude pair in which either value may be null.
 */
package com.valraro.qdance.data.entity.home

data class LocationEntity(
    val lon: Double?,
    val lat: Double?
)
