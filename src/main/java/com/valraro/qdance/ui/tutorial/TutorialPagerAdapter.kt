/*
 * `ViewPager` adapter that builds each tutorial page's view on demand from the list.
 * `instantiateItem` returns the view itself as the page's key object, which is why
 * `isViewFromObject` compares by identity and `destroyItem` can cast the key back to a view and
 * remove it.
 */
package com.valraro.qdance.ui.tutorial

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.init.TutorialPage
import com.valraro.qdance.util.load

/**
 * One page of title, text and image for each tutorial page.
 */
class TutorialPagerAdapter(private val pages: List<TutorialPage>) : PagerAdapter() {

    override fun getCount(): Int = pages.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = pages[position]
        return container.inflate(R.layout.tutorial_page).apply {
            findViewById<TextView>(R.id.tutorial_page_title).text = page.title
            findViewById<TextView>(R.id.tutorial_page_text).text = page.text
            findViewById<ImageView>(R.id.tutorial_page_image).load(page.imageUrl)
            // `ViewPager` expects `instantiateItem` to attach the page's view to the container
            // itself.
            container.addView(this)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
