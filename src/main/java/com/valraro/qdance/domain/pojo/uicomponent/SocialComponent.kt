/*
 * Adds social state to UIComponent: posted comments, like and dislike flags, and counts that
 * subclasses store.
 */
package com.valraro.qdance.domain.pojo.uicomponent

import com.valraro.qdance.domain.pojo.Comment

abstract class SocialComponent : UIComponent() {

	var commentList: List<Comment> = emptyList()

	var isLiked: Boolean = false
	var isDisliked: Boolean = false

	val id: String
		get() = contentfulId

	abstract var likes: Int

	abstract var comments: Int

	/**
	 * Sets the subclass's count, which is kept apart from commentList's size.
	 */
	fun setSocialComments(comments: Int) {
		this.comments = comments
	}

	fun setSocialLikes(likes: Int) {
		this.likes = likes
	}

	abstract val contentfulId: String

	abstract val slug: String

	abstract val contents: String

	abstract val imageUrl: String
}
