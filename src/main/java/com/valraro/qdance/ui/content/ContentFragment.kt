/*
 * Picks its content source from the type in its arguments, loads the content once the view exists
 * and hands the list to a ContentAdapter, whose taps come back to open. Home content comes from
 * the feed passed in the arguments with no network call; the other types come from the content
 * repository. open finds the list holding the tapped item, keeps only items of its kind and passes
 * them with the item's index, so the detail screen can page through them. Subscriptions are
 * cleared when the view is destroyed.
 */
package com.valraro.qdance.ui.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.ContentType
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.domain.pojo.home.HomeFeed
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.ui.articledetail.ArticleDetailActivity
import com.valraro.qdance.ui.eventdetail.EventDetailActivity
import com.valraro.qdance.ui.showdetail.ShowDetailActivity
import com.valraro.qdance.util.listContaining
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

/**
 * A tab's list: the home feed's components, or the news, videos, shows or events of the server.
 * A tap opens the item's screen, with the list it belongs to.
 */
class ContentFragment : Fragment() {

    @Inject
    lateinit var contentRepository: ContentRepository

    private val disposables = CompositeDisposable()
    /**
     * Created with the fragment, not the view, so a recreated view reuses it and shows its last
     * items until the reload arrives.
     */
    private val adapter = ContentAdapter(::open)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_content, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Injection must happen here, before contentRepository is read below.
        Injector.getComponent().inject(this)
        view.findViewById<RecyclerView>(R.id.content_list).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ContentFragment.adapter
        }
        val arguments = requireArguments()
        // A missing type argument, or one that is not a ContentType, makes the cast throw.
        val content: Single<out List<UIComponent>> = when (arguments.getSerializable(ARG_TYPE) as ContentType) {
            // A missing feed gives an empty list.
            ContentType.HOME -> Single.just((arguments.getSerializable(ARG_FEED) as HomeFeed?)?.content.orEmpty())
            ContentType.NEWS -> contentRepository.news()
            ContentType.VIDEOS -> contentRepository.videos()
            ContentType.SHOWS -> contentRepository.shows()
            ContentType.EVENTS -> contentRepository.events()
        }
        content.observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setItems(it) }, { Timber.e(it, "content unavailable") })
            .addTo(disposables)
    }

    private fun open(item: UIComponent) {
        // Falls back to the whole top-level list when listContaining returns null.
        val list = adapter.items.listContaining(item) ?: adapter.items
        val context = requireContext()
        // For example, tapping the second article in [A1, V1, A2] passes [A1, A2] with index 1.
        // Shows and events open alone, and a tap on any other type opens nothing.
        startActivity(when (item) {
            is ArticleComponent -> list.filterIsInstance<ArticleComponent>().let { ArticleDetailActivity.articlesIntent(context, it, it.indexOf(item)) }
            is VideoComponent -> list.filterIsInstance<VideoComponent>().let { ArticleDetailActivity.videosIntent(context, it, it.indexOf(item)) }
            is ShowComponent -> ShowDetailActivity.createIntent(context, item)
            is EventComponent -> EventDetailActivity.createIntent(context, item)
            else -> return
        })
    }

    override fun onDestroyView() {
        // clear rather than dispose, so the same container can be used again by the next view.
        disposables.clear()
        super.onDestroyView()
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val ARG_FEED = "feed"

        /**
         * The type and the feed go into the arguments so they survive recreation of the fragment;
         * the feed may be null.
         */
        fun create(type: ContentType, feed: HomeFeed? = null): ContentFragment = ContentFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_TYPE, type)
                putSerializable(ARG_FEED, feed)
            }
        }
    }
}
