/*
 * Holds one tutorial page: a required title and text, an optional image url, and a flag for asking
 * push permission.
 */
package com.valraro.qdance.data.entity.init

data class TutorialPageEntity(
  val title: String,
  val text: String,
  val imageUrl: String?,
  val askForPushPermission: Boolean
)
