/*
 * Generic titled item list where neither field is nullable, yet data may be empty.
 */
package com.valraro.qdance.data.entity.home

data class ModuleEntity<T>(
    val title: String,
    val data: List<T>
)
