/*
 * Home feed record whose fields, including its content modules, may all be null.
 */
package com.valraro.qdance.data.entity.home

data class HomeFeedEntity(
    val contentfulId: String?,
    val title: String?,
    val publishDate: String?,
    val modules: HomeFeedModuleEntity?
)
