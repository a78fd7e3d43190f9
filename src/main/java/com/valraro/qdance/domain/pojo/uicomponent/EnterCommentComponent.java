/*
 * Holds a comment-entry UI component's title; the no-argument constructor defaults it to an empty
 * string.
 */
package com.valraro.qdance.domain.pojo.uicomponent;

public final class EnterCommentComponent extends UIComponent {
	
	public EnterCommentComponent(String title) {
		super();
		this.title = title;
	}

	private final String title;

	public EnterCommentComponent() {
		this("");
	}

	@Override
	public String getTitle() {
		return this.title;
	}
}
