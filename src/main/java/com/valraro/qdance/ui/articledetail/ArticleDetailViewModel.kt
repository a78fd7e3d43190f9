/*
 * Keeps the list the screen was opened with and the item shown, and rebuilds the rows on each
 * show: the item, a comment field, its comments, then the other items. Counts, ratings and
 * comments load after each show, change the items in place and signal refresh so the adapter
 * rebinds. Actions that need an account store themselves in pendingAction and raise a login
 * request, and login() runs them afterwards. Results reach the screen through subjects, each
 * observed on the main thread. display is a BehaviorSubject, so a screen that subscribes again
 * gets the last item.
 */
package com.valraro.qdance.ui.articledetail

import androidx.lifecycle.ViewModel
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.data.repository.UserRepository
import com.valraro.qdance.domain.pojo.Comment
import com.valraro.qdance.domain.pojo.VideoUrl
import com.valraro.qdance.domain.pojo.social.CommentsInput
import com.valraro.qdance.domain.pojo.social.SocialAction
import com.valraro.qdance.domain.pojo.social.SocialRating
import com.valraro.qdance.domain.pojo.social.SocialType
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.EnterCommentComponent
import com.valraro.qdance.domain.pojo.uicomponent.SocialComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.dto.LoginDialogData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * An article or a video with what goes with it (likes, comments, the other items of its list),
 * and the playing of videos: YouTube, or JW Player after the playback URL is resolved, behind
 * the paywall for premium videos that the user has not paid for.
 */
class ArticleDetailViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val userRepository: UserRepository,
    private val languageController: LanguageController
) : ViewModel() {

    class ArticleDisplay(val article: ArticleComponent, val suggestions: List<UIComponent>)

    class VideosDisplay(val video: VideoComponent, val suggestions: List<UIComponent>)

    /**
     * [premium] playback is a preview under the buy overlay; [analytics] playback reports whether
     * it plays.
     */
    class PlayerUrl(val file: String, val adTag: String?, val premium: Boolean, val analytics: Boolean)

    private val disposables = CompositeDisposable()
    /**
     * The repeating viewer report started by onPlaying. It is kept out of disposables so that
     * pausing can stop it alone.
     */
    private var heartbeat: Disposable? = null
    /**
     * Fires the pay wall when a locked preview runs out; play disposes it each time.
     */
    private var payWallTimer: Disposable? = null
    private var items: List<SocialComponent> = emptyList()
    private var current: SocialComponent? = null
    /**
     * The rows the adapter shows. setComments edits this list in place, so it must stay mutable
     * and its first two entries must be the item and the comment field.
     */
    private var suggestions = mutableListOf<UIComponent>()
    /**
     * Set by requestLogin and run and cleared by login. A second request before login replaces the
     * first.
     */
    private var pendingAction: (() -> Unit)? = null

    private val refresh = PublishSubject.create<Unit>()
    /**
     * Starts as false, so a screen that subscribes before any load sees no spinner.
     */
    private val loading = BehaviorSubject.createDefault(false)
    private val display = BehaviorSubject.create<Any>()
    private val youtube = PublishSubject.create<String>()
    private val playerUrl = PublishSubject.create<PlayerUrl>()
    private val loginRequests = PublishSubject.create<LoginDialogData>()
    private val payment = PublishSubject.create<Unit>()
    private val payWall = PublishSubject.create<Unit>()
    private val errors = PublishSubject.create<Throwable>()

    fun observeRefresh(handler: () -> Unit): Disposable = refresh.onMain().subscribe { handler() }
    fun observeLoading(handler: (Boolean) -> Unit): Disposable = loading.onMain().subscribe(handler)
    fun observeVideos(handler: (VideosDisplay) -> Unit): Disposable = display.ofType(VideosDisplay::class.java).onMain().subscribe(handler)
    fun observeArticle(handler: (ArticleDisplay) -> Unit): Disposable = display.ofType(ArticleDisplay::class.java).onMain().subscribe(handler)
    fun observeYoutube(handler: (String) -> Unit): Disposable = youtube.onMain().subscribe(handler)
    fun observePlayerUrl(handler: (PlayerUrl) -> Unit): Disposable = playerUrl.onMain().subscribe(handler)
    fun observeLogin(handler: (LoginDialogData) -> Unit): Disposable = loginRequests.onMain().subscribe(handler)
    fun observePayment(handler: () -> Unit): Disposable = payment.onMain().subscribe { handler() }
    fun observePayWall(handler: () -> Unit): Disposable = payWall.onMain().subscribe { handler() }
    fun observeErrors(handler: (Throwable) -> Unit): Disposable = errors.onMain().subscribe(handler)

    private fun <T> Observable<T>.onMain() = observeOn(AndroidSchedulers.mainThread())

    fun showArticle(article: ArticleComponent) = showList(listOf(article), 0)

    fun showVideo(video: VideoComponent) = showList(listOf(video), 0)

    fun showList(list: List<SocialComponent>, index: Int) {
        items = list
        // An index outside the list is clamped: for example, 5 in a list of 3 shows the last item.
        // An empty list makes coerceIn throw.
        show(list[index.coerceIn(0, list.lastIndex)])
    }

    /**
     * Unlike showList, this keeps the current list, so its other items stay as suggestions.
     */
    fun openArticle(article: ArticleComponent) = show(article)

    fun openVideo(video: VideoComponent) = show(video)

    fun openArticleById(id: String?) {
        // A null id does nothing. The loaded item replaces the list with a list of itself alone.
        id?.let { load(contentRepository.article(it)) { article -> showArticle(article) } }
    }

    fun openVideoById(id: String?) {
        id?.let { load(contentRepository.video(it)) { video -> showVideo(video) } }
    }

    private fun show(item: SocialComponent) {
        current = item
        suggestions = mutableListOf(item, EnterCommentComponent())
        suggestions.addAll(item.commentList)
        // Items are compared by identity, so an equal but distinct copy of the item would still
        // appear among the suggestions.
        suggestions.addAll(items.filter { it !== item })
        display.onNext(if (item is VideoComponent) VideosDisplay(item, suggestions) else ArticleDisplay(item as ArticleComponent, suggestions))
        // Comments load for this item only, but counts and ratings load for the whole list.
        loadSocial(item)
    }

    private fun loadSocial(item: SocialComponent) {
        loadCounts()
        // Ratings belong to a user, so for a guest every item keeps whatever like flags it had.
        if (userRepository.isLoggedIn()) {
            loadRatings()
        }
        userRepository.comments(item.contentfulId).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ setComments(item, it.comments) }, errors::onNext)
            .addTo(disposables)
    }

    private fun loadCounts() {
        // Asks for the counts of every item in the list, not only the shown one, and writes them
        // into each item with a matching id.
        contentRepository.socialCounts(items.map { it.contentfulId }).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ counts ->
                counts.forEach { count ->
                    items.filter { it.contentfulId == count.contentfulId }.forEach {
                        it.setSocialLikes(count.likes)
                        it.setSocialComments(count.comments)
                    }
                }
                refresh.onNext(Unit)
            }, errors::onNext)
            .addTo(disposables)
    }

    private fun loadRatings() {
        userRepository.ratings().observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ratings ->
                val rated = (ratings.article + ratings.video).associateBy { it.contentfulId }
                items.forEach {
                    // An item with no rating gets both flags cleared.
                    it.isLiked = rated[it.contentfulId]?.action == SocialAction.like
                    it.isDisliked = rated[it.contentfulId]?.action == SocialAction.dislike
                }
                refresh.onNext(Unit)
            }, errors::onNext)
            .addTo(disposables)
    }

    private fun setComments(item: SocialComponent, comments: List<Comment>) {
        item.commentList = comments
        // Comments of an item that is no longer shown are kept only on the item and appear when it
        // is shown again.
        if (item === current) {
            suggestions.removeAll { it is Comment }
            // Inserted at index 2, after the item and the comment field. For example, [item,
            // field, c1, c2, s1] becomes [item, field, s1] once the comments are removed, and the
            // new comments then go before s1.
            suggestions.addAll(2, comments)
        }
        refresh.onNext(Unit)
    }

    fun socialAction(component: UIComponent, action: SocialAction) {
        // Anything that is not a social component is ignored.
        val social = component as? SocialComponent ?: return
        if (!userRepository.isLoggedIn()) {
            // After login the same call runs again and now passes this check.
            requestLogin { socialAction(component, action) }
            return
        }
        val type = if (social is VideoComponent) SocialType.video else SocialType.article
        userRepository.rate(SocialRating(social.contentfulId, social.title, action, type))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Reloads counts and ratings from the server rather than changing the item
                // locally.
                loadCounts()
                loadRatings()
            }, errors::onNext)
            .addTo(disposables)
    }

    fun postComment(comment: String) {
        val item = current ?: return
        if (!userRepository.isLoggedIn()) {
            requestLogin { postComment(comment) }
            return
        }
        userRepository.postComment(CommentsInput(item.contentfulId, comment)).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The count is raised locally without a reload, and the returned comment is
                // appended at the end.
                item.comments = item.comments + 1
                setComments(item, item.commentList + it)
            }, errors::onNext)
            .addTo(disposables)
    }

    private fun requestLogin(action: () -> Unit) {
        pendingAction = action
        loginRequests.onNext(LoginDialogData(languageController))
    }

    /**
     * Signs the user in, then goes on with what asked for it.
     */
    fun login(): Disposable = userRepository.login().observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // The pending action runs only after a successful login; a failed login keeps it for
            // the next try.
            pendingAction?.invoke()
            pendingAction = null
        }, errors::onNext)

    fun play() {
        // A new play cancels the previous play's pay wall timer.
        payWallTimer?.dispose()
        // Does nothing unless a video is shown. Live videos marked as paid skip the paywall, and
        // only live videos ask for analytics.
        when (val video = current as? VideoComponent ?: return) {
            is VideoComponent.Youtube -> youtube.onNext(video.youtubeUrl)
            is VideoComponent.JWPlayer -> playJw(video.apiPlaybackUrl, video.videoUrl, video.vmap, video.premium, false)
            is VideoComponent.Live -> playJw(video.apiPlaybackUrl, video.videoUrl, video.vmap, video.premium && !video.paid, true)
        }
    }

    private fun playJw(apiPlaybackUrl: String?, videoUrl: String?, vmap: String?, premium: Boolean, analytics: Boolean) {
        // A video is locked when it is premium and the user has not paid. A guest must sign in
        // first, and play then runs again.
        val locked = premium && !userRepository.isPaid()
        if (locked && !userRepository.isLoggedIn()) {
            requestLogin { play() }
            return
        }
        // With an API URL, the stream URL is fetched using the user's authorization; otherwise the
        // plain video URL is used. With neither URL, the method returns without playing.
        val url: Single<VideoUrl> = apiPlaybackUrl
            ?.let { api -> userRepository.authorization().flatMap { contentRepository.videoUrl(api, it) } }
            ?: Single.just(VideoUrl(videoUrl ?: return, null, null))
        load(url) {
            // A locked video with no preview time left goes straight to payment. A plain video URL
            // carries a null secondsLeft, so it never takes this branch.
            if (locked && it.secondsLeft == 0L) {
                payment.onNext(Unit)
                return@load
            }
            // An empty ad tag becomes null, so the player gets no ad tag.
            playerUrl.onNext(PlayerUrl(it.streamUrl, vmap?.takeIf { tag -> tag.isNotEmpty() }, locked, analytics))
            // When no blur time is given, the timer runs for 0 seconds and the pay wall shows as
            // soon as the URL is handed over.
            if (locked) {
                // The preview ends where the video blurs.
                payWallTimer = Completable.timer(it.secondsLeftUntilBlur ?: 0, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { payWall.onNext(Unit) }
            }
        }
    }

    /**
     * A live stream reports its viewers while it plays.
     */
    fun onPlaying() {
        val item = current ?: return
        // Disposing first keeps a single heartbeat running even if onPlaying is called twice.
        heartbeat?.dispose()
        // The first report is sent at once, then one every interval taken from the config.
        // concatMap waits for each report before sending the next, and a failed report ends the
        // heartbeat.
        heartbeat = contentRepository.config()
            .flatMapObservable { Observable.interval(0, it.contentConfig.heartbeatIntervalInSeconds.toLong(), TimeUnit.SECONDS) }
            .concatMapCompletable { contentRepository.heartbeat(item.slug, item.contentfulId) }
            .subscribe({}, errors::onNext)
    }

    fun onPaused() {
        heartbeat?.dispose()
        heartbeat = null
    }

    /**
     * Shows the spinner for the call's lifetime; doFinally clears it on success, on error and on
     * disposal.
     */
    private fun <T> load(call: Single<T>, onLoaded: (T) -> Unit) {
        loading.onNext(true)
        call.observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.onNext(false) }
            .subscribe(onLoaded, errors::onNext)
            .addTo(disposables)
    }

    override fun onCleared() {
        // The heartbeat and the pay wall timer are not in disposables, so they are stopped here
        // separately.
        onPaused()
        payWallTimer?.dispose()
        disposables.dispose()
    }
}
