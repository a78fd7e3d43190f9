package com.valraro.qdance.data.entity

/**
 * An event's detail page: its modules may be absent.
 */
data class EventDetailEntity(
    val modules: EventModuleEntity?
)
