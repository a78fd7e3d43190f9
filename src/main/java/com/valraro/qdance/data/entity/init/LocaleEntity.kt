/*
 * Holds one locale's language, name and Android language file, each of which may be null.
 */
package com.valraro.qdance.data.entity.init

data class LocaleEntity(
  val language: String?,
  val name: String?,
  val languageFileAndroid: String?
)
