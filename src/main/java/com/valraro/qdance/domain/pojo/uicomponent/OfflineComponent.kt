/*
 * A UIComponent holding only a title and a subtitle text.
 */
package com.valraro.qdance.domain.pojo.uicomponent

data class OfflineComponent(
    override val title: String,
    val subtitle: String
) : UIComponent()
