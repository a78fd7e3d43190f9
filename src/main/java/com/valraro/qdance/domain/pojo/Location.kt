/*
 * Holds a long and lat pair as Doubles, Serializable; positional construction takes long first,
 * then lat.
 */
package com.valraro.qdance.domain.pojo

import java.io.Serializable

data class Location(
    val long: Double,
    val lat: Double
): Serializable
