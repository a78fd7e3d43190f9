package com.valraro.qdance.data.language

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the texts of the chosen locale, by key.
 */
@Singleton
class LanguageController @Inject constructor(private val context: Context) {

    private var strings: Map<String, String>? = null

    fun setStrings(strings: Map<String, String>) {
        this.strings = strings
    }

    /**
     * A text that the language file lacks, or that is asked for before one loads, is the app's
     * string of the same name. The key itself stands in when there is none.
     */
    fun getString(key: String): String = strings?.get(key)
        ?: context.resources.getIdentifier(key, "string", context.packageName).takeIf { it != 0 }?.let(context::getString) ?: key

    fun isReady(): Boolean = strings != null
}
