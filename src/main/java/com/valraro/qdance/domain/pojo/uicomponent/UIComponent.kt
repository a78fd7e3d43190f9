/*
 * A serializable base whose subclasses each supply a title.
 */
package com.valraro.qdance.domain.pojo.uicomponent

import java.io.Serializable

abstract class UIComponent : Serializable {

	abstract val title: String
}
