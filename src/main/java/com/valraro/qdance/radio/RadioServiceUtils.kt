/*
 * Tells whether the radio service runs by looking for its class name among the services the
 * activity manager lists as running.
 */
package com.valraro.qdance.radio

import android.app.ActivityManager
import android.content.Context

object RadioServiceUtils {

    @Suppress("DEPRECATION")
    @JvmStatic
    fun isRunning(context: Context): Boolean =
        (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .getRunningServices(Int.MAX_VALUE)
            .any { it.service.className == RadioService::class.java.name }
}
