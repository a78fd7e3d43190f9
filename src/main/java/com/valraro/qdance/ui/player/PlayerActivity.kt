/*
 * Shows the now-playing track or the playing show, with a play/stop button for the radio service.
 * Between onStart and onStop it holds the radio connection, a track subscription and a receiver
 * for play and stop broadcasts. Between onResume and onPause the view model polls now playing.
 * Each broadcast updates the button and asks for a fresh track. showTrack uses the connection and
 * the live extra to choose between the track and the show.
 */
package com.valraro.qdance.ui.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.domain.pojo.Track
import com.valraro.qdance.radio.RadioConnection
import com.valraro.qdance.radio.RadioService
import com.valraro.qdance.ui.playlist.PlaylistViewModel
import com.valraro.qdance.util.load
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

/**
 * The radio in full: what plays (the station's track, or the show when a show plays) and a
 * button that plays or stops it.
 */
class PlayerActivity : AppCompatActivity() {

    private val radioConnection = RadioConnection()
    private val disposables = CompositeDisposable()
    /**
     * The factory builds the view model through the injector. The provider calls it only when this
     * activity's store has no PlaylistViewModel yet, so the instance outlives configuration
     * changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = Injector.getComponent().createPlaylistViewModel() as T
        })[PlaylistViewModel::class.java]
    }

    private val playbackReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // RADIO_PLAYING means playing; the other registered action, RADIO_STOP, means stopped.
            setPlaying(intent.action == RadioService.RADIO_PLAYING)
            viewModel.refreshTrack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        findViewById<ImageView>(R.id.player_play).setOnClickListener { togglePlayback() }
    }

    override fun onStart() {
        super.onStart()
        radioConnection.connect(this)
        viewModel.subscribeTrack { showTrack(it) }.addTo(disposables)
        val filter = IntentFilter().apply {
            addAction(RadioService.RADIO_PLAYING)
            addAction(RadioService.RADIO_STOP)
        }
        // The flag overload exists from API 33, and RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(playbackReceiver, filter)
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.startUpdates()
    }

    override fun onPause() {
        viewModel.stopUpdates()
        super.onPause()
    }

    override fun onStop() {
        // Undoes onStart in reverse order. The receiver must be unregistered here because it is
        // registered again on every onStart.
        unregisterReceiver(playbackReceiver)
        disposables.clear()
        radioConnection.disconnect(this)
        super.onStop()
    }

    private fun showTrack(track: Track) {
        // Example: when opened with create(context, false) while a non-live show plays, the show's
        // title and image replace the track and the artist is blank. A missing extra counts as
        // live, so the track shows.
        val showPlays = !intent.getBooleanExtra(EXTRA_LIVE, true) && radioConnection.isPlaying && !radioConnection.isLive
        findViewById<TextView>(R.id.player_track).text = if (showPlays) radioConnection.showTitle else track.Title
        findViewById<TextView>(R.id.player_artist).text = if (showPlays) null else track.Artist
        findViewById<ImageView>(R.id.player_cover).load(if (showPlays) radioConnection.imageUrl else track.CoverImage)
        setPlaying(radioConnection.isPlaying)
    }

    private fun togglePlayback() {
        if (radioConnection.isPlaying) {
            radioConnection.pausePlayback()
            setPlaying(false)
        } else {
            // Starting does not change the icon. The icon changes when RADIO_PLAYING arrives or at
            // the next showTrack.
            ContextCompat.startForegroundService(this, Intent(this, RadioService::class.java))
        }
    }

    private fun setPlaying(playing: Boolean) {
        findViewById<ImageView>(R.id.player_play).setImageResource(if (playing) R.drawable.ic_stop_miniplayer else R.drawable.ic_play_miniplayer)
    }

    companion object {
        private const val EXTRA_LIVE = "extra_live"

        fun create(context: Context, live: Boolean): Intent =
            Intent(context, PlayerActivity::class.java).putExtra(EXTRA_LIVE, live)
    }
}
