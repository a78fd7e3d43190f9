package com.valraro.qdance.domain.pojo.uicomponent;

import com.valraro.qdance.domain.pojo.Comment;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Holds the comment list and the like/dislike flags. Counts are stored by subclasses through the
 * abstract accessors.
 */
public abstract class SocialComponent extends UIComponent {
	
	/**
	 * Starts empty rather than null. setCommentList stores whatever list it is given.
	 */
	private List<Comment> commentList = CollectionsKt.emptyList();

	/**
	 * isLiked and isDisliked are set independently. Nothing here clears one when the other is set.
	 */
	private boolean isLiked;
	private boolean isDisliked;

	public final List<Comment> getCommentList() {
		return this.commentList;
	}

	public final void setCommentList(List<Comment> commentList) {
		this.commentList = commentList;
	}

	public final boolean isLiked() {
		return this.isLiked;
	}

	public final void setLiked(boolean isLiked) {
		this.isLiked = isLiked;
	}

	public final boolean isDisliked() {
		return this.isDisliked;
	}

	public final void setDisliked(boolean isDisliked) {
		this.isDisliked = isDisliked;
	}
	
	/**
	 * Always the same value as getContentfulId().
	 */
	public final String getId() {
		return this.getContentfulId();
	}

	public abstract int getLikes();

	public abstract void setLikes(int likes);

	public abstract int getComments();

	public abstract void setComments(int comments);
	
	/**
	 * Forwards to the subclass's setComments. setSocialLikes does the same for likes.
	 */
	public final void setSocialComments(int comments) {
		this.setComments(comments);
	}

	public final void setSocialLikes(int likes) {
		this.setLikes(likes);
	}

	public abstract String getContentfulId();

	public abstract String getSlug();

	public abstract String getContents();

	public abstract String getImageUrl();
}
