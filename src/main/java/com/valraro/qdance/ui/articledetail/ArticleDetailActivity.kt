/*
 * Shows one article or video, taken from a deep link or from the launch extras, above a list of
 * suggestions, and plays video through either JW Player or YouTube. The ViewModel decides what to
 * show: onStart subscribes to its streams, each emission calls a private handler here, and onStop
 * clears those subscriptions. Before a player starts, playback on the bound RadioConnection is
 * paused, and displaying new content stops whatever was playing. Premium content sends the user to
 * PaymentActivity, and a successful result hides the paywall and asks the ViewModel to play again.
 * The companion builds the launch intents and turns a one-item list into a single-item intent.
 */
package com.valraro.qdance.ui.articledetail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragment
import com.longtailvideo.jwplayer.JWPlayerSupportFragment
import com.longtailvideo.jwplayer.JWPlayerView
import com.longtailvideo.jwplayer.configuration.PlayerConfig
import com.longtailvideo.jwplayer.media.ads.AdSource
import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.social.SocialAction
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.dto.LoginDialogData
import com.valraro.qdance.radio.RadioConnection
import com.valraro.qdance.ui.articledetail.adapter.view.ArticleDetailView
import com.valraro.qdance.ui.payment.PaymentActivity
import com.valraro.qdance.ui.views.QdanceButton
import com.valraro.qdance.ui.views.QdanceTextView
import com.valraro.qdance.core.analytics.TrackAnalytics
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.ui.base.BaseActivity
import com.valraro.qdance.util.load
import com.valraro.qdance.view.dialog.LoginDialog
import common.kit.core.ui.list.component.Listener
import common.kit.extensions.view.showOverlay
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.io.Serializable
import javax.inject.Inject
import timber.log.Timber

/**
 * Acts as the ArticleDetailView the adapter rows call back into, as the YouTube initialization
 * listener, and as the ExoPlayer AnalyticsListener that JW Player reports to when a PlayerUrl asks
 * for analytics.
 */
class ArticleDetailActivity : BaseActivity(), ArticleDetailView, YouTubePlayer.OnInitializedListener,
    AnalyticsListener {
    @Inject
    lateinit var track: TrackAnalytics

    @Inject
    lateinit var ls: LanguageController
    /**
     * Assigned in onCreate from the player fragment, so any method that touches it must run after
     * onCreate.
     */
    private lateinit var jwPlayer: JWPlayerView
    private lateinit var youtubeFragment: YouTubePlayerSupportFragment
    /**
     * Stays null until YouTube initialization succeeds; stopPlayback releases it through a safe
     * call.
     */
    private var youTubePlayer: YouTubePlayer? = null
    private var castMenuItem: MenuItem? = null
    /**
     * Connected in onStart and disconnected in onStop; stopRadio pauses it only while it is
     * connected.
     */
    private val radioController = RadioConnection()
    private val factory = Injector.getComponent()

    /**
     * Created lazily on first use. The factory ignores modelClass and always returns
     * articleDetailViewModel(), so it can only serve the ArticleDetailViewModel it is asked for
     * here; the provider keeps that instance across configuration changes.
     */
    private val viewModel: ArticleDetailViewModel by lazy {
        ViewModelProviders
            .of(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel?> create(modelClass: Class<T>): T =
                    factory.articleDetailViewModel() as T
            })[ArticleDetailViewModel::class.java]
    }

    /**
     * Starts empty and is filled by displayArticle and displayVideo. Row clicks go to the
     * ViewModel, and this activity is passed in as the ArticleDetailView for likes, comments and
     * the player root.
     */
    private val adapter: ArticleDetailAdapter =
        ArticleDetailAdapter(emptyList(), object : Listener {
            override fun onArticleClick(article: ArticleComponent) {
                viewModel.openArticle(article)
            }

            override fun onVideoClick(video: VideoComponent) {
                viewModel.openVideo(video)
            }
        }, this)

    private val disposables = CompositeDisposable()
    /**
     * Written by openYoutube and read by onInitializationSuccess, so the YouTube player loads the
     * id from the most recent openYoutube call.
     */
    private var videoId: String = ""

    /**
     * Swaps the player start controls for the article header and image. It scrolls the suggestions
     * back to the top before replacing them, then stops any video left over from the previous
     * item.
     */
    private fun displayArticle(display: ArticleDetailViewModel.ArticleDisplay) {
        findViewById<Group>(R.id.player_start_group).visibility = View.GONE
        findViewById<Group>(R.id.article_group).visibility = View.VISIBLE
        val articleImage: ImageView = findViewById(R.id.article_image)
        articleImage.load(display.article.imageUrl)
        scrollSuggestedToTop()
        adapter.setItems(display.suggestions)
        stopPlayback()
    }

    /**
     * Pauses the radio, then shows the JW Player container and hides the YouTube views and start
     * controls. For premium URLs a purchase overlay is laid over the player, and its button is
     * brought to the front so it stays clickable above the overlay. The cast menu item is shown
     * only on this path.
     */
    private fun startJwPlayer(url: ArticleDetailViewModel.PlayerUrl) {
        stopRadio()
        if (url.premium) {
            jwPlayer.showOverlay(R.layout.buy_premium, true)
            findViewById<QdanceButton>(R.id.buy_premium_now).bringToFront()
            findViewById<QdanceButton>(R.id.buy_premium_now).setOnClickListener {
                showPaymentActivity()
            }
        }

        castMenuItem?.isVisible = true
        findViewById<View>(R.id.youtube_filler).visibility = View.GONE
        findViewById<FrameLayout>(R.id.player_youtube).visibility = View.GONE
        findViewById<FrameLayout>(R.id.player_jw).visibility = View.VISIBLE
        findViewById<Group>(R.id.player_start_group).visibility = View.GONE
        val builder = PlayerConfig.Builder()
            .file(url.file)
            .autostart(true)
        // With no ad tag the config carries no advertising; with one it becomes a VMAP schedule
        // whose source is VAST.
        url.adTag?.let { adTag ->
            builder.advertising(
                VMAPAdvertising(AdSource.VAST, adTag)
            )
        }
        jwPlayer.setup(builder.build())
        // The listener is attached only when the URL asks for analytics, so onPlayerStateChanged
        // and onPlayerError fire only for those streams.
        if (url.analytics) {
            jwPlayer.setAnalyticsListener(this)
        }
        jwPlayer.play()
    }

    /**
     * Shows the video's placeholder image and start controls without starting playback. Tapping
     * the placeholder calls viewModel.play() (see setupPlaceholderClick).
     */
    private fun displayVideo(display: ArticleDetailViewModel.VideosDisplay) {
        findViewById<Group>(R.id.player_start_group).visibility = View.VISIBLE
        findViewById<Group>(R.id.article_group).visibility = View.GONE

        val playerPlaceholder: ImageView = findViewById(R.id.player_placeholder)
        playerPlaceholder.load(display.video.imageUrl)

        scrollSuggestedToTop()
        adapter.setItems(display.suggestions)
        stopPlayback()
    }

    override fun onDislike(component: UIComponent) {
        viewModel.socialAction(component, SocialAction.dislike)
    }

    /**
     * Builds a custom error dialog from localized strings. The underlined link opens the FAQ URI
     * from PaymentActivity, and the close icon finishes the whole activity, not just the dialog.
     */
    override fun onPlayerError(
        eventTime: AnalyticsListener.EventTime?,
        error: ExoPlaybackException?
    ) {
        val view = LayoutInflater.from(this).inflate(R.layout.error_dialog, null).apply {
            val title: QdanceTextView = findViewById(R.id.error_dialog_title)
            title.text = ls.getString("stream_error_title")
            val message: TextView = findViewById(R.id.error_dialog_message)
            message.text = ls.getString("stream_error_message")
            val link: TextView = findViewById(R.id.error_dialog_link)
            link.text = ls.getString("stream_error_link")
            link.paintFlags = link.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            link.setOnClickListener {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        PaymentActivity.faqUri()
                    )
                )
            }
            findViewById<ImageView>(R.id.error_dialog_close).setOnClickListener {
                finish()
            }
        }
        val builder = AlertDialog.Builder(this).apply { setView(view) }
        builder.show()
    }

    /**
     * Reports playing only when the state is READY and playWhenReady is set. Every other pair
     * reports paused; for example BUFFERING with playWhenReady true calls onPaused.
     */
    override fun onPlayerStateChanged(
        eventTime: AnalyticsListener.EventTime?,
        playWhenReady: Boolean,
        playbackState: Int
    ) {
        if (playbackState == Player.STATE_READY && playWhenReady) {
            viewModel.onPlaying()
        } else {
            viewModel.onPaused()
        }
    }

    override fun onCommentPosted(comment: String) {
        viewModel.postComment(comment)
    }

    /**
     * The confirm callback starts the ViewModel login and adds it to disposables, so onStop
     * cancels it along with the observers.
     */
    private fun askUserLogin(data: LoginDialogData) {
        LoginDialog(findViewById<ViewGroup>(R.id.player_suggested_content).context, data, {
            viewModel.login().addTo(disposables)
        }).show()
    }

    /**
     * Errors are only logged, and the spinner is hidden so the screen does not stay stuck in the
     * loading state.
     */
    private fun onError(e: Throwable) {
        Timber.d(e)
        setLoadingState(false)
    }

    private fun setLoadingState(visible: Boolean) {
        findViewById<ProgressBar>(R.id.player_spinner).visibility =
            if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Handles only ACTION_VIEW intents, using the last path segment as the id, which may be null.
     * "news" is checked before "video", so a path containing both opens an article; for example a
     * path of /news/123 calls openArticleById("123"). Returns true when the intent was handled, so
     * callers skip their fallback.
     */
    private fun handleDeepLink(intent: Intent): Boolean {
        val action = intent.action
        val data = intent.data
        Timber.d("intent: $action $data")
        if (Intent.ACTION_VIEW == action) {
            if (data?.path?.contains("news") == true) {
                viewModel.openArticleById(data?.lastPathSegment)
                return true
            }
            if (data?.path?.contains("video") == true) {
                viewModel.openVideoById(data?.lastPathSegment)
                return true
            }
        }
        return false
    }

    /**
     * Mirrors startJwPlayer for YouTube, but leaves the cast item hidden. The fragment is
     * initialized on every call, and the id is kept for onInitializationSuccess. The scroll is
     * posted so it runs after the visibility changes above have been laid out.
     */
    private fun openYoutube(id: String) {
        stopRadio()
        findViewById<View>(R.id.youtube_filler).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.player_jw).visibility = View.GONE
        findViewById<Group>(R.id.player_start_group).visibility = View.GONE
        findViewById<FrameLayout>(R.id.player_youtube).visibility = View.VISIBLE
        youtubeFragment.initialize(getString(R.string.google_api_key), this)
        videoId = id
        findViewById<RecyclerView>(R.id.player_suggested_content).post {
            scrollSuggestedToTop()
        }
    }

    /**
     * Clearing the scroll flags stops the toolbar area that holds the player from collapsing; only
     * the video paths call this.
     */
    private fun disableAppBarScroll() {
        val params = findViewById<CollapsingToolbarLayout>(R.id.detail_appbar)
            .layoutParams as AppBarLayout.LayoutParams
        params.scrollFlags = 0
    }

    private fun hasArticleExtra(): Boolean =
        intent.hasExtra(ArticleDetailActivity.Companion.EXTRA_ARTICLE_COMPONENT)

    private fun hasArticlesListExtra(): Boolean =
        intent.hasExtra(ArticleDetailActivity.Companion.EXTRA_ARTICLES_COMPONENT_LIST)

    private fun hasVideosListExtra(): Boolean =
        intent.hasExtra(ArticleDetailActivity.Companion.EXTRA_VIDEOS_COMPONENT_LIST)

    private fun setupSuggestedList() {
        findViewById<RecyclerView>(R.id.player_suggested_content).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ArticleDetailActivity.adapter
        }
    }

    private fun setupPlaceholderClick() {
        findViewById<ImageView>(R.id.player_placeholder).setOnClickListener {
            viewModel.play()
        }
    }

    /**
     * The extra must hold a List of ArticleComponent, and the index defaults to 0 when the extra
     * is absent.
     */
    private fun readArticlesList() {
        val articles: List<ArticleComponent> =
            intent.getSerializableExtra(ArticleDetailActivity.Companion.EXTRA_ARTICLES_COMPONENT_LIST) as List<ArticleComponent>
        val indexToShow =
            intent.getIntExtra(ArticleDetailActivity.Companion.EXTRA_INDEX_TO_SHOW, 0)
        viewModel.showList(articles, indexToShow)
    }

    /**
     * Pins the app bar before handing the list and start index to the ViewModel.
     */
    private fun readVideosList() {
        disableAppBarScroll()
        val videos: List<VideoComponent> =
            intent.getSerializableExtra(ArticleDetailActivity.Companion.EXTRA_VIDEOS_COMPONENT_LIST) as List<VideoComponent>
        val indexToShow =
            intent.getIntExtra(ArticleDetailActivity.Companion.EXTRA_INDEX_TO_SHOW, 0)
        viewModel.showList(videos, indexToShow)
    }

    /**
     * Reached from onCreate when no other extra matched; the non-null cast requires
     * EXTRA_VIDEO_COMPONENT to be present.
     */
    private fun readVideoComponent() {
        disableAppBarScroll()
        val videoComponent =
            intent.getSerializableExtra(ArticleDetailActivity.Companion.EXTRA_VIDEO_COMPONENT) as VideoComponent
        viewModel.showVideo(videoComponent)
    }

    private fun readArticleComponent() {
        val articleComponent =
            intent.getSerializableExtra(ArticleDetailActivity.Companion.EXTRA_ARTICLE_COMPONENT) as ArticleComponent
        viewModel.showArticle(articleComponent)
    }

    override fun getVideoPlayerRoot(): ViewGroup =
        findViewById<CoordinatorLayout>(R.id.video_player_root)

    /**
     * Leaves fullscreen so the paywall can be seen, hides the smaller buy button from the premium
     * overlay, and raises the paywall group above the player.
     */
    private fun showPayWall() {
        jwPlayer.setFullscreen(false, true)
        findViewById<QdanceButton?>(R.id.buy_premium_now)?.also { it.visibility = View.GONE }
        findViewById<Group>(R.id.paywall_group).visibility = View.VISIBLE
        findViewById<Group>(R.id.paywall_group).bringToFront()
        findViewById<QdanceButton>(R.id.paywall_button).setOnClickListener {
            showPaymentActivity()
        }
    }

    /**
     * The result comes back in onActivityResult under OPEN_PAYMENT_REQUEST_CODE.
     */
    private fun showPaymentActivity() {
        startActivityForResult(
            Intent(this, PaymentActivity::class.java),
            OPEN_PAYMENT_REQUEST_CODE
        )
    }

    override fun refreshAfterPayment() {
        viewModel.play()
    }

    /**
     * SNAP_TO_START aligns item 0 with the top edge of the list, so the suggestions always start
     * at their first entry after a content switch.
     */
    private fun scrollSuggestedToTop() {
        val smoothScroller = object : LinearSmoothScroller(this) {
            // Snap the target item to the start of the list
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
        // Position 0 is the first suggestion.
        smoothScroller.targetPosition = 0
        findViewById<RecyclerView>(R.id.player_suggested_content).layoutManager?.startSmoothScroll(
            smoothScroller
        )
    }

    /**
     * The analytics listener is detached before stop(), so the stopping player no longer reports
     * state changes to the ViewModel.
     */
    private fun stopPlayback() {
        jwPlayer.setAnalyticsListener(null)
        jwPlayer.stop()
        youTubePlayer?.release()
    }

    /**
     * Only pauses; the radio stays connected until onStop.
     */
    private fun stopRadio() {
        if (radioController.isConnected) {
            radioController.pausePlayback()
        }
    }

    /**
     * Only a toast is shown; the YouTube container stays visible.
     */
    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider?,
        result: YouTubeInitializationResult?
    ) {
        Toast.makeText(this, ls.getString("youtube_failed"), Toast.LENGTH_SHORT).show()
    }

    /**
     * Keeps the player so stopPlayback can release it, then loads and plays the id stored by
     * openYoutube.
     */
    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider?,
        player: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        youTubePlayer = player
        player?.loadVideo(videoId)
        player?.play()
    }

    override fun onLike(component: UIComponent) {
        viewModel.socialAction(component, SocialAction.like)
    }

    /**
     * A cancelled payment leaves the paywall in place. RESULT_OK hides both the paywall and the
     * premium button and asks the ViewModel to play again. Other request codes go to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == OPEN_PAYMENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                findViewById<Group>(R.id.paywall_group).visibility = View.GONE
                findViewById<QdanceButton?>(R.id.buy_premium_now)?.also { it.visibility = View.GONE }
                viewModel.play()
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Injection runs right after setContentView, before anything reads ls or track, and the player
     * fragments are looked up once the layout exists. Clearing the title leaves the toolbar
     * showing only the back arrow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_article_detail)
        Injector.getComponent().inject(this)

        jwPlayer = (supportFragmentManager
            .findFragmentById(R.id.playerFragment) as JWPlayerSupportFragment).player
        youtubeFragment =
            supportFragmentManager.findFragmentById(R.id.youtubeFragment) as YouTubePlayerSupportFragment

        setSupportActionBar(findViewById(R.id.detail_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.detail_toolbar).setNavigationIcon(R.drawable.ic_navigation_back)
        title = null

        // A deep link wins. Otherwise the extras are checked in a fixed order: videos list,
        // articles list, single article, then single video as the fallback.
        if (!handleDeepLink(intent)) {
            if (hasVideosListExtra()) {
                readVideosList()
            } else if (hasArticlesListExtra()) {
                readArticlesList()
            } else if (hasArticleExtra()) {
                readArticleComponent()
            } else {
                readVideoComponent()
            }
        }

        setupSuggestedList()
        setupPlaceholderClick()

        // Keeps the screen on for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_detail, menu)

        // The cast item starts hidden and is shown only when startJwPlayer runs.
        castMenuItem = menu.findItem(R.id.media_route_menu_item)
        castMenuItem?.isVisible = false
        CastButtonFactory.setUpMediaRouteButton(
            applicationContext,
            menu,
            R.id.media_route_menu_item
        )
        return true
    }

    /**
     * Reports paused before stopping the players, so the ViewModel does not treat the content as
     * still playing once the screen is gone.
     */
    override fun onDestroy() {
        viewModel.onPaused()
        stopPlayback()
        super.onDestroy()
    }

    /**
     * A deep link arriving at a running instance is handled in place; anything else goes to the
     * default handling.
     */
    override fun onNewIntent(intent: Intent?) {
        if (intent?.let { handleDeepLink(it) } != true) {
            super.onNewIntent(intent)
        }
    }

    /**
     * The up arrow closes this screen; the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Every start connects the radio and subscribes to all ViewModel streams. Because onStop
     * clears them, a stop-start cycle never leaves duplicate subscriptions.
     */
    override fun onStart() {
        super.onStart()
        radioController.connect(this)
        viewModel
            .observeRefresh { adapter.refresh() }
            .addTo(disposables)
        viewModel
            .observeLoading { setLoadingState(it) }
            .addTo(disposables)
        viewModel
            .observeVideos { displayVideo(it) }
            .addTo(disposables)
        viewModel
            .observeArticle { displayArticle(it) }
            .addTo(disposables)
        viewModel
            .observeYoutube { openYoutube(it) }
            .addTo(disposables)
        viewModel
            .observePlayerUrl { startJwPlayer(it) }
            .addTo(disposables)
        viewModel
            .observeLogin { askUserLogin(it) }
            .addTo(disposables)
        viewModel
            .observePayment { showPaymentActivity() }
            .addTo(disposables)
        viewModel
            .observePayWall { showPayWall() }
            .addTo(disposables)
        viewModel
            .observeErrors { onError(it) }
            .addTo(disposables)
    }

    /**
     * clear() disposes the current subscriptions but keeps the composite usable, so the next
     * onStart can add to it again.
     */
    override fun onStop() {
        super.onStop()
        radioController.disconnect(this)
        disposables.clear()
    }

    /**
     * The extra keys are private, so callers must use the builder functions below for onCreate to
     * recognise the intent.
     */
    companion object {
        private const val EXTRA_ARTICLE_COMPONENT = "article component extra"
        private const val EXTRA_VIDEO_COMPONENT = "video component extra"
        private const val EXTRA_VIDEOS_COMPONENT_LIST = "videos list extra"
        private const val EXTRA_ARTICLES_COMPONENT_LIST = "articles list extra"
        private const val EXTRA_INDEX_TO_SHOW = "index to show"

        /**
         * Only this code is routed to the paywall handling in onActivityResult.
         */
        private const val OPEN_PAYMENT_REQUEST_CODE = 5678

        fun articleIntent(context: Context, article: ArticleComponent): Intent {
            return Intent(context, ArticleDetailActivity::class.java).apply {
                putExtra(
                    ArticleDetailActivity.Companion.EXTRA_ARTICLE_COMPONENT,
                    article
                )
            }
        }

        fun videoIntent(context: Context, video: VideoComponent): Intent {
            return Intent(context, ArticleDetailActivity::class.java).apply {
                putExtra(
                    ArticleDetailActivity.Companion.EXTRA_VIDEO_COMPONENT,
                    video
                )
            }
        }

        /**
         * A one-element list becomes a single-video intent and the index is dropped. Any other
         * size, including empty, takes the list path with the index.
         */
        fun videosIntent(context: Context, videos: List<VideoComponent>, index: Int): Intent {
            if (videos.size == 1) {
                return videoIntent(context, videos[0])
            }

            return Intent(context, ArticleDetailActivity::class.java).apply {
                // The runtime list type must implement Serializable, or this cast throws
                // ClassCastException.
                putExtra(
                    ArticleDetailActivity.Companion.EXTRA_VIDEOS_COMPONENT_LIST,
                    videos as Serializable
                )
                putExtra(ArticleDetailActivity.Companion.EXTRA_INDEX_TO_SHOW, index)
            }
        }

        /**
         * Same routing as videosIntent: a one-element list becomes a single-article intent, and
         * any other size takes the list path.
         */
        fun articlesIntent(context: Context, articles: List<ArticleComponent>, index: Int): Intent {
            if (articles.size == 1) {
                return articleIntent(context, articles[0])
            }

            return Intent(context, ArticleDetailActivity::class.java).apply {
                // The same Serializable requirement applies to the articles list.
                putExtra(
                    ArticleDetailActivity.Companion.EXTRA_ARTICLES_COMPONENT_LIST,
                    articles as Serializable
                )
                putExtra(ArticleDetailActivity.Companion.EXTRA_INDEX_TO_SHOW, index)
            }
        }
    }
}
