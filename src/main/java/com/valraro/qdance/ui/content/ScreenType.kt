package com.valraro.qdance.ui.content

/**
 * The tab screens that list content; [factory] makes them by their content type.
 */
object ScreenType {
    val factory = ContentFragment
}
