/*
 * Lists the subscriptions from UserRepository as rows with a buy button, and hands a purchase to
 * UserRepository along with this activity. A completed purchase sets RESULT_OK and closes the
 * screen. A failed list load or purchase shows the failure text and leaves the screen open.
 */
package com.valraro.qdance.ui.payment

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.data.repository.UserRepository
import com.valraro.qdance.domain.pojo.Subscription
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * The subscriptions on offer; buying one goes through Play billing, and a registered purchase
 * returns RESULT_OK to the screen that asked.
 */
class PaymentActivity : AppCompatActivity() {

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var languageController: LanguageController

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        // Injection must run before the repositories just below are used.
        Injector.getComponent().inject(this)
        userRepository.subscriptions()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ it.forEach(::addSubscription) }, { showMessage() })
            .addTo(disposables)
    }

    /**
     * Each call looks up the list again and adds one row, in the order the subscriptions arrived.
     */
    private fun addSubscription(subscription: Subscription) {
        val list = findViewById<LinearLayout>(R.id.payment_subscriptions)
        val row = list.inflate(R.layout.payment_subscription)
        row.findViewById<TextView>(R.id.payment_subscription_title).text = subscription.title
        row.findViewById<TextView>(R.id.payment_subscription_subtitle).text = subscription.subtitle
        row.findViewById<Button>(R.id.payment_subscription_buy).apply {
            // A null button title falls back to the payment_buy text.
            text = subscription.buttonTitle ?: languageController.getString("payment_buy")
            setOnClickListener { buy(subscription) }
        }
        list.addView(row)
    }

    private fun buy(subscription: Subscription) {
        userRepository.purchase(this, subscription)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // RESULT_OK is set only here, so leaving the screen any other way returns the
                // default cancelled result to the caller.
                setResult(Activity.RESULT_OK)
                finish()
            }, { showMessage() })
            .addTo(disposables)
    }

    /**
     * Serves both a failed list load and a failed purchase. It only makes the text visible and
     * never hides it again.
     */
    private fun showMessage() {
        findViewById<TextView>(R.id.payment_message).apply {
            text = languageController.getString("payment_failed")
            visibility = View.VISIBLE
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    companion object {
        /**
         * Reads the content repository from the component directly, since the companion has no
         * injected fields. The path is appended to the base as it is.
         */
        fun faqUri(): Uri = Uri.parse(Injector.getComponent().getContentRepository().webBaseUrl() + "/faq")
    }
}
