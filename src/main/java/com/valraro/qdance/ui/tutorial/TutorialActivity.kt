/*
 * Shows a tutorial screen built from the Tutorial passed in the launching intent: a swipeable
 * pager with an indicator, a looping background video without controls, and skip, login and signup
 * buttons. Button clicks go to a TutorialViewModel. The view model reports back through two
 * observable callbacks, which the activity subscribes to in onStart and drops in onStop. When it
 * signals the main app, MainActivity is launched and this activity finishes; when it signals a
 * logged-in state, the login and signup buttons are hidden. Callers should build the intent with
 * createIntent so the extra is present.
 */
package com.valraro.qdance.ui.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.longtailvideo.jwplayer.JWPlayerSupportFragment
import com.longtailvideo.jwplayer.configuration.PlayerConfig
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.init.Tutorial
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.core.di.ViewModelFactory
import com.valraro.qdance.ui.main.MainActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.android.synthetic.main.activity_tutorial.*

class TutorialActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()

    private val factory: ViewModelFactory = Injector.getComponent()
    // ViewModelProviders keeps one instance per activity, so factory.create() runs only on the
    // first request; the requested class is ignored and the result is cast unchecked.
    private val viewModel: TutorialViewModel by lazy {
        ViewModelProviders.of(this,
            object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel?> create(modelClass: Class<T>) = factory.create() as T
            }
        ).get(TutorialViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tutorial)

        Injector.getComponent().inject(this)

        // The cast fails if the extra is missing, so the activity must be started with an intent
        // from createIntent.
        val tutorial = intent.getSerializableExtra("tutorial") as Tutorial

        setupPager(tutorial)
        setupPlayer(tutorial.tutorialVideoUrl)

        tutorial_skip.setOnClickListener {
            viewModel.onSkip()
        }

        tutorial_login.setOnClickListener {
            viewModel.onLogin()
        }

        tutorial_signup.setOnClickListener {
            viewModel.onLogin()
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResume()
    }

    override fun onStart() {
        super.onStart()
        viewModel.observeStartMainApp(::startMainApp).addTo(disposables)

        viewModel.observeShowAsLoggedIn(::showAsLoggedIn).addTo(disposables)
    }

    override fun onStop() {
        // clear() disposes the subscriptions made in onStart but keeps the container usable for
        // the next onStart.
        disposables.clear()
        super.onStop()
    }

    private fun setupPager(tutorial: Tutorial) {
        val pager = tutorial_pager
        pager.adapter = TutorialPagerAdapter(tutorial.pages)
        pager.addOnPageChangeListener(pageChangeListener())
        tutorial_indicator.setViewPager(pager)
    }

    private fun setupPlayer(url: String) {
        // This needs setContentView to have run first, and it fails if the layout lacks a
        // JWPlayerSupportFragment with this id.
        val fragment = supportFragmentManager.findFragmentById(R.id.playerFragment) as JWPlayerSupportFragment
        fragment.player.setup(PlayerConfig(PlayerConfig.Builder()
            .stretching("fill")
            .autostart(true)
            .controls(false)
            .repeat(true)
            .file(url)
            .build()))
    }

    private fun pageChangeListener() = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Page 0 hides the background image; any later page, for example position 2, fades it
            // fully in.
            val alpha = if (position == 0) 0f else 1f
            tutorial_image_bg.animate().alpha(alpha)
        }
    }

    private fun showAsLoggedIn() {
        tutorial_login.visibility = View.GONE
        tutorial_signup.visibility = View.GONE
    }

    private fun startMainApp() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing keeps the tutorial out of the back stack.
        finish()
    }

    companion object {
        fun createIntent(context: Context, tutorial: Tutorial): Intent {
            val intent = Intent(context, TutorialActivity::class.java)
            intent.putExtra("tutorial", tutorial)
            return intent
        }
    }
}
