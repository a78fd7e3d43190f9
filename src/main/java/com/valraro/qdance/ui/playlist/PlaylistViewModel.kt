/*
 * Polls now playing while started and pushes each new track into a behavior subject that the
 * player screen reads on the main thread.
 */
package com.valraro.qdance.ui.playlist

import androidx.lifecycle.ViewModel
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.domain.pojo.Track
import com.valraro.qdance.domain.pojo.TrackData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * What the radio plays now, asked of the server at the config's refresh interval while started.
 */
class PlaylistViewModel @Inject constructor(private val contentRepository: ContentRepository) : ViewModel() {

    private val track = BehaviorSubject.create<Track>()
    private var updates: Disposable? = null

    /**
     * Emissions come from the polling chain's thread, hence observeOn.
     */
    fun subscribeTrack(handler: (Track) -> Unit): Disposable =
        track.observeOn(AndroidSchedulers.mainThread()).subscribe(handler)

    fun startUpdates() {
        // Stopping first keeps a single polling chain when startUpdates is called twice.
        stopUpdates()
        // The first request fires at once, then one every interval seconds. concatMapSingle waits
        // for each request to finish before starting the next, and any error ends polling until
        // startUpdates runs again.
        updates = contentRepository.config()
            .flatMapObservable { Observable.interval(0, it.contentConfig.nowPlayingRefreshInterval, TimeUnit.SECONDS) }
            .concatMapSingle { contentRepository.nowPlaying() }
            .subscribe(::publish, ::logError)
    }

    fun stopUpdates() {
        updates?.dispose()
        updates = null
    }

    fun refreshTrack() {
        contentRepository.nowPlaying().subscribe(::publish, ::logError)
    }

    private fun publish(data: TrackData) {
        // A response without NowPlaying keeps the last track.
        data.NowPlaying?.let(track::onNext)
    }

    private fun logError(error: Throwable) = Timber.e(error, "now playing unavailable")

    override fun onCleared() = stopUpdates()
}
