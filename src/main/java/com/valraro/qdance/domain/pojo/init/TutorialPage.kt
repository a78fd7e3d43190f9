/*
 * One Serializable page: imageUrl may be null; a flag marks asking for push permission.
 */
package com.valraro.qdance.domain.pojo.init

import java.io.Serializable

data class TutorialPage(
    val title: String,
    val text: String,
    val imageUrl: String?,
    val askForPushPermission: Boolean
): Serializable
