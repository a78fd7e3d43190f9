/*
 * Holds an event detail's UIComponent items, but is not itself a UIComponent.
 */
package com.valraro.qdance.domain.pojo.uicomponent

data class EventDetailComponent(
        val items: List<UIComponent>
)
