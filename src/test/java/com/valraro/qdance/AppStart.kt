package com.valraro.qdance

import android.app.Activity
import android.content.Intent
import android.os.Looper
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (see the README): runs the app from its launcher activity with the content
 * API stand-in, follows each screen it opens to the next until one waits for the user, and
 * prints the texts that each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {

    @get:Rule
    val host = HostRule()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            println("${screen.simpleName}: ${host.texts(activity.window.decorView).joinToString(" | ")}")
            intent = shadowOf(activity).nextStartedActivity
        }
    }
}
