package com.valraro.qdance.util

import com.valraro.qdance.domain.pojo.uicomponent.HorizontalListComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent

/**
 * The items of the horizontal list that holds [item], or null when no list holds it.
 */
fun List<UIComponent>.listContaining(item: UIComponent): List<UIComponent>? =
    filterIsInstance<HorizontalListComponent>().firstOrNull { item in it.items }?.items
