package common.kit.core.ui.list.component

import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent

/**
 * Taps on the articles and videos of a list.
 */
interface Listener {

    fun onArticleClick(article: ArticleComponent)

    fun onVideoClick(video: VideoComponent)
}
