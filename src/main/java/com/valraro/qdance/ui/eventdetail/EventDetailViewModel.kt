/*
 * Loads an event page by slug or by id into subjects that the screen observes. When the page
 * starts with an EventComponent, it then works out that event's pre-registration status.
 * Pre-registering while signed out stores the request, emits login dialog data, and reruns the
 * request once retryLogin succeeds. Results move to the main thread before reaching the subjects.
 * Every subscription except retryLogin's is kept in disposables and ended in onCleared.
 */
package com.valraro.qdance.ui.eventdetail

import androidx.lifecycle.ViewModel
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.data.repository.UserRepository
import com.valraro.qdance.domain.pojo.event.PreRegistration
import com.valraro.qdance.domain.pojo.event.PreRegistrationStatus
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventDetailComponent
import com.valraro.qdance.dto.LoginDialogData
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject

/**
 * An event's page from the server, and pre-registration for it: sign-in first, then the
 * server's write, the new status and the thank-you text.
 */
class EventDetailViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val userRepository: UserRepository,
    private val languageController: LanguageController
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Behavior subjects replay their last value to a new observer. A screen that subscribes after
     * loading therefore still sees the page, the loading flag, the last error and the status.
     */
    private val events = BehaviorSubject.create<EventDetailComponent>()
    private val loading = BehaviorSubject.createDefault(false)
    private val errors = BehaviorSubject.create<Throwable>()
    private val preRegistrationStatus = BehaviorSubject.createDefault(PreRegistrationStatus.UNSET)
    /**
     * Publish subjects reach only current observers, so a thank-you message or login request sent
     * while nothing observes is lost.
     */
    private val preRegistrationMessage = PublishSubject.create<String>()
    private val loginRequests = PublishSubject.create<LoginDialogData>()
    /**
     * Holds at most one call to repeat after sign-in; a newer signed-out preRegister replaces it.
     */
    private var pendingAction: (() -> Unit)? = null

    fun observeEvents(handler: (EventDetailComponent) -> Unit): Disposable = events.subscribe(handler)
    fun observeLoadingState(handler: (Boolean) -> Unit): Disposable = loading.subscribe(handler)
    fun observeErrors(handler: (Throwable) -> Unit): Disposable = errors.subscribe(handler)
    fun observePreRegistrationStatus(handler: (PreRegistrationStatus) -> Unit): Disposable = preRegistrationStatus.subscribe(handler)
    fun observePreRegistrationMessage(handler: (String) -> Unit): Disposable = preRegistrationMessage.subscribe(handler)
    fun observeLoginRequests(handler: (LoginDialogData) -> Unit): Disposable = loginRequests.subscribe(handler)

    fun fetchEvent(slug: String) = load(contentRepository.event(slug))

    fun fetchEventById(id: String) = load(contentRepository.eventById(id))

    private fun load(call: Single<EventDetailComponent>) {
        // The flag goes true on the calling thread; doFinally sets it false after success, error
        // or disposal.
        loading.onNext(true)
        call.observeOn(AndroidSchedulers.mainThread())
            .doFinally { loading.onNext(false) }
            .subscribe({ detail ->
                events.onNext(detail)
                (detail.items.firstOrNull() as? EventComponent)?.let { loadStatus(it) }
            }, errors::onNext)
            .addTo(disposables)
    }

    private fun loadStatus(edition: EventComponent) {
        // There are three cases. Pre-registration off gives UNSET, which hides the button. Signed
        // out gives NOT_REGISTERED without a server call. Signed in shows LOADING until the
        // server's status arrives.
        when {
            !edition.preRegistrationEnabled -> preRegistrationStatus.onNext(PreRegistrationStatus.UNSET)
            !userRepository.isLoggedIn() -> preRegistrationStatus.onNext(PreRegistrationStatus.NOT_REGISTERED)
            else -> {
                preRegistrationStatus.onNext(PreRegistrationStatus.LOADING)
                userRepository.preRegistrationStatus(edition.slug)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(preRegistrationStatus::onNext, errors::onNext)
                    .addTo(disposables)
            }
        }
    }

    fun preRegister(component: EventComponent) {
        if (!userRepository.isLoggedIn()) {
            // Example: when the user is signed out, a tap stores this call and asks for sign-in.
            // After retryLogin succeeds, the call runs again, now signed in, and goes to the
            // server.
            pendingAction = { preRegister(component) }
            loginRequests.onNext(LoginDialogData(languageController))
            return
        }
        preRegistrationStatus.onNext(PreRegistrationStatus.LOADING)
        // The status is read again only after the write completes. A failure in either step goes
        // to errors, and no new status is emitted.
        userRepository.preRegister(PreRegistration(component.slug, component.contentfulId))
            .andThen(userRepository.preRegistrationStatus(component.slug))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                preRegistrationStatus.onNext(it)
                // The status is emitted before the message, and a null thank-you text is sent as
                // an empty string.
                preRegistrationMessage.onNext(component.preRegistrationThankYouCopy.orEmpty())
            }, errors::onNext)
            .addTo(disposables)
    }

    /**
     * Signs the user in, then goes on with what asked for it.
     */
    fun retryLogin(): Disposable = userRepository.login()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // On failure pendingAction stays set, so a later successful retryLogin still runs it.
            // The returned disposable is not kept in disposables, so the caller owns it.
            pendingAction?.invoke()
            pendingAction = null
        }, errors::onNext)

    override fun onCleared() = disposables.dispose()
}
