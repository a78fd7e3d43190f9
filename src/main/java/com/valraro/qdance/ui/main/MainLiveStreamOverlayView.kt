/*
 * Builds a frame that inflates a fixed overlay layout and fills its container with one text row
 * per video component, titled with that component's title. A tap on a row hands that component,
 * together with the whole list it came from, to the caller's listener. Rows from earlier calls are
 * removed first, so each call replaces the list.
 */
package com.valraro.qdance.ui.main

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import com.valraro.common.view.inflate
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import kotlinx.android.synthetic.main.live_stream_overlay.view.*

class MainLiveStreamOverlayView @JvmOverloads constructor(context: Context,
                                                          attrs: AttributeSet? = null,
                                                          defStyleAttr: Int = 0)
    :FrameLayout(context, attrs, defStyleAttr) {

    interface ComponentClickListener {
        fun onComponentClick(component : VideoComponent, playlist: List<VideoComponent>)
    }

    init {
        inflate(R.layout.live_stream_overlay, true)
    }

    // The full list is passed as the playlist, so the listener can play on from the tapped
    // component.
    fun showComponents(components : List<VideoComponent>, clickListener: ComponentClickListener) {
        live_stream_overlay_contents.removeAllViews()
        components.forEach { component ->
            val itemView = inflate(R.layout.live_stream_overlay_item, false) as TextView
            itemView.text = component.title
            live_stream_overlay_contents.addView(itemView)
            itemView.setOnClickListener {
                clickListener.onComponentClick(component, components)
            }
        }
    }
}
