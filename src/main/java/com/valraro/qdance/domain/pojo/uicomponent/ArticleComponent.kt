/*
 * Carries an article's display data as a SocialComponent, with mutable like and comment counts and
 * its publish date.
 */
package com.valraro.qdance.domain.pojo.uicomponent

data class ArticleComponent(
    override val title: String,
    override val contentfulId: String,
    override val contents: String,
    override val imageUrl: String,
    override var likes: Int,
    override var comments: Int,
    override val slug: String,
    val datePublished: String) : SocialComponent()
