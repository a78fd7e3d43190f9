package com.valraro.qdance.data.language

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds the texts of the chosen locale, by key.
 */
@Singleton
class LanguageController @Inject constructor() {

    private var strings: Map<String, String>? = null

    fun setStrings(strings: Map<String, String>) {
        this.strings = strings
    }

    /**
     * The key itself stands in for a text that the language file lacks.
     */
    fun getString(key: String): String = strings?.get(key) ?: key

    fun isReady(): Boolean = strings != null
}
