/*
 * Generic response wrapper whose payload of type T may be null.
 */
package com.valraro.qdance.data.entity

data class ResponseEntity<T>(
    val data: T?
)
