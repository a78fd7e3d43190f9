package com.valraro.qdance.data

/**
 * The kinds of content that the tab screens list.
 */
enum class ContentType {
    HOME, NEWS, VIDEOS, SHOWS, EVENTS
}
