package app.common.core.style

import android.graphics.Color

/**
 * The brand gradient: its colours and where each one sits along it.
 */
object GradientColors {

    @JvmStatic
    fun getColors(): IntArray = intArrayOf(Color.parseColor("#E4007C"), Color.parseColor("#7B1FA2"), Color.parseColor("#3F51B5"))

    @JvmStatic
    fun getPositions(): FloatArray = floatArrayOf(0f, 0.5f, 1f)
}
