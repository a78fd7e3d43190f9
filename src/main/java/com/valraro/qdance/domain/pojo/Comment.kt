/*
 * Holds one user comment with the author's name, optional image and a timestamp.
 */
package com.valraro.qdance.domain.pojo

import com.valraro.qdance.domain.pojo.uicomponent.UIComponent

data class Comment(
    val commentText: String,
    val userName: String,
    val userImage: String?,
    val timestamp: Long
) : UIComponent() {
    /**
     * Always empty, since a comment carries no title.
     */
    override val title: String
        get() = ""
}
