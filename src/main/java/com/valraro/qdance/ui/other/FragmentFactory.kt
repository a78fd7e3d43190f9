/*
 * Builds the more tab: a header with the signed-in user or a guest prompt, and one row per
 * navigation entry from the content repository. Dependencies are injected in onViewCreated before
 * any use. Tapping the avatar signs in and redraws the header. Tapping an entry asks the
 * activity's MainViewModel to open that screen.
 */
package com.valraro.qdance.ui.other

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.data.repository.UserRepository
import com.valraro.qdance.domain.pojo.HeaderInfo
import com.valraro.qdance.ui.main.MainViewModel
import com.valraro.qdance.ui.views.HeaderView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

object FragmentFactory {
    /**
     * The screen of the more tab, [id].
     */
    fun create(id: String): Fragment = OtherFragment()
}

/**
 * The more tab: the user (a tap on the avatar signs in) and the init config's navigation
 * entries, each opening its page.
 */
class OtherFragment : Fragment() {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var contentRepository: ContentRepository

    @Inject
    lateinit var languageController: LanguageController

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_other, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection has to come before showUser, which reads userRepository and
        // languageController.
        Injector.getComponent().inject(this)
        val header = view.findViewById<HeaderView>(R.id.other_header)
        showUser(header)
        header.setAvatarClickListener {
            // A failed sign-in is only logged, and the header keeps its previous text.
            userRepository.login()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showUser(header) }, { Timber.e(it, "sign-in failed") })
                .addTo(disposables)
        }
        val entries = view.findViewById<LinearLayout>(R.id.other_navigation)
        contentRepository.navigation.forEach { entry ->
            val row = entries.inflate(R.layout.content_header) as TextView
            row.text = entry.label
            row.setOnClickListener {
                // The activity scope returns the same MainViewModel the activity uses, so the
                // navigation event reaches the activity's observers. A null url or label is passed
                // as an empty string.
                ViewModelProviders.of(requireActivity())[MainViewModel::class.java].openScreen(entry.url.orEmpty(), entry.label.orEmpty())
            }
            entries.addView(row)
        }
    }

    private fun showUser(header: HeaderView) {
        val user = userRepository.user()
        // Signed out shows the guest name, the sign-in prompt and no photo. Signed in shows the
        // user's name, photo and the signed-in line.
        header.bind(HeaderInfo(user?.name ?: languageController.getString("account_guest"),
            languageController.getString(if (user != null) "account_signed_in" else "account_sign_in"), user?.photoUrl))
    }

    override fun onDestroyView() {
        // clear rather than dispose keeps the composite usable if the view is created again.
        disposables.clear()
        super.onDestroyView()
    }
}
