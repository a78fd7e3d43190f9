package com.valraro.qdance.ui.base

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import com.valraro.common.view.inflate
import com.valraro.qdance.R

/**
 * A screen that can show the error message, with its retry button, over its content.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Where the error message shows: the content root, unless a screen names another view.
     */
    open val containerView: ViewGroup
        get() = findViewById(android.R.id.content)

    fun showError(visible: Boolean) {
        val errorRoot = containerView.findViewById<View>(R.id.error_root)
            ?: containerView.inflate(R.layout.error_message, true).findViewById<View>(R.id.error_root).also { root ->
                root.findViewById<View>(R.id.error_retry).setOnClickListener {
                    root.visibility = View.GONE
                    reloadHome()
                }
            }
        errorRoot.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * What the error message's retry loads again.
     */
    open fun reloadHome() {
    }
}
