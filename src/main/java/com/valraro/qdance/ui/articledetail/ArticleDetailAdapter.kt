/*
 * Binds the detail rows in the order the items arrive. View types are the layout ids themselves,
 * so onCreateViewHolder inflates the type directly and onBindViewHolder switches on the same ids.
 * Taps go two ways: likes, dislikes and posted comments go to the screen through
 * ArticleDetailView. Opening another article or video goes to the shared list listener.
 */
package com.valraro.qdance.ui.articledetail

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.Comment
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.EnterCommentComponent
import com.valraro.qdance.domain.pojo.uicomponent.SocialComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import com.valraro.qdance.ui.articledetail.adapter.view.ArticleDetailView
import com.valraro.qdance.util.load
import com.valraro.qdance.util.toSpanned
import common.kit.core.ui.list.component.Listener

/**
 * The shown article or video first (with likes and the comment count), then the comment field,
 * the comments, and the other items of its list.
 */
class ArticleDetailAdapter(
    private var items: List<UIComponent>,
    private val listener: Listener,
    private val view: ArticleDetailView
) : RecyclerView.Adapter<ArticleDetailAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItems(items: List<UIComponent>) {
        this.items = items
        /**
         * No diffing is done: every row rebinds on each change.
         */
        notifyDataSetChanged()
    }

    /**
     * Rebinds every row without replacing the list. Use it when the items themselves changed, such
     * as their counts or like state.
     */
    fun refresh() = notifyDataSetChanged()

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = when {
        // Position 0 is the header whatever its type. onBindViewHolder then casts it to
        // SocialComponent, so the first item must be one.
        position == 0 -> R.layout.article_detail_header
        items[position] is EnterCommentComponent -> R.layout.article_detail_comment_input
        items[position] is Comment -> R.layout.article_detail_comment
        else -> R.layout.article_detail_suggestion
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(parent.inflate(viewType))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val row = holder.itemView
        val item = items[position]
        // Switches on the view type rather than the item's class, so the header branch always
        // applies at position 0.
        when (getItemViewType(position)) {
            R.layout.article_detail_header -> bindHeader(row, item as SocialComponent)
            // The listener is set again on each bind; only the latest one stays on the button.
            R.layout.article_detail_comment_input -> row.findViewById<View>(R.id.comment_send).setOnClickListener {
                val input = row.findViewById<EditText>(R.id.comment_input)
                // Blank input is not sent and stays in the field. Sent text is cleared at once,
                // before the post has succeeded.
                if (input.text.isNotBlank()) {
                    view.onCommentPosted(input.text.toString())
                    input.text = null
                }
            }
            R.layout.article_detail_comment -> {
                row.findViewById<TextView>(R.id.comment_user).text = (item as Comment).userName
                row.findViewById<TextView>(R.id.comment_text).text = item.commentText
            }
            else -> {
                row.findViewById<TextView>(R.id.suggestion_title).text = item.title
                // Items that are not articles show no date. Items that are not social components
                // pass a null image.
                row.findViewById<TextView>(R.id.suggestion_date).text = (item as? ArticleComponent)?.datePublished
                row.findViewById<ImageView>(R.id.suggestion_image).load((item as? SocialComponent)?.imageUrl)
                row.setOnClickListener {
                    // A tap on any other item type does nothing.
                    when (item) {
                        is ArticleComponent -> listener.onArticleClick(item)
                        is VideoComponent -> listener.onVideoClick(item)
                    }
                }
            }
        }
    }

    private fun bindHeader(row: View, item: SocialComponent) {
        row.findViewById<TextView>(R.id.detail_title).text = item.title
        row.findViewById<TextView>(R.id.detail_date).text = (item as? ArticleComponent)?.datePublished
        // Article contents are markup turned into spans; video contents show as plain text.
        row.findViewById<TextView>(R.id.detail_contents).text = if (item is VideoComponent) item.contents else item.contents.toSpanned()
        row.findViewById<TextView>(R.id.detail_likes).text = item.likes.toString()
        row.findViewById<TextView>(R.id.detail_comments).text = item.comments.toString()
        // isSelected reflects the user's current rating; what a tap changes is up to the screen.
        row.findViewById<View>(R.id.detail_like).apply {
            isSelected = item.isLiked
            setOnClickListener { view.onLike(item) }
        }
        row.findViewById<View>(R.id.detail_dislike).apply {
            isSelected = item.isDisliked
            setOnClickListener { view.onDislike(item) }
        }
    }
}
