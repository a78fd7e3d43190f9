/*
 * Runs the start sequence when constructed and again on each `retry`. It fetches the init config
 * and picks the locale matching the device language, else the first one offered. It loads that
 * language's texts and, on the main thread, stores the config and emits on exactly one outcome
 * subject chosen by the app status. Each subject is a `BehaviorSubject`, so a screen subscribing
 * after the result arrived still gets the latest value. `goOn` chooses between the main screen and
 * the tutorial from the flag `TutorialViewModel` writes.
 */
package com.valraro.qdance.ui.splash

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.domain.pojo.init.AppStatus
import com.valraro.qdance.domain.pojo.init.Init
import com.valraro.qdance.domain.pojo.init.Tutorial
import com.valraro.qdance.dto.AppUpdateAvailable
import com.valraro.qdance.ui.tutorial.TutorialViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import java.util.Locale
import javax.inject.Inject

/**
 * The start: the init config and locales from the server, the texts of the device's language
 * (or the first one offered), then where the app goes by its status.
 */
class SplashViewModel @Inject constructor(
    private val contentRepository: ContentRepository,
    private val preferences: SharedPreferences
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * Kept for `goOn`, which `performAvailableUpdate` calls later; it stays null until a load
     * succeeds, and `goOn` then does nothing.
     */
    private var init: Init? = null

    /**
     * Failures of `init`, the locale choice or the language load all arrive here through the
     * subscriber's error handler.
     */
    private val errors = BehaviorSubject.create<Throwable>()
    private val mainActivity = BehaviorSubject.create<Boolean>()
    private val tutorial = BehaviorSubject.create<Tutorial>()
    private val availableUpdate = BehaviorSubject.create<AppUpdateAvailable>()
    private val forcedUpdate = BehaviorSubject.create<AppStatus.UpdateRequired>()
    private val appBlocked = BehaviorSubject.create<AppStatus.AppBlocked>()

    /**
     * The request starts at construction, before any screen subscribes; the behavior subjects hold
     * its outcome until someone does.
     */
    init {
        load()
    }

    /**
     * Each subscription outlives nothing on its own; the caller owns the returned `Disposable` and
     * must dispose it.
     */
    fun subscribeErrors(handler: (Throwable) -> Unit): Disposable = errors.subscribe(handler)
    fun subscribeMainActivity(handler: (Boolean) -> Unit): Disposable = mainActivity.subscribe(handler)
    fun subscribeTutorial(handler: (Tutorial) -> Unit): Disposable = tutorial.subscribe(handler)
    fun subscribeAvailableUpdate(handler: (AppUpdateAvailable) -> Unit): Disposable = availableUpdate.subscribe(handler)
    fun subscribeForcedUpdate(handler: (AppStatus.UpdateRequired) -> Unit): Disposable = forcedUpdate.subscribe(handler)
    fun subscribeAppBlocked(handler: (AppStatus.AppBlocked) -> Unit): Disposable = appBlocked.subscribe(handler)

    fun retry() = load()

    private fun load() {
        contentRepository.init()
            .flatMap { init ->
                val locale = init.locales.firstOrNull { it.language == Locale.getDefault().language } ?: init.locales.first()
                // `toSingleDefault` passes the init on only after the language completes, so texts
                // are in place before any dialog or screen reads them.
                contentRepository.loadLanguage(locale).toSingleDefault(init)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ init ->
                this.init = init
                // Blocked, required and available updates each stop here for the user; every other
                // status goes straight on.
                when (val status = init.config.appStatus) {
                    is AppStatus.AppBlocked -> appBlocked.onNext(status)
                    is AppStatus.UpdateRequired -> forcedUpdate.onNext(status)
                    is AppStatus.UpdateAvailable -> availableUpdate.onNext(AppUpdateAvailable(status))
                    else -> goOn()
                }
            }, errors::onNext)
            .addTo(disposables)
    }

    /**
     * The user took or put off the available update: the app goes on.
     */
    fun performAvailableUpdate(update: AppUpdateAvailable) = goOn()

    private fun goOn() {
        val config = init?.config ?: return
        // `TutorialViewModel.onSkip` sets this flag; the false default sends a first start to the
        // tutorial.
        if (preferences.getBoolean(TutorialViewModel.TUTORIAL_SEEN, false)) {
            // The emitted value is the autoplay setting for the main screen.
            mainActivity.onNext(config.tritonConfig.autoplayOnStart)
        } else {
            tutorial.onNext(config.tutorial)
        }
    }

    override fun onCleared() = disposables.dispose()
}
