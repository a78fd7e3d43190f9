/*
 * Robolectric tests of SplashActivity and TutorialActivity, run against the content server held by
 * HostRule. The splash tests rewrite the app-status part of the served "init" resource to choose
 * between a block dialog, a forced or optional update dialog, and a normal start. They then read
 * the activities and services that were started. Resource overrides stay on the server for the
 * rest of a test, and the "tutorial_seen" preference in "qdance" decides whether a start goes to
 * the tutorial or to MainActivity.
 */
package com.valraro.qdance.ui.splash

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import com.longtailvideo.jwplayer.JWPlayerSupportFragment
import com.valraro.qdance.HostRule
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.radio.RadioService
import com.valraro.qdance.ui.main.MainActivity
import com.valraro.qdance.ui.tutorial.TutorialActivity
import me.relex.circleindicator.CircleIndicator
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashAndTutorialTest {

    @get:Rule
    val host = HostRule()
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Runs every task queued on the main looper, so work the activity posted (a dialog's click
     * handler, a loaded response) is done before the next assert.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Read once, on first use. Each withStatus call therefore starts from the served data file as
     * first read, not from the previous override.
     */
    private val init by lazy { host.server.resource("init")!! }

    /**
     * The search text must match the data file's app-status object character for character. If it
     * does not, replace changes nothing and the served init stays all false. The status passed in
     * replaces the three flags, and the update and block texts are appended after it.
     */
    private fun withStatus(status: String) = host.server.setResource("init", init
        .replace(""""AppStatusAndroid": {"updateAvailable": false, "updateRequired": false, "appBlocked": false}""",
            """"AppStatusAndroid": {$status, "updateText": "Version 2 is out", "updateButtonText": "Update",
               "updateUrl": "https://store.example.org/app", "appBlockedReason": "Closed for maintenance"}"""))

    /**
     * setup() drives create, start and resume; the idle then lets the posted start-up work finish.
     */
    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    /**
     * The newest dialog shown in the process, so after a second splash this is that splash's
     * dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /**
     * Robolectric removes the intent it returns, so each call gives the next started activity, or
     * null once none is left.
     */
    private fun SplashActivity.next() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun blockedAndForcedUpdateStopTheStart() {
        // All three flags are true, yet the message is the block reason and nothing starts: the
        // block takes precedence over both updates.
        withStatus(""""updateAvailable": true, "updateRequired": true, "appBlocked": true""")
        val blocked = splash()
        assertEquals("Closed for maintenance", dialog().message())
        assertEquals(null, blocked.next())

        withStatus(""""updateAvailable": false, "updateRequired": true, "appBlocked": false""")
        val forced = splash()
        assertEquals("Version 2 is out", dialog().message())
        assertEquals("Update", dialog().getButton(DialogInterface.BUTTON_POSITIVE).text.toString())
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Taking the view intent for the update URL here empties the queue, so the next line
        // proves that no other activity was started.
        assertEquals("https://store.example.org/app", shadowOf(forced).nextStartedActivity.dataString)
        assertEquals(null, forced.next())
    }

    @Test
    fun availableUpdateGoesOnToTheTutorialAndALaterStartToMain() {
        withStatus(""""updateAvailable": true, "updateRequired": false, "appBlocked": false""")
        val activity = splash()
        assertEquals("Version 2 is out", dialog().message())
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(TutorialActivity::class.java.name, activity.next())

        // commit() writes at once, so the next splash already sees the tutorial as seen.
        app.getSharedPreferences("qdance", 0).edit().putBoolean("tutorial_seen", true).commit()
        // resource() returns the current override, so this flips only updateAvailable in the
        // status that withStatus set, and no update dialog appears.
        host.server.setResource("init", host.server.resource("init")!!.replace(""""updateAvailable": true""", """"updateAvailable": false"""))
        val later = splash()
        // The radio service is started with the auto_play action as well as MainActivity.
        val autoPlay = shadowOf(app).nextStartedService
        assertEquals(RadioService::class.java.name to "auto_play", autoPlay.component?.className to autoPlay.action)
        assertEquals(MainActivity::class.java.name, later.next())
    }

    @Test
    fun serverErrorShowsTheErrorViewAndRetryRecovers() {
        // With the server down, the init request fails and the error view replaces the progress
        // view.
        host.server.stop()
        val activity = splash()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.error_root).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.splash_progress).visibility)
        assertEquals(listOf("Something went wrong. Check your connection and try again.", "Try again"),
            host.texts(activity.findViewById(R.id.error_root)))
        // After a restart, the retry loads init again. The tutorial has not been seen in this
        // test, so the start goes to TutorialActivity.
        host.server.start()
        activity.findViewById<View>(R.id.error_retry).performClick()
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.error_root).visibility)
        assertEquals(TutorialActivity::class.java.name, activity.next())
    }

    @Test
    fun tutorialPagesSkipToMainAndShowTheSignIn() {
        host.loadLanguage()
        val tutorial = Injector.getComponent().getContentRepository().config().blockingGet().tutorial
        val controller = Robolectric.buildActivity(TutorialActivity::class.java, TutorialActivity.createIntent(app, tutorial)).setup()
        val activity = controller.get()
        // Two tutorial pages give the pager two items and the indicator one child per page.
        assertEquals(2, activity.findViewById<ViewPager>(R.id.tutorial_pager).adapter!!.count)
        assertEquals(2, activity.findViewById<CircleIndicator>(R.id.tutorial_indicator).childCount)
        assertEquals(listOf("Welcome", "Hard dance, day and night.", "Radio", "Listen live, wherever you are.", "Sign in",
            "Create an account", "Skip"), host.texts(activity.window.decorView))
        val video = (activity.supportFragmentManager.findFragmentById(R.id.playerFragment) as JWPlayerSupportFragment).player
        assertEquals("https://media.example.org/tutorial.mp4" to true, video.config.file to video.config.repeat)

        host.giveAccount()
        activity.findViewById<View>(R.id.tutorial_login).performClick()
        // After sign-in succeeds, both the sign-in and the create-account buttons are hidden.
        assertEquals(View.GONE to View.GONE, activity.findViewById<View>(R.id.tutorial_login).visibility to activity.findViewById<View>(R.id.tutorial_signup).visibility)
        activity.findViewById<View>(R.id.tutorial_skip).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // Skipping marks the tutorial as seen, which a later splash reads to go straight to main.
        assertEquals(true, app.getSharedPreferences("qdance", 0).getBoolean("tutorial_seen", false))

        // A new TutorialActivity starts with sign-in hidden, so the signed-in state outlives the
        // first activity.
        val again = Robolectric.buildActivity(TutorialActivity::class.java, TutorialActivity.createIntent(app, tutorial)).setup().get()
        assertEquals(View.GONE, again.findViewById<View>(R.id.tutorial_login).visibility)
    }
}
