/*
 * Ordered pages plus a video URL; Serializable, and its TutorialPage elements are Serializable
 * too.
 */
package com.valraro.qdance.domain.pojo.init

import java.io.Serializable

data class Tutorial(
    val pages: List<TutorialPage>,
    val tutorialVideoUrl: String
): Serializable
