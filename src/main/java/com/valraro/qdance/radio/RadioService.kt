/*
 * Keeps one Triton player at a time and releases the previous one on each new play. The show
 * fields are set before playback starts, so bound clients and the notification see the new show at
 * once. Playback state comes back through the player's state listener, which sets isPlaying, keeps
 * or drops the foreground notification and sends the broadcasts. The live path waits for the
 * config from the content repository, and its subscription stays in disposables until onDestroy.
 */
package com.valraro.qdance.radio

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.tritondigital.player.TritonPlayer
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.repository.ContentRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * Plays the radio in the foreground: the live station of the config, or a show's recording when
 * asked to play a URL. Tells the app through broadcasts when playback starts, stops and when the
 * stream reports new track data.
 */
class RadioService : Service() {

    /**
     * Handed to clients that bind, which then call the service directly; RadioConnection reads its
     * service property.
     */
    inner class RadioBinder : Binder() {
        val service: RadioService
            get() = this@RadioService
    }

    @Inject
    lateinit var contentRepository: ContentRepository

    /**
     * Null until the first play, replaced on every play and released in onDestroy.
     */
    private var player: TritonPlayer? = null
    private val disposables = CompositeDisposable()

    var isPlaying = false
        private set
    var isLive = false
        private set
    var showTitle: String? = null
        private set
    var artist: String? = null
        private set
    var imageUrl: String? = null
        private set

    override fun onCreate() {
        super.onCreate()
        Injector.getComponent().inject(this)
        // Notification channels exist only from Android O; NotificationCompat ignores the channel
        // id on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
    }

    override fun onBind(intent: Intent): IBinder = RadioBinder()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Goes to the foreground on every start command. Until play runs, the notification shows
        // the previous show title, or the app name if there was none.
        startForeground(NOTIFICATION_ID, notification())
        if (intent?.action == ACTION_PLAY_URL) {
            // If the URL extra is missing, null goes into the settings.
            val settings = Bundle().apply { putString(TritonPlayer.SETTINGS_STREAM_URL, intent.getStringExtra(EXTRA_URL)) }
            play(settings, false, intent.getStringExtra(EXTRA_SHOW), intent.getStringExtra(EXTRA_ARTIST), intent.getStringExtra(EXTRA_IMAGE))
        } else {
            // No action, or auto_play at start-up: the live station.
            contentRepository.config()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ config ->
                    val station = config.tritonConfig
                    val settings = Bundle().apply {
                        putString(TritonPlayer.SETTINGS_STATION_BROADCASTER, station.broadcaster)
                        putString(TritonPlayer.SETTINGS_STATION_NAME, station.name)
                        putString(TritonPlayer.SETTINGS_STATION_MOUNT, station.mount)
                    }
                    play(settings, true, station.name, null, null)
                }, { Timber.e(it, "no station to play") })
                .addTo(disposables)
        }
        // The system does not restart the service with this intent if it kills it.
        return START_NOT_STICKY
    }

    fun stop() {
        // Only stops the player. The STATE_STOPPED callback then clears isPlaying, broadcasts
        // RADIO_STOP and leaves the foreground.
        player?.stop()
    }

    private fun play(settings: Bundle, live: Boolean, title: String?, artist: String?, image: String?) {
        // Releases the old player before creating a new one, so the old stream does not keep
        // playing beside the new one.
        player?.release()
        isLive = live
        showTitle = title
        this.artist = artist
        imageUrl = image
        player = TritonPlayer(this, settings).apply {
            setOnStateChangedListener { _, state -> onStateChanged(state) }
            setOnCuePointReceivedListener { _, _ -> broadcast(EVENT_CUEPOINT) }
            play()
        }
    }

    /**
     * Any other state is ignored.
     */
    private fun onStateChanged(state: Int) {
        when (state) {
            TritonPlayer.STATE_PLAYING -> {
                isPlaying = true
                startForeground(NOTIFICATION_ID, notification())
                broadcast(RADIO_PLAYING)
            }
            TritonPlayer.STATE_STOPPED, TritonPlayer.STATE_ERROR -> {
                // A stop while not playing sends no broadcast, but an error always sends one.
                // Listeners therefore also learn of a stream that failed before it started.
                if (isPlaying || state == TritonPlayer.STATE_ERROR) {
                    isPlaying = false
                    broadcast(RADIO_STOP)
                }
                // true also removes the notification.
                stopForeground(true)
            }
        }
    }

    private fun broadcast(action: String) {
        // setPackage limits the broadcast to this app's own receivers.
        sendBroadcast(Intent(action).setPackage(packageName))
    }

    private fun notification() = NotificationCompat.Builder(this, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_play_miniplayer)
        .setContentTitle(showTitle ?: getString(R.string.app_name))
        .setContentText(artist)
        .build()

    override fun onDestroy() {
        disposables.dispose()
        player?.release()
        player = null
        super.onDestroy()
    }

    /**
     * ACTION_PLAY_URL and the EXTRA_ keys are what callers put in the start intent. RADIO_PLAYING,
     * RADIO_STOP and EVENT_CUEPOINT are the broadcast actions that receivers filter on.
     */
    companion object {
        const val ACTION_PLAY_URL = "play_url"
        const val EXTRA_URL = "extra_url"
        const val EXTRA_SHOW = "extra_show"
        const val EXTRA_ARTIST = "extra_artist"
        const val EXTRA_IMAGE = "extra_image"
        const val RADIO_PLAYING = "radio_playing"
        const val RADIO_STOP = "radio_stop"
        const val EVENT_CUEPOINT = "event_cuepoint"
        private const val CHANNEL_ID = "radio"
        private const val NOTIFICATION_ID = 1
    }
}
