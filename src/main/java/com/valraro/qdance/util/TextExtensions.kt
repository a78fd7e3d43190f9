package com.valraro.qdance.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * The HTML of the content API as styled text.
 */
fun String.toSpanned(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)
