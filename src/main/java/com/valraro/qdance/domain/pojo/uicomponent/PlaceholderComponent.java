/*
 * Placeholder UI component that only stores the title it is given and returns it.
 */
package com.valraro.qdance.domain.pojo.uicomponent;

public final class PlaceholderComponent extends UIComponent {
	
	
	private final String title;

	public PlaceholderComponent(String title) {
		super();
		this.title = title;
	}

	@Override
	public String getTitle() {
		return this.title;
	}
}
