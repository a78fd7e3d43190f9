/*
 * Builds and shows a content page. `create` packs the content path and the title into the
 * fragment's arguments, and `ScreenFragment` reads them back through the shared `ARG_` keys once
 * its view exists. After injecting its repository, the fragment shows the title and requests the
 * page by that path. On the main thread it appends one row per item, showing the title and the
 * message's HTML as styled text. The request sits in a disposable set that is cleared with the
 * view, so a late result never reaches a destroyed layout.
 */
package com.valraro.qdance.ui.screen

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.util.toSpanned
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

object ScreenFragmentFactory {
    /**
     * The page of navigation entry [id] (the API path of its content), under [title]. Pages are
     * the same whether the event is offline or not.
     */
    fun create(id: String, title: String, offline: Boolean): Fragment = ScreenFragment().apply {
        // The arguments bundle outlives the fragment's recreation by the system, which constructor
        // parameters would not.
        arguments = Bundle().apply {
            putString(ARG_ID, id)
            putString(ARG_TITLE, title)
        }
    }

    /**
     * Internal so that `ScreenFragment` reads with the same keys; a mismatch leaves the title null
     * and makes the id lookup fail at its `!!`.
     */
    internal const val ARG_ID = "id"
    internal const val ARG_TITLE = "title"
}

/**
 * A navigation entry's page: its title, then its questions and answers.
 */
class ScreenFragment : Fragment() {

    @Inject
    lateinit var contentRepository: ContentRepository

    /**
     * Cleared rather than disposed in `onDestroyView`, so it stays usable if the fragment builds a
     * new view later.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Must run before `contentRepository` is touched below; the lateinit field throws until
        // injection fills it.
        Injector.getComponent().inject(this)
        view.findViewById<TextView>(R.id.screen_title).text = requireArguments().getString(ScreenFragmentFactory.ARG_TITLE)
        val items = view.findViewById<LinearLayout>(R.id.screen_items)
        // A fragment made without `create` has no id, and `!!` throws here; `observeOn` moves the
        // result to the main thread because rows are added to views.
        contentRepository.screen(requireArguments().getString(ScreenFragmentFactory.ARG_ID)!!)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                page.items.forEach { item ->
                    val row = items.inflate(R.layout.content_item)
                    row.findViewById<TextView>(R.id.content_title).text = item.title
                    // The content API sends the message as HTML; `toSpanned` keeps its styling.
                    row.findViewById<TextView>(R.id.content_subtitle).text = item.message.toSpanned()
                    items.addView(row)
                }
            }, { Timber.e(it, "page unavailable") })
            .addTo(disposables)
    }

    override fun onDestroyView() {
        // Disposes the pending page request so its callback cannot add rows to a view that is
        // gone.
        disposables.clear()
        super.onDestroyView()
    }
}
