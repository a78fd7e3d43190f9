@file:JvmName("ImageLoader")

package com.valraro.qdance.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

/**
 * Loads [model] (a URL or a drawable id) into this view; [options] may adjust the request first.
 */
fun ImageView.load(model: Any?, options: ((RequestBuilder<Drawable>) -> Unit)? = null) {
    val request = Glide.with(this).load(model)
    options?.invoke(request)
    request.into(this)
}
