/*
 * Shows one show passed in the intent: its image, title, time slot, repeat info, presenters and
 * HTML description. It also offers a button that plays the last episode through the radio service
 * and a button that adds the next episode to the calendar. If the language controller is not
 * ready, the user is sent to the splash screen instead. The radio connection is held between
 * onStart and onStop so the play button can pause whatever is playing. Viewing, playing and
 * reminders are each reported to analytics.
 */
package com.valraro.qdance.ui.showdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.valraro.common.view.inflate
import com.valraro.qdance.core.analytics.TrackAnalytics
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.language.LanguageController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.Artist
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent
import com.valraro.qdance.radio.RadioConnection
import com.valraro.qdance.radio.RadioService
import com.valraro.qdance.ui.artist.ArtistActivity
import com.valraro.qdance.ui.splash.SplashActivity
import com.valraro.qdance.util.toSpanned
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_show_detail.*
import kotlinx.android.synthetic.main.show_presenter.view.*

class ShowDetailActivity: AppCompatActivity() {

    companion object {
        /**
         * onCreate reads the show back from the "extra_show" extra with getSerializableExtra, so
         * this is the intended way to start the screen.
         */
        fun createIntent(context: Context, show: ShowComponent): Intent {
            return Intent(context, ShowDetailActivity::class.java).apply {
                putExtra("extra_show", show)
            }
        }
    }

    private lateinit var show: ShowComponent
    private val radioConnection = RadioConnection()
    @Inject lateinit var languageController: LanguageController
    @Inject lateinit var track: TrackAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_show_detail)
        setSupportActionBar(show_detail_toolbar)
        // Injection has to run before languageController and track are used below.
        Injector.getComponent().inject(this)
        // Returning here means the show extra is never read and no views are filled in.
        if (!languageController.isReady()) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        show_detail_toolbar.setNavigationIcon(R.drawable.ic_navigation_back)
        // The cast fails if the activity was started without the extra.
        show = intent.getSerializableExtra("extra_show") as ShowComponent
        track.trackShowDetail(show.title)
        Glide.with(this).load(show.imageUrl).apply(RequestOptions.centerCropTransform()).into(show_detail_image)
        // Clearing the toolbar title leaves show_detail_title as the only place the title appears.
        title = null
        show_detail_title.text = show.title
        show_detail_timeslot.text = show.time
        show_detail_timerepeat.text = show.dateInfo
        show_detail_playlast.apply {
            // With no last-show URL there is nothing to play, so the button is hidden.
            if (show.lastShowUrl == null) {
                visibility = View.GONE
            } else {
                setOnClickListener {
                    // Current playback is paused before the service is told to play the URL.
                    if (radioConnection.isPlaying) {
                        radioConnection.pausePlayback()
                    }
                    Intent(this@ShowDetailActivity, RadioService::class.java).run {
                        action = "play_url"
                        putExtra("extra_url", show.lastShowUrl)
                        putExtra("extra_show", show.title)
                        // When the show has no presenter, an empty artist name is sent.
                        putExtra("extra_artist", show.presenter.firstOrNull()?.name ?: "")
                        putExtra("extra_image", show.imageUrl)
                        startService(this)
                    }
                    track.trackPlayLastShow(show.title)
                }
            }
        }
        show_detail_reminder.apply {
            // A next-show date that is null or 0 means no upcoming episode, so the reminder button
            // is hidden.
            visibility =  if (show.nextShowDate == null || show.nextShowDate == 0L) {
                View.GONE
            } else {
                View.VISIBLE
            }
            setOnClickListener {
                // The local copy lets the compiler smart-cast the nullable date to non-null.
                val nextShowDate = show.nextShowDate
                if (nextShowDate != null) {
                    // The date is stored in seconds but the calendar expects milliseconds, so
                    // 1,500,000,000 becomes 1,500,000,000,000.
                    Intent(Intent.ACTION_INSERT)
                            .setData(CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, TimeUnit.SECONDS.toMillis(nextShowDate))
                            .putExtra(CalendarContract.Events.TITLE, show.title)
                            .putExtra(CalendarContract.Events.DESCRIPTION, show.contents)
                            .run {
                                startActivity(this)
                            }
                    track.trackShowReminder(show.title)
                }
            }
        }
        // With no presenters the whole section is hidden; otherwise one row is added per artist.
        if (show.presenter.isEmpty()) {
            show_detail_presenter.visibility = View.GONE
        } else {
            show.presenter.forEach { artist ->
                addPresenter(artist)
            }
        }
        show_detail_description.text = show.contents.toSpanned()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar's up arrow closes this screen like the back button. The item is still passed
        // on to super.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // This connect is paired with the disconnect in onStop, so isPlaying and pausePlayback are
        // only used while the screen is visible.
        radioConnection.connect(this)
    }

    override fun onStop() {
        radioConnection.disconnect(this)
        super.onStop()
    }

    // Inflates a presenter row inside show_detail_presenters and loads the artist's cropped image
    // into it. A tap on the row opens ArtistActivity with that artist.
    private fun addPresenter(artist: Artist) {
        with(show_detail_presenters) {
            val view = inflate(R.layout.show_presenter)
            Glide.with(this@ShowDetailActivity).load(artist.imageUrl).apply(RequestOptions.centerCropTransform()).into(view.show_detail_artist_image)
            view.show_detail_artist.text = artist.name
            view.setOnClickListener {
                startActivity(Intent(this@ShowDetailActivity, ArtistActivity::class.java).putExtra(ArtistActivity.EXTRA_ARTIST, artist))
            }
            addView(view)
        }
    }
}
