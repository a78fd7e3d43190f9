/*
 * Immutable value of three non-null strings; data-class equality compares all three fields.
 */
package com.valraro.qdance.domain.pojo.init

data class Locale(
    val language: String,
    val name: String,
    val languageFile: String
)
