/*
 * Holds one navigation entry's route, label and url, any of which may be null.
 */
package com.valraro.qdance.data.entity.init

data class NavigationEntity(
  val route: String?,
  val label: String?,
  val url: String?
)
