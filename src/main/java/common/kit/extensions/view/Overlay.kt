package common.kit.extensions.view

import android.view.View
import android.view.ViewGroup
import com.valraro.common.view.inflate

/**
 * Lays [layout] over this view's content.
 */
fun ViewGroup.showOverlay(layout: Int, attachToRoot: Boolean): View = inflate(layout, attachToRoot)
