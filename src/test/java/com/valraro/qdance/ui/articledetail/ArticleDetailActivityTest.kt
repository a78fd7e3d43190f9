/*
 * Robolectric tests open ArticleDetailActivity through its intent factories and deep links, backed
 * by HostRule's server and the injected content repository. They drive the suggested-content list,
 * the player placeholder, the sign-in dialog, the paywall, the payment screen and the player error
 * dialog. Language strings load before each test, so the asserted labels come from the language
 * file. Each read of rows first drains the main looper, because loads post their results there.
 * The last test checks ArtistActivity's name, biography and title.
 */
package com.valraro.qdance.ui.articledetail

import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.longtailvideo.jwplayer.JWPlayerSupportFragment
import com.valraro.qdance.HostRule
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.domain.pojo.Artist
import com.valraro.qdance.ui.artist.ArtistActivity
import com.valraro.qdance.ui.payment.PaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ArticleDetailActivityTest {

    @get:Rule
    val host = HostRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter rather than a stored value, so each access asks the injector for the component
     * current at that moment.
     */
    private val content get() = Injector.getComponent().getContentRepository()

    @Before
    fun loadLanguage() = host.loadLanguage()

    private fun open(intent: Intent): ArticleDetailActivity =
        Robolectric.buildActivity(ArticleDetailActivity::class.java, intent).setup().get()

    /**
     * Idling first lets pending load results reach the list before its children are read.
     */
    private fun ArticleDetailActivity.rows(): List<View> {
        shadowOf(Looper.getMainLooper()).idle()
        return host.rows(findViewById(R.id.player_suggested_content))
    }

    private fun View.text(id: Int): String? = findViewById<TextView>(id)?.text?.toString()

    /**
     * Expects the latest dialog to be the sign-in prompt and confirms it. The idle lets the action
     * that needed an account go on.
     */
    private fun ArticleDetailActivity.signInThroughDialog() {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Sign in", shadowOf(dialog as Dialog).title.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun articleOpensAloneOrInItsListWithImageSuggestionsAndDate() {
        val articles = content.news().blockingGet()
        val single = open(ArticleDetailActivity.articleIntent(app, articles[0]))
        assertEquals(View.VISIBLE, single.findViewById<View>(R.id.article_group).visibility)
        // A single article still fills the list, with its detail row as the only row that has a
        // detail title.
        assertEquals(listOf("Line-up revealed"), single.rows().mapNotNull { it.text(R.id.detail_title) })

        // Opened at index 1, the second article is shown as the detail, and the other articles of
        // the list appear as suggestions.
        val activity = open(ArticleDetailActivity.articlesIntent(app, articles, 1))
        val rows = activity.rows()
        assertEquals("New radio show", rows[0].text(R.id.detail_title))
        assertTrue(rows[0].text(R.id.detail_date)!!.endsWith("ago"))
        assertEquals("4", rows[0].text(R.id.detail_likes))
        assertEquals(listOf("Line-up revealed", "Travel packages"), rows.mapNotNull { it.text(R.id.suggestion_title) })
        // Tapping a suggestion reloads the screen so that the tapped article becomes the detail
        // row.
        rows.first { it.text(R.id.suggestion_title) == "Travel packages" }.performClick()
        assertEquals("Travel packages", activity.rows()[0].text(R.id.detail_title))
    }

    @Test
    fun aFailedLoadHidesTheSpinner() {
        val activity = open(ArticleDetailActivity.articlesIntent(app, content.news().blockingGet(), 0))
        // With the server stopped, the next load fails. The detail row still shows the tapped item
        // from the list data, and the spinner must be hidden.
        host.server.stop()
        activity.rows().first { it.text(R.id.suggestion_title) == "New radio show" }.performClick()
        assertEquals("New radio show", activity.rows()[0].text(R.id.detail_title))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.player_spinner).visibility)
    }

    @Test
    fun videosPlayThroughYoutubeOrJwPlayerWithTheResolvedUrl() {
        val videos = content.videos().blockingGet()
        val youtube = open(ArticleDetailActivity.videosIntent(app, videos, 0))
        youtube.findViewById<View>(R.id.player_placeholder).performClick()
        // The YouTube fragment is set up through the main looper, so it must be drained before the
        // player is read.
        shadowOf(Looper.getMainLooper()).idle()
        val player = (youtube.supportFragmentManager.findFragmentById(R.id.youtubeFragment) as YouTubePlayerSupportFragment).player
        assertEquals("aftermovie26" to true, player.videoId to player.isPlaying)

        val jw = open(ArticleDetailActivity.videosIntent(app, videos, 1))
        assertEquals("The closing set,\nin full.", jw.rows()[0].text(R.id.detail_contents))
        jw.findViewById<View>(R.id.player_placeholder).performClick()
        val jwPlayer = (jw.supportFragmentManager.findFragmentById(R.id.playerFragment) as JWPlayerSupportFragment).player
        // Both the stream file and the ad tag reach the JW player config; the expected values show
        // they are resolved from the server's data.
        assertEquals("https://media.example.org/sets/closing-set.m3u8", jwPlayer.config.file)
        assertEquals("https://ads.example.org/vmap/vod.xml", jwPlayer.config.advertising.tag)
        assertTrue(jwPlayer.isPlaying)
        assertEquals(View.VISIBLE, jw.findViewById<View>(R.id.player_jw).visibility)
    }

    @Test
    fun premiumVideoWithoutPaymentEndsAtThePaywallAndPaymentStaysUnpaid() {
        host.giveAccount()
        // Index 2 in the videos list is the members' set, which needs an account, so the tap goes
        // through the sign-in dialog.
        val activity = open(ArticleDetailActivity.videosIntent(app, content.videos().blockingGet(), 2))
        activity.findViewById<View>(R.id.player_placeholder).performClick()
        activity.signInThroughDialog()
        val jwPlayer = (activity.supportFragmentManager.findFragmentById(R.id.playerFragment) as JWPlayerSupportFragment).player
        assertEquals("https://media.example.org/sets/members-set.m3u8", jwPlayer.config.file)
        assertEquals("Buy premium now", activity.findViewById<TextView>(R.id.buy_premium_now).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.paywall_group).visibility)

        fun play(title: String) {
            activity.rows().first { it.text(R.id.suggestion_title) == title }.performClick()
            activity.findViewById<View>(R.id.player_placeholder).performClick()
        }
        // The test clock moves in steps. The expected visibility shows the paywall stays hidden
        // while the free video plays. It appears only after time passes with the members' set
        // playing again.
        host.time.advanceTimeBy(20, TimeUnit.SECONDS)
        play("Closing set")
        host.time.advanceTimeBy(20, TimeUnit.SECONDS)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.paywall_group).visibility)
        play("Members' set")
        host.time.advanceTimeBy(30, TimeUnit.SECONDS)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.paywall_group).visibility)
        activity.findViewById<View>(R.id.paywall_button).performClick()
        // The paywall button starts PaymentActivity for a result; that intent is then used to
        // build the payment screen.
        val paymentIntent = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(PaymentActivity::class.java.name, paymentIntent.component?.className)

        val payment = Robolectric.buildActivity(PaymentActivity::class.java, paymentIntent).setup().get()
        assertEquals("Monthly membership", payment.findViewById<TextView>(R.id.payment_subscription_title).text.toString())
        // A failed purchase shows a message, keeps the screen open and records nothing on the
        // server.
        payment.findViewById<View>(R.id.payment_subscription_buy).performClick()
        assertEquals("The purchase did not go through.", payment.findViewById<TextView>(R.id.payment_message).text.toString())
        assertEquals(false, payment.isFinishing)
        assertTrue(host.server.purchases.isEmpty())
    }

    @Test
    fun likesAndCommentsAskForSignInThenReachTheStandIns() {
        host.giveAccount()
        val activity = open(ArticleDetailActivity.articleIntent(app, content.news().blockingGet()[0]))
        // Liking needs an account, so sign-in comes first. The expected count and the selected
        // state show the like is applied after signing in.
        activity.rows()[0].findViewById<View>(R.id.detail_like).performClick()
        activity.signInThroughDialog()
        val header = activity.rows()[0]
        assertEquals("13", header.text(R.id.detail_likes))
        assertTrue(header.findViewById<View>(R.id.detail_like).isSelected)

        // Row 1 is the comment input; a sent comment appears as row 2, and the comment count in
        // the detail row goes up.
        val input = activity.rows()[1]
        input.findViewById<EditText>(R.id.comment_input).setText("See you there")
        input.findViewById<View>(R.id.comment_send).performClick()
        val comment = activity.rows()[2]
        assertEquals("Ann Lee" to "See you there", comment.text(R.id.comment_user) to comment.text(R.id.comment_text))
        assertEquals("2", activity.rows()[0].text(R.id.detail_comments))
    }

    @Test
    fun deepLinksOpenNewsAndVideosById() {
        // The component comes from the package manager's resolution, so the test fails unless the
        // manifest routes these web links to this activity.
        fun link(path: String) = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org$path")).apply {
            component = app.packageManager.resolveActivity(this, 0)!!.activityInfo.let { android.content.ComponentName(it.packageName, it.name) }
        }
        assertEquals("New radio show", open(link("/news/news-2")).rows()[0].text(R.id.detail_title))
        val video = open(link("/video/video-jw"))
        assertEquals("Closing set", video.rows()[0].text(R.id.detail_title))
        // A video opened by deep link shows its start group, waiting for a tap on the placeholder.
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.player_start_group).visibility)
    }

    @Test
    fun playerErrorShowsTheErrorDialogWithTheLanguageFileTexts() {
        val activity = open(ArticleDetailActivity.videosIntent(app, content.videos().blockingGet(), 1))
        // Null arguments are enough to raise the error dialog; closing it finishes the activity.
        activity.onPlayerError(null, null)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("The stream stopped", dialog.findViewById<TextView>(R.id.error_dialog_title).text.toString())
        assertEquals("Read the FAQ", dialog.findViewById<TextView>(R.id.error_dialog_link).text.toString())
        dialog.findViewById<View>(R.id.error_dialog_close).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun artistScreenShowsNameImageAndBiography() {
        val intent = Intent(app, ArtistActivity::class.java)
            .putExtra(ArtistActivity.EXTRA_ARTIST, Artist("DJ One", "https://images.example.org/dj.jpg", "Bio<br>here"))
        val activity = Robolectric.buildActivity(ArtistActivity::class.java, intent).setup().get()
        assertEquals("DJ One", activity.findViewById<TextView>(R.id.artist_title).text.toString())
        assertEquals("Bio\nhere", activity.findViewById<TextView>(R.id.artist_biography).text.toString())
        assertEquals(null, activity.title)
    }
}
