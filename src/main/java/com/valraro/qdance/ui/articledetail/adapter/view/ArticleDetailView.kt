package com.valraro.qdance.ui.articledetail.adapter.view

import android.view.ViewGroup
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent

/**
 * What the rows of the detail list ask of their screen.
 */
interface ArticleDetailView {

    fun onLike(component: UIComponent)

    fun onDislike(component: UIComponent)

    fun onCommentPosted(comment: String)

    fun getVideoPlayerRoot(): ViewGroup

    fun refreshAfterPayment()
}
