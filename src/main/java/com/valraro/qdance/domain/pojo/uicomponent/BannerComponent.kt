/*
 * Wraps a Banner as a UIComponent; a title is optional when building one.
 */
package com.valraro.qdance.domain.pojo.uicomponent

import com.valraro.qdance.domain.pojo.Banner

data class BannerComponent (
    val banner: Banner,
    override val title:String = "" ): UIComponent()
