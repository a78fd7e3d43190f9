/*
 * Holds one show's display data as an immutable, serializable UI component; the last-show link and
 * next show date may be null.
 */
package com.valraro.qdance.domain.pojo.uicomponent

import com.valraro.qdance.domain.pojo.Artist
import java.io.Serializable

/**
 * Java serialization of an instance also requires every Artist in presenter to be serializable.
 */
data class ShowComponent(override val title: String,
                         val time: String,
                         val dateInfo: String,
                         val imageUrl: String,
                         val contents: String,
                         val lastShowUrl: String?,
                         val presenter: List<Artist>,
                         val nextShowDate: Long?) :
        UIComponent(), Serializable
