/*
 * A titled UIComponent whose items are other UIComponents, so lists can nest.
 */
package com.valraro.qdance.domain.pojo.uicomponent

data class HorizontalListComponent(
        override val title: String,
        val items: List<UIComponent>
) : UIComponent()
