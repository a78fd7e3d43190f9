/*
 * Turns the tutorial's actions into two one-shot events, start-main-app and show-as-logged-in,
 * delivered on the main thread. `onSkip` stores `TUTORIAL_SEEN` before emitting; `SplashViewModel`
 * reads that flag to go past the tutorial on later starts. `onLogin` signs in through the user
 * repository and emits on success. `onResume` emits again whenever a user is already signed in.
 */
package com.valraro.qdance.ui.tutorial

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import com.valraro.qdance.data.repository.UserRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import javax.inject.Inject

/**
 * The tutorial's choices: skip to the app, which marks the tutorial as seen, or sign in first.
 */
class TutorialViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val preferences: SharedPreferences
) : ViewModel() {

    private val disposables = CompositeDisposable()
    /**
     * A `PublishSubject` does not replay, so an event emitted while nobody is subscribed is lost.
     */
    private val startMainApp = PublishSubject.create<Unit>()
    private val showAsLoggedIn = PublishSubject.create<Unit>()

    fun observeStartMainApp(handler: () -> Unit): Disposable =
        startMainApp.observeOn(AndroidSchedulers.mainThread()).subscribe { handler() }

    fun observeShowAsLoggedIn(handler: () -> Unit): Disposable =
        showAsLoggedIn.observeOn(AndroidSchedulers.mainThread()).subscribe { handler() }

    fun onResume() {
        // Emits on every resume while signed in, so the handler can run more than once.
        if (userRepository.isLoggedIn()) {
            showAsLoggedIn.onNext(Unit)
        }
    }

    fun onSkip() {
        // `apply` writes to disk in the background, but readers of the same preferences instance
        // see the new value at once.
        preferences.edit().putBoolean(TUTORIAL_SEEN, true).apply()
        startMainApp.onNext(Unit)
    }

    fun onLogin() {
        userRepository.login()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showAsLoggedIn.onNext(Unit) }, { Timber.e(it, "sign-in failed") })
            .addTo(disposables)
    }

    override fun onCleared() = disposables.dispose()

    companion object {
        // Shared with `SplashViewModel`, which reads it with a default of false.
        const val TUTORIAL_SEEN = "tutorial_seen"
    }
}
