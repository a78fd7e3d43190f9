/*
 * Robolectric checks on app-wide wiring. They confirm the application type and its injection
 * component. They check that `QdanceTextView` and `QdanceButton` share one language controller and
 * take their text from key attributes, falling back to the key itself. They check that the
 * messaging service hands pushes to Appboy and registers a token only once user data is set, and
 * that the cast options name their receiver.
 */
package com.valraro.qdance.app

import android.os.Bundle
import com.appboy.Appboy
import com.google.firebase.messaging.RemoteMessage
import com.valraro.qdance.R
import com.valraro.qdance.cast.QdanceOptionsProvider
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.entity.UserEntity
import com.valraro.qdance.notifications.QFirebaseMessagingService
import com.valraro.qdance.ui.views.QdanceButton
import com.valraro.qdance.ui.views.QdanceTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun applicationBuildsTheComponentThatInjectsTextViews() {
        assertTrue(app is InjectApp)
        assertTrue(Injector.getComponent() is InjectComponent)
        val first = QdanceTextView(app)
        // Strings are set through the first view only; the later views see them because the
        // controller is shared.
        first.ls.setStrings(mapOf("greeting" to "Hello", "join" to "Join now"))

        val byAttribute = QdanceTextView(app, Robolectric.buildAttributeSet().addAttribute(R.attr.textKey, "greeting").build())
        assertSame(first.ls, byAttribute.ls)
        assertEquals("Hello", byAttribute.text.toString())
        byAttribute.setTextKey("missing")
        // A key with no string shows the key itself.
        assertEquals("missing", byAttribute.text.toString())
        val button = QdanceButton(app, Robolectric.buildAttributeSet().addAttribute(R.attr.buttonTextKey, "join").build())
        assertEquals("Join now", button.text.toString())
    }

    @Test
    fun pushMessagesReachBrazeAndTokensOnlyWithUserData() {
        val service = Robolectric.buildService(QFirebaseMessagingService::class.java).create().get()
        // The push payload travels in the message bundle under "t".
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("t", "New set online") }))
        assertEquals("New set online", Appboy.getInstance(app).pushMessages.last().getString("t"))

        service.onNewToken("token-without-user")
        // With no user data the token must not reach Appboy.
        assertNotEquals("token-without-user", Appboy.getInstance(app).registeredPushToken)
        // Setting the user on the component's `userPii` is what allows the next token to be
        // registered.
        Injector.getComponent().userPii.user = UserEntity("Ann", "Lee", null, "uid", "ann@example.org", null, null, 1990, 1, 2)
        service.onNewToken("token-with-user")
        assertEquals("token-with-user", Appboy.getInstance(app).registeredPushToken)
    }

    @Test
    fun castOptionsNameTheReceiver() {
        val provider = QdanceOptionsProvider()
        assertEquals("CC1AD845", provider.getCastOptions(app).receiverApplicationId)
        // No extra cast session providers are offered.
        assertNull(provider.getAdditionalSessionProviders(app))
    }
}
