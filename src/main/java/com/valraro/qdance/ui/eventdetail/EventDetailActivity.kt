/*
 * Shows one event as a list filled by EventDetailAdapter, and carries out the requests that the
 * adapter and view model send back: opening other screens, web links, the calendar, a maps app and
 * the radio service. onCreate reads the EventComponent extra, sets up the header and the list, and
 * asks the view model to fetch the full event by slug. onStart subscribes to the view model's
 * streams (event items, loading state, errors, pre-registration status and messages, login
 * requests) into one CompositeDisposable that onStop clears, and it binds the radio connection for
 * the same span. If the language controller is not ready, the screen hands off to the splash
 * screen instead. Pre-registration goes through a confirm dialog and then the view model; its
 * login requests open a LoginDialog whose callback calls retryLogin.
 */
package com.valraro.qdance.ui.eventdetail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.core.analytics.TrackAnalytics
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.domain.pojo.event.PreRegistrationStatus
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.BannerComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventDetailComponent
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.dto.LoginDialogData
import com.valraro.qdance.radio.RadioConnection
import com.valraro.qdance.radio.RadioService
import com.valraro.qdance.ui.articledetail.ArticleDetailActivity
import com.valraro.qdance.ui.showdetail.ShowDetailActivity
import com.valraro.qdance.ui.base.BaseActivity
import com.valraro.qdance.ui.splash.SplashActivity
import com.valraro.qdance.util.listContaining
import com.valraro.qdance.util.toSpanned
import com.valraro.qdance.view.contract.eventdetail.EventDetailView
import com.valraro.qdance.view.dialog.LoginDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class EventDetailActivity : BaseActivity(), EventDetailView, EventDetailCallbacks.Listener {

    companion object {
        const val EXTRA_EVENT = "extra_event"

        /**
         * The event travels as a serializable extra that onCreate casts back, so callers should
         * build the intent here rather than by hand.
         */
        fun createIntent(context: Context, eventComponent: EventComponent): Intent {
            val intent = Intent(context, EventDetailActivity::class.java)

            intent.putExtra(EXTRA_EVENT, eventComponent)

            return intent
        }
    }

    /**
     * Filled by the inject call in onCreate, so it must not be read before that call.
     */
    @Inject
    lateinit var track: TrackAnalytics

    @Inject
    lateinit var ls: LanguageController

    /**
     * Taken when the activity is constructed, so it is available to the lazy view-model factory
     * below.
     */
    private val factory = Injector.getComponent()
    /**
     * This is lazy, so the view model is first obtained when onCreate reaches it. The factory
     * ignores modelClass and always returns createEventDetailViewModel(), so it only fits
     * EventDetailViewModel.
     */
    private val viewModel: EventDetailViewModel by lazy {
        ViewModelProviders.of(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return factory.createEventDetailViewModel() as T
            }
        })[EventDetailViewModel::class.java]
    }
    /**
     * Holds every subscription made in onStart and by the login retry. onStop calls clear rather
     * than dispose, which keeps the container usable for the next onStart.
     */
    private val disposables = CompositeDisposable()
    /**
     * Starts with no items; showEvent replaces them once the view model emits.
     */
    private val adapter = EventDetailAdapter(emptyList(), this, this)
    private val radioBinder = RadioConnection()
    private var pauseDisposable: Disposable? = null

    /**
     * Set in onCreate only when the language controller is ready. If reloadEvent runs before that,
     * the lateinit read throws.
     */
    private lateinit var event: EventComponent

    override val containerView: ViewGroup
        get() = findViewById<CoordinatorLayout>(R.id.event_detail_root)

    /**
     * Fetches by id, while onCreate and reloadEvent fetch by slug.
     */
    override fun loadEvent(eventId: String) = viewModel.fetchEventById(eventId)

    /**
     * Restarts the app at the splash screen in a fresh task. The flags clear every activity in the
     * current task, the zero transitions make the switch instant, and finish closes this screen.
     */
    override fun navigateToSplash() {
        val intent = Intent(this, SplashActivity::class.java)

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        startActivity(intent)

        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)

        finish()
    }

    override fun reloadEvent() = viewModel.fetchEvent(event.slug)

    /**
     * If the adapter's items yield a list that holds the article, the detail screen opens on that
     * list of articles at the position the article has in it, so the user can page through.
     * Otherwise it opens on the single article.
     */
    override fun openArticle(article: ArticleComponent) {
        val articles = adapter.items.listContaining(article)

        val intent: Intent = if (articles != null) {
            ArticleDetailActivity.articlesIntent(this, articles.filterIsInstance<ArticleComponent>(), articles.indexOf(article))
        } else {
            ArticleDetailActivity.articleIntent(this, article)
        }

        startActivity(intent)
    }

    /**
     * The link opens only if some app can handle it, but the tap is recorded through trackUrl in
     * both cases.
     */
    override fun openUrl(url: String, title: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }

        track.trackUrl(title)
    }

    /**
     * Works like openUrl, but records the tap through trackLink instead.
     */
    override fun openUrlAndTrack(url: String, title: String) {
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }

        track.trackLink(title)
    }

    override fun openMoreInfo(moreInfoLink: String) {
        val uri = Uri.parse(moreInfoLink)
        val intent = Intent(Intent.ACTION_VIEW, uri)

        startActivity(intent)
    }

    /**
     * If no app can handle the banner link, nothing opens and nothing is tracked.
     */
    override fun openBannerLink(item: BannerComponent) {
        val uri = Uri.parse(item.banner.linkUrl)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(packageManager) != null) {
            startActivity(intent)
        }
    }

    /**
     * Pauses anything the bound radio is playing, then sends the show's last recording to
     * RadioService as a start request built from these action and extra strings. A show with no
     * presenters sends an empty artist name.
     */
    override fun playShowRadio(show: ShowComponent) {
        if (radioBinder.isConnected) {
            radioBinder.pausePlayback()
        }

        val intent = Intent(this, RadioService::class.java)

        intent.action = "play_url"
        intent.putExtra("extra_url", show.lastShowUrl)
        intent.putExtra("extra_show", show.title)
        intent.putExtra("extra_artist", show.presenter.firstOrNull()?.name ?: "")
        intent.putExtra("extra_image", show.imageUrl)

        startService(intent)
    }

    override fun openShowDetail(show: ShowComponent) {
        startActivity(ShowDetailActivity.createIntent(this, show))
    }

    override fun openVideo(video: VideoComponent) {
        val videos = adapter.items.listContaining(video)

        val intent: Intent = if (videos != null) {
            ArticleDetailActivity.videosIntent(this, videos.filterIsInstance<VideoComponent>(), videos.indexOf(video))
        } else {
            ArticleDetailActivity.videoIntent(this, video)
        }

        startActivity(intent)
    }

    /**
     * Stacks a new instance of this screen for the other event, using the same extra key that
     * onCreate reads.
     */
    override fun openEventDetail(event: EventComponent) {
        val intent = Intent(this, EventDetailActivity::class.java)

        intent.putExtra(EXTRA_EVENT, event)

        startActivity(intent)
    }

    /**
     * Opens the system calendar's insert screen prefilled with the event's title, text, place and
     * its millisecond start and end times, then records the action.
     */
    override fun addEventToCalendar(component: EventComponent) {
        val intent = Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, component.dateStartMs)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, component.dateEndMs)
            .putExtra(CalendarContract.Events.TITLE, component.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, component.contents)
            .putExtra(CalendarContract.Events.EVENT_LOCATION, component.locationText)

        startActivity(intent)

        track.trackCalendar(component.title)
    }

    /**
     * Shows with no next date do nothing. nextShowDate is in seconds, so a value of 1,500 becomes
     * 1,500,000 ms for the begin time. No end time is set, and nothing is tracked.
     */
    override fun addShowToCalendar(item: ShowComponent) {
        item.nextShowDate?.let { nextShowDate ->
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, TimeUnit.SECONDS.toMillis(nextShowDate))
                .putExtra(CalendarContract.Events.TITLE, item.title)
                .putExtra(CalendarContract.Events.DESCRIPTION, item.contents)

            startActivity(intent)
        }
    }

    /**
     * Asks for confirmation using the event's pre-registration text. Only the positive button
     * calls preRegister and records it; the negative button just dismisses. Button labels are
     * looked up by key in the language controller.
     */
    override fun showPreRegisterDialog(component: EventComponent) {
        val builder = AlertDialog.Builder(this)

        builder.setMessage(component.preRegistrationCopy?.toSpanned())
        builder.setPositiveButton(ls.getString("event_preregister")) { _, _ ->
            viewModel.preRegister(component)
            track.trackPreRegister(component.title)
        }
        builder.setNegativeButton(ls.getString("account_cancel"), null)

        builder.show()
    }

    override fun openMap(lat: Double?, lng: Double?, venue: String, title: String) {
        // Without a latitude, the geo URI uses 0,0 and relies on the venue query alone. For
        // example, the venue "Main Hall" gives geo:0,0?q=Main%20Hall.
        val intent = if (lat == null) {
            Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode(venue)}"))
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lng?q=${Uri.encode(venue)}"))
        }

        // Limits the intent to the single maps app package named here.
        intent.setPackage("com.google.android.apps.maps")

        startActivity(intent)

        track.trackMap(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Fills track and ls. It must run before the ls.isReady check below and before any
        // tracking call.
        Injector.getComponent().inject(this)

        setContentView(R.layout.activity_event_detail)

        // When language strings are not ready, the splash screen starts and this one finishes.
        // None of the setup below runs, and event stays unset.
        if (ls.isReady()) {
            setSupportActionBar(findViewById<Toolbar>(R.id.event_detail_toolbar))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)

            findViewById<Toolbar>(R.id.event_detail_toolbar).setNavigationIcon(R.drawable.ic_navigation_back)

            event = intent.getSerializableExtra(EXTRA_EVENT) as EventComponent

            track.trackScreen(event.title)
            title = null
            Glide.with(this)
                .load(event.imageUrl)
                .apply(RequestOptions.centerCropTransform())
                .into(findViewById<ImageView>(R.id.event_detail_image))
            // Hides the video icon on the header image, because an event has no header video here.
            findViewById<ImageView>(R.id.event_detail_video).visibility = View.GONE

            findViewById<RecyclerView>(R.id.event_detail_content).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = this@EventDetailActivity.adapter
            }

            // The first fetch. Its results reach the UI through the subscriptions that onStart
            // makes, which run after onCreate.
            viewModel.fetchEvent(event.slug)
        } else {
            startActivity(Intent(this, SplashActivity::class.java))
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        pauseDisposable?.dispose()
        super.onPause()
    }

    /**
     * Subscriptions last from onStart to onStop, so a stopped screen receives no emissions. An
     * error only turns the spinner on.
     */
    override fun onStart() {
        super.onStart()

        viewModel.observeEvents(::showEvent).addTo(disposables)
        viewModel.observeLoadingState(::setLoadingState).addTo(disposables)
        viewModel.observeErrors { showLoadingSpinner() }.addTo(disposables)
        viewModel.observePreRegistrationStatus(::setPreRegistrationStatus).addTo(disposables)
        viewModel.observePreRegistrationMessage(::showPreRegistrationMessage).addTo(disposables)
        viewModel.observeLoginRequests(::askUserLogin).addTo(disposables)

        radioBinder.connect(this)
    }

    override fun onStop() {
        // Cancels every stream, including any pending login retry, before the radio is unbound.
        disposables.clear()

        radioBinder.disconnect(this)

        super.onStop()
    }

    private fun showEvent(components: EventDetailComponent) {
        adapter.setItems(components.items)
    }

    private fun setPreRegistrationStatus(status: PreRegistrationStatus) {
        adapter.setPreRegistrationStatus(status)
    }

    private fun askUserLogin(data: LoginDialogData) {
        // The retry subscription joins disposables, so onStop cancels it as well.
        LoginDialog(this, data) { viewModel.retryLogin().addTo(disposables) }.show()
    }

    private fun showPreRegistrationMessage(message: String) {
        // Empty messages from the view model produce no dialog.
        if (message.isNotEmpty()) {
            val builder = AlertDialog.Builder(this)

            builder.setMessage(message.toSpanned())
            builder.setPositiveButton(ls.getString("alert_ok"), null)

            builder.show()
        }
    }

    private fun setLoadingState(visible: Boolean) {
        findViewById<ProgressBar>(R.id.event_detail_spinner).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Used for errors: the spinner stays visible until a later loading state hides it.
     */
    private fun showLoadingSpinner() = setLoadingState(true)
}
