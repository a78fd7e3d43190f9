/*
 * Holds the locale list, app configuration and navigation entries, each of which may be null.
 */
package com.valraro.qdance.data.entity.init

data class InitEntity(
  val locales: List<LocaleEntity>?,
  val appConfig: ConfigEntity?,
  val navigation: List<NavigationEntity>?
)
