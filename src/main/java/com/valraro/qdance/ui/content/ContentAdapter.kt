/*
 * Flattens the given components into rows: a horizontal list becomes a header row followed by its
 * items as ordinary rows, and any other component stays a single row. items keeps the unflattened
 * list for callers, and rows is what positions index. Subclasses add views per row through
 * bindExtra, which runs after the common fields and the click listener are set.
 */
package com.valraro.qdance.ui.content

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.BannerComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent
import com.valraro.qdance.domain.pojo.uicomponent.HorizontalListComponent
import com.valraro.qdance.domain.pojo.uicomponent.OfflineComponent
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent
import com.valraro.qdance.domain.pojo.uicomponent.SocialComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.util.load

/**
 * A list of components: each horizontal list as its title followed by its items, each item with
 * its image, title and a line about it. [bindExtra] adds what a screen shows beside that.
 */
open class ContentAdapter(private val onClick: (UIComponent) -> Unit) : RecyclerView.Adapter<ContentAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * The list as given, with horizontal lists intact; ContentFragment reads it to find the list a
     * tapped item belongs to.
     */
    var items: List<UIComponent> = emptyList()
        private set
    private var rows: List<UIComponent> = emptyList()

    open fun setItems(items: List<UIComponent>) {
        this.items = items
        // For example, [A, List(B, C), D] becomes [A, List, B, C, D]. Only one level is flattened,
        // so a list nested inside a list stays a single header row.
        rows = items.flatMap { if (it is HorizontalListComponent) listOf(it) + it.items else listOf(it) }
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int =
        if (rows[position] is HorizontalListComponent) R.layout.content_header else R.layout.content_item

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(parent.inflate(viewType))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = rows[position]
        val row = holder.itemView
        row.findViewById<TextView>(R.id.content_title).text = item.title
        // Header rows show only the title and respond to no tap.
        if (item is HorizontalListComponent) {
            return
        }
        row.findViewById<TextView>(R.id.content_subtitle).text = when (item) {
            is ArticleComponent -> item.datePublished
            is ShowComponent -> item.time
            is EventComponent -> item.dateStartToEnd
            is OfflineComponent -> item.subtitle
            else -> null
        }
        // Items of any other type get a null image.
        row.findViewById<ImageView>(R.id.content_image).load(when (item) {
            is SocialComponent -> item.imageUrl
            is ShowComponent -> item.imageUrl
            is EventComponent -> item.imageUrl
            is BannerComponent -> item.banner.bannerUrl
            else -> null
        })
        row.setOnClickListener { onClick(item) }
        // Runs last, so a subclass can override anything bound above.
        bindExtra(row, item)
    }

    protected open fun bindExtra(row: View, item: UIComponent) {
    }
}
