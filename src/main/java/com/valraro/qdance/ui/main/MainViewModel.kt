/*
 * Loads the home feed, picks which of its feeds to show, and turns tab taps into navigation items
 * or one-off signals for the main screen. One subject, state, carries the whole load: true while
 * loading, then a MainHomeFeed or a Throwable. The loading, feed and error streams are filtered
 * views of it. The chosen feed is also kept in homeFeed, which selectTab reads for the timetable
 * and map tabs. After each loaded feed, a permission request is signalled.
 */
package com.valraro.qdance.ui.main

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.domain.pojo.home.HomeFeed
import com.valraro.qdance.domain.pojo.home.LiveStatus
import com.valraro.qdance.dto.main.BottomNavigationItem
import com.valraro.qdance.ui.main.MainTabBar.MenuOption
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * The home feed and where the tabs lead. An active live entry gives the live feed, one that is
 * not yet active the offline feed, else the regular feed shows.
 */
class MainViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val preferences: SharedPreferences
) : ViewModel() {

    /**
     * [home] says that the event tab set applies.
     */
    class MainHomeFeed(val feed: HomeFeed, val home: Boolean)

    private val disposables = CompositeDisposable()
    /** The last load: true while loading, then the feed or the error. */
    private val state = BehaviorSubject.create<Any>()
    private val navigation = BehaviorSubject.create<BottomNavigationItem>()
    private val liveOverlayToggle = PublishSubject.create<Unit>()
    private val mapUnavailable = PublishSubject.create<Unit>()
    /**
     * A behavior subject, so an observer that subscribes after the feed has loaded still gets the
     * last request.
     */
    private val permissionRequest = BehaviorSubject.create<Unit>()
    private var homeFeed: HomeFeed? = null

    /**
     * Any state that is not true, whether a feed or an error, reads as not loading; no explicit
     * false is ever emitted.
     */
    fun subscribeLoading(handler: (Boolean) -> Unit): Disposable = state.map { it == true }.subscribe(handler)
    fun subscribeHomeFeed(handler: (MainHomeFeed) -> Unit): Disposable = state.ofType(MainHomeFeed::class.java).subscribe(handler)
    fun subscribeErrors(handler: (Throwable) -> Unit): Disposable = state.ofType(Throwable::class.java).subscribe(handler)
    fun subscribeNavigation(handler: (BottomNavigationItem) -> Unit): Disposable = navigation.subscribe(handler)
    fun subscribeLiveOverlayToggle(handler: () -> Unit): Disposable = liveOverlayToggle.subscribe { handler() }
    fun subscribeMapUnavailable(handler: () -> Unit): Disposable = mapUnavailable.subscribe { handler() }
    /**
     * The preference is read at each emission. Once onPermissionRequestShown has stored true, no
     * later request gets through.
     */
    fun subscribePermissionRequest(handler: () -> Unit): Disposable =
        permissionRequest.filter { !preferences.getBoolean(PERMISSION_REQUESTED, false) }.subscribe { handler() }

    fun loadHome() {
        state.onNext(true)
        contentRepository.home()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                val live = data.live?.firstOrNull()
                // Only the first live entry is considered. Example: a preload entry with an
                // offline feed present gives the offline feed, while a preload entry without one
                // falls to the regular feed. When the chosen feed is null, the load ends as an
                // error.
                val feed = when {
                    live?.status == LiveStatus.active -> live
                    live?.status == LiveStatus.preload && data.offline != null -> data.offline
                    else -> data.regular
                } ?: return@subscribe state.onNext(IllegalStateException("no feed"))
                homeFeed = feed
                // home is true for the live and offline feeds and false for the regular one.
                state.onNext(MainHomeFeed(feed, feed !is HomeFeed.Regular))
                permissionRequest.onNext(Unit)
            }, { state.onNext(it) })
            .addTo(disposables)
    }

    fun selectTab(option: MenuOption) {
        val feed = homeFeed
        when (option) {
            MenuOption.HOME -> navigation.onNext(BottomNavigationItem.Home)
            MenuOption.NEWS -> navigation.onNext(BottomNavigationItem.News)
            MenuOption.VIDEOS -> navigation.onNext(BottomNavigationItem.Videos)
            MenuOption.SHOWS -> navigation.onNext(BottomNavigationItem.Shows)
            MenuOption.EVENTS -> navigation.onNext(BottomNavigationItem.Events)
            MenuOption.MORE -> navigation.onNext(BottomNavigationItem.Other(MORE))
            // Timetable only acts for a Live or Offline feed. With the regular feed, or before any
            // load, the tap does nothing.
            MenuOption.TIMETABLE -> when (feed) {
                is HomeFeed.Live -> navigation.onNext(BottomNavigationItem.Timetable(feed.eventEdition.timetableUrl))
                is HomeFeed.Offline -> navigation.onNext(BottomNavigationItem.Timetable(feed.timetableUrl))
                else -> Unit
            }
            // Before a feed loads, homeFeed is null, so the map tab reports unavailable.
            MenuOption.MAP ->
                if (feed is HomeFeed.Live && feed.activateMap) navigation.onNext(BottomNavigationItem.MapItem) else mapUnavailable.onNext(Unit)
            MenuOption.LIVE_BUTTON -> liveOverlayToggle.onNext(Unit)
        }
    }

    fun openScreen(id: String, title: String) = navigation.onNext(BottomNavigationItem.Screen(id, title))

    fun onLiveOverlayClicked() = liveOverlayToggle.onNext(Unit)

    fun onPermissionRequestShown() {
        preferences.edit().putBoolean(PERMISSION_REQUESTED, true).apply()
    }

    override fun onCleared() = disposables.dispose()

    private companion object {
        const val PERMISSION_REQUESTED = "permission_requested"
        const val MORE = "more"
    }
}
