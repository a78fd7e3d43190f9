package com.valraro.qdance.domain.pojo.uicomponent;

import java.io.Serializable;

/**
 * Serializable, so every field a subclass adds must be serializable too.
 */
public abstract class UIComponent implements Serializable {
	
	public abstract String getTitle();
}
