/*
 * Hosts the app's main screen: a bottom tab bar that swaps content fragments, a mini radio player
 * and a live-stream video overlay. MainViewModel drives loading, the home feed, tab navigation and
 * dialogs through Rx subscriptions that are made in onStart and cleared in onStop.
 * PlaylistViewModel supplies the current track, and its updates run only between onResume and
 * onPause. Playback state comes from two sources: polling the bound RadioService connection, and
 * broadcasts received while the activity is resumed. The home feed type decides which tabs are
 * built and which fragments are created.
 */
package com.valraro.qdance.ui.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.valraro.qdance.R
import com.valraro.qdance.core.analytics.TrackAnalytics
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.core.update.UpdateController
import com.valraro.qdance.data.ContentType
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.domain.pojo.Track
import com.valraro.qdance.domain.pojo.home.HomeFeed
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.dto.main.BottomNavigationItem
import com.valraro.qdance.radio.RadioConnection
import com.valraro.qdance.radio.RadioService
import com.valraro.qdance.ui.articledetail.ArticleDetailActivity
import com.valraro.qdance.ui.base.BaseActivity
import com.valraro.qdance.ui.content.ScreenType
import com.valraro.qdance.ui.other.FragmentFactory
import com.valraro.qdance.ui.player.PlayerActivity
import com.valraro.qdance.ui.playlist.PlaylistViewModel
import com.valraro.qdance.ui.push.PermissionRequestActivity
import com.valraro.qdance.ui.screen.ScreenFragmentFactory
import com.valraro.qdance.ui.splash.SplashActivity
import com.valraro.qdance.ui.timetable.TimetableFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import timber.log.Timber

class MainActivity : BaseActivity(),
    MainTabBar.OnNavigationItemSelectedListener,
    MainLiveStreamOverlayView.ComponentClickListener {

    companion object Intents

    @Inject lateinit var track: TrackAnalytics
    @Inject lateinit var languageController: LanguageController
    @Inject lateinit var updateController: UpdateController

    /**
     * Both factories come from the same Injector component; each is used only inside its own lazy
     * ViewModel factory below.
     */
    private val mainFactory = Injector.getComponent()
    private val playlistFactory = Injector.getComponent()

    /**
     * The custom factory runs only when the provider holds no MainViewModel yet, so an existing
     * instance is reused across configuration changes.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = mainFactory.createMainViewModel() as T
        })[MainViewModel::class.java]
    }
    private val playlistViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T = playlistFactory.createPlaylistViewModel() as T
        })[PlaylistViewModel::class.java]
    }

    /**
     * Bound in onStart and released in onStop; the play button, the status polling and the mini
     * player read isConnected, isPlaying, isLive and the show details from it.
     */
    private val radioServiceConnection = RadioConnection()

    /**
     * Holds every view-model subscription made in onStart; clearing it in onStop keeps a restart
     * from stacking duplicate observers.
     */
    private val disposables = CompositeDisposable()
    /**
     * Only carries checkPlaybackStatus retries; onStop drops any that are still pending.
     */
    private val handler = Handler()

    /**
     * Null until the first home load; it feeds the screen tracking title, the offline flag for
     * screen fragments and the HOME fragment's content.
     */
    private var homeFeed: HomeFeed?= null

    override val containerView: ViewGroup
        get() = container

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        // Injection must come before the languageController check below, because that check reads
        // an injected field.
        Injector.getComponent().inject(this)

        // Sends the user to the splash screen and ends this activity without wiring listeners or
        // loading the home feed.
        if (!languageController.isReady()) {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
            return
        }

        main_mini_player_play.setOnClickListener {
            // Pausing acts on the bound service directly; starting goes through a foreground
            // service start, and the spinner stays until a "radio_playing" broadcast marks the
            // player as playing.
            if (radioServiceConnection.isPlaying) {
                radioServiceConnection.pausePlayback()
                main_mini_player.setPlaying(false)
            }
            else {
                ContextCompat.startForegroundService(this, Intent(this, RadioService::class.java))
                main_mini_player.showLoading()
            }
        }

        main_radio_overlay.setOnClickListener {
            viewModel.onLiveOverlayClicked()
        }

        // The result arrives through subscribeHomeFeed, which is registered in onStart.
        viewModel.loadHome()

        updateController.checkForUpdate(this)
    }

    override fun onPause() {
        // Broadcasts and playlist updates stop before the activity leaves the resumed state,
        // mirroring the order used in onResume.
        unregisterPlaybackReceiver()
        playlistViewModel.stopUpdates()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        registerPlaybackReceiver()
        playlistViewModel.startUpdates()
        // Runs after the receiver is registered, so later broadcasts can refine the state it sets.
        checkPlaybackStatus()
    }

    override fun onStart() {
        super.onStart()

        radioServiceConnection.connect(this)

        // Each subscription is re-created on every start and disposed in onStop.
        viewModel.subscribeLoading { isLoading -> setLoadingVisible(isLoading) }.addTo(disposables)
        viewModel.subscribeHomeFeed { mainFeed -> onHomeLoaded(mainFeed) }.addTo(disposables)
        viewModel.subscribeNavigation { navigationItem -> onNewNavigationItem(navigationItem) }.addTo(disposables)
        viewModel.subscribeLiveOverlayToggle { toggleLiveOverlay() }.addTo(disposables)
        viewModel.subscribeErrors { showError(true) }.addTo(disposables)
        viewModel.subscribeMapUnavailable { showMapUnavailableDialog() }.addTo(disposables)
        viewModel.subscribePermissionRequest { openPermissionRequest() }.addTo(disposables)
        playlistViewModel.subscribeTrack { track -> updateMiniPlayer(track) }.addTo(disposables)
    }

    override fun onStop() {
        // Passing null removes every pending callback, which stops the checkPlaybackStatus retry
        // loop.
        handler.removeCallbacksAndMessages(null)

        radioServiceConnection.disconnect(this)

        disposables.clear()

        super.onStop()
    }

    override fun onBackPressed() {
        // Closes the activity even when tab fragments have been added to the back stack.
        finish()
    }

    override fun onComponentClick(clickedItem: VideoComponent, allItems: List<VideoComponent>) {
        // The index is -1 if clickedItem is not in allItems; it is passed on unchanged.
        val index = allItems.indexOf(clickedItem)
        val intent = ArticleDetailActivity.videosIntent(this, allItems, index)

        startActivity(intent)
    }

    /**
     * Only informs the view model; the actual fragment swap happens when subscribeNavigation emits
     * an item.
     */
    override fun onNavigationItemSelected(item: MainTabBar.MenuOption) = viewModel.selectTab(item)

    override fun reloadHome() {
        viewModel.loadHome()
    }

    private fun setLoadingVisible(isVisible: Boolean) {
        main_spinner.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * The feed is stored first so later tracking calls and createFragment see the current feed.
     */
    private fun onHomeLoaded(mainFeed: MainViewModel.MainHomeFeed) {
        homeFeed = mainFeed.feed

        // The player opens in live mode when mainFeed.home is true.
        main_mini_player.setOnClickListener { startPlayer(mainFeed.home) }

        // A live feed shows its video streams in the overlay and only gets a LIVE tab when streams
        // exist; an offline feed always gets the first tab set without LIVE.
        when (val feed = mainFeed.feed) {
            is HomeFeed.Live -> {
                setupTabs(mainFeed.home, feed.videoStreams.isNotEmpty())
                main_radio_overlay.showComponents(feed.videoStreams, this)
            }
            is HomeFeed.Offline -> setupTabs(true, false)
            else -> setupTabs(mainFeed.home, false)
        }
    }

    /**
     * Example: a Live feed with home true and two streams gives HOME, MAP, LIVE_BUTTON, TIMETABLE,
     * MORE; home false gives HOME, NEWS, VIDEOS, SHOWS, EVENTS, and hasLive is then ignored.
     */
    private fun setupTabs(hasVideos: Boolean, hasLive: Boolean) {
        val menu = ArrayList<MainTabBar.MenuOption>().also {
            if (hasVideos) {
                it.add(MainTabBar.MenuOption.HOME)
                it.add(MainTabBar.MenuOption.MAP)
                if (hasLive) {
                    it.add(MainTabBar.MenuOption.LIVE_BUTTON)
                }
                it.add(MainTabBar.MenuOption.TIMETABLE)
                it.add(MainTabBar.MenuOption.MORE)
            }
            else {
                it.add(MainTabBar.MenuOption.HOME)
                it.add(MainTabBar.MenuOption.NEWS)
                it.add(MainTabBar.MenuOption.VIDEOS)
                it.add(MainTabBar.MenuOption.SHOWS)
                it.add(MainTabBar.MenuOption.EVENTS)
            }
        }

        main_navigation.setMenu(menu)
        main_navigation.setOnNavigationItemSelectedListener(this)
        // Both branches start with HOME, so HOME is always the tab selected when the tabs are
        // rebuilt.
        main_navigation.setItemSelected(menu[0])
    }

    /**
     * For a live feed the screen is tracked as "name|title", e.g. "home|Festival"; otherwise only
     * the tracking name is sent, and nothing is tracked when the name is null.
     */
    private fun onNewNavigationItem(item: BottomNavigationItem) {
        item.trackingName?.let {
            (homeFeed as? HomeFeed.Live)?.let { feed ->
                track.trackScreen("$it|${feed.title}")
            } ?: track.trackScreen(it)
        }

        (findFragment(item) ?: createFragment(item))?.let { fragment ->
            supportFragmentManager.beginTransaction()
                    .replace(R.id.main_content_container, fragment, item.tag)
                    .addToBackStack(item.tag)
                    .commit()
        }
    }

    /**
     * Fragments are stored under item.tag, so a previously added fragment for the same item is
     * reused instead of being rebuilt.
     */
    private fun findFragment(item: BottomNavigationItem): Fragment? {
        return supportFragmentManager.findFragmentByTag(item.tag)
    }

    /**
     * MapItem yields null, so selecting it replaces nothing in the container.
     */
    private fun createFragment(item: BottomNavigationItem): Fragment? {
        return when (item) {
            is BottomNavigationItem.Screen -> ScreenFragmentFactory.create(item.id, item.title, homeFeed is HomeFeed.Offline)
            is BottomNavigationItem.News -> ScreenType.factory.create(ContentType.NEWS)
            is BottomNavigationItem.Home -> {
                // The HOME fragment receives the loaded feed when one exists, and is otherwise
                // created without feed data.
                homeFeed?.let { feed ->
                    ScreenType.factory.create(ContentType.HOME, feed)
                } ?: ScreenType.factory.create(ContentType.HOME)
            }
            is BottomNavigationItem.Videos -> ScreenType.factory.create(ContentType.VIDEOS)
            is BottomNavigationItem.Shows -> ScreenType.factory.create(ContentType.SHOWS)
            is BottomNavigationItem.Events -> ScreenType.factory.create(ContentType.EVENTS)
            is BottomNavigationItem.Timetable -> TimetableFragment.create(item.id)
            is BottomNavigationItem.Other -> FragmentFactory.create(item.id)
            is BottomNavigationItem.MapItem -> null
        }
    }

    private fun startPlayer(live: Boolean) {
        startActivity(PlayerActivity.create(this, live))
    }

    // Retries until the radio service is bound, then syncs the mini player state
    private fun checkPlaybackStatus() {
        // Polls every 300 ms from the main thread until the binding completes; the retries stop
        // once the service is connected or the activity is stopped.
        if (!radioServiceConnection.isConnected) {
            handler.postDelayed({ checkPlaybackStatus() }, 300)
        }
        else {
            main_mini_player.setPlaying(radioServiceConnection.isPlaying)
        }
    }

    private fun showMapUnavailableDialog() {
        AlertDialog.Builder(this).apply {
            setMessage(languageController.getString("map_not_available"))
            setPositiveButton(languageController.getString("alert_ok"), null)
            show()
        }
    }

    private fun openPermissionRequest() {
        startActivity(Intent(this, PermissionRequestActivity::class.java))
        viewModel.onPermissionRequestShown()
    }

    // Fades the live stream overlay in or out and swaps the tab icon accordingly
    private fun toggleLiveOverlay() {
        // isHidden is true when the overlay is fully opaque, so that case fades it out and any
        // other alpha fades it in.
        val isHidden = main_radio_overlay.alpha == 1F

        // The overlay is made visible before every animation so a fade-in from GONE can be seen.
        main_radio_overlay.visibility = View.VISIBLE

        main_radio_overlay.animate().alpha(if (isHidden) 0F else 1F)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)

                    // The overlay is set to GONE only after a fade-out finishes, so it stops
                    // taking touches only once it can no longer be seen.
                    if (isHidden) {
                        main_radio_overlay.visibility = View.GONE
                    }
                }
            })

        // The LIVE tab shows the open icon after a fade-out and the close icon while the overlay
        // is shown.
        main_navigation.updateMenuIcon(MainTabBar.MenuOption.LIVE_BUTTON,
            if (isHidden) R.drawable.ic_livestream else R.drawable.ic_livestream_close)
    }

    private fun updateMiniPlayer(track: Track) {
        // During non-live playback the service's show title and image replace the emitted track,
        // with a fixed drawable as the third argument; otherwise the track's title, artist and
        // cover are shown.
        if (radioServiceConnection.isPlaying && !radioServiceConnection.isLive) {
            main_mini_player.setTrackInfo(
                radioServiceConnection.showTitle,
                radioServiceConnection.imageUrl,
                R.drawable.playlist_artwork
            )
        }
        else {
            main_mini_player.setTrackInfo(track.Title, track.Artist, track.CoverImage)
        }
    }

    /**
     * Called on every resume; registration errors are logged instead of crashing the activity.
     */
    private fun registerPlaybackReceiver() {
        try {
            val filter = IntentFilter().apply {
                addAction("radio_playing")
                addAction("radio_stop")
                addAction("event_cuepoint")
            }

            registerReceiver(playbackReceiver, filter)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "unable to register receiver")
        } catch (e: IllegalStateException) {
            Timber.e(e, "unable to register receiver")
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged here rather than rethrown.
     */
    private fun unregisterPlaybackReceiver() {
        try {
            unregisterReceiver(playbackReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "unable to unregister receiver")
        } catch (e: IllegalStateException) {
            Timber.e(e, "unable to unregister receiver")
        }
    }

    /**
     * Active only between onResume and onPause; it updates the play state and asks the playlist
     * for a fresh track on start and cue-point events.
     */
    private val playbackReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "radio_playing" -> {
                    // Playback start also refreshes the track, so the mini player shows current
                    // info straight away.
                    main_mini_player.setPlaying(true)
                    playlistViewModel.refreshTrack()
                }
                "radio_stop" -> main_mini_player.setPlaying(false)
                "event_cuepoint" -> playlistViewModel.refreshTrack()
            }
        }
    }
}
