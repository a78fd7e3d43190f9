/*
 * Turns a home feed entity into a list of three horizontal-list UI components, always in the order
 * news, videos, events. Each row's title is looked up through the language controller. Its items
 * come from the article, video or event mapper. A missing module is not skipped: its row is still
 * added, and null data is handed to that row's mapper, so the list always holds exactly three
 * entries.
 */
package com.valraro.qdance.data.entity.home.mapper;

import android.content.res.Resources;

import com.valraro.qdance.data.entity.home.ArticleEntity;
import com.valraro.qdance.data.entity.home.EventEntity;
import com.valraro.qdance.data.entity.home.HomeFeedModuleEntity;
import com.valraro.qdance.data.entity.home.ModuleEntity;
import com.valraro.qdance.data.entity.home.VideoEntity;
import com.valraro.qdance.domain.pojo.init.VmapAdvertising;
import com.valraro.qdance.domain.pojo.uicomponent.HorizontalListComponent;
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent;

import com.valraro.qdance.data.language.LanguageController;

import java.util.ArrayList;
import java.util.List;

public final class HomeFeedModuleEntityMapper {
    /**
     * Stateless singleton; the private constructor keeps INSTANCE the only instance, so it can be
     * shared freely.
     */
    public static final HomeFeedModuleEntityMapper INSTANCE = new HomeFeedModuleEntityMapper();

    private HomeFeedModuleEntityMapper() {}

    /**
     * Each extra argument feeds exactly one row: resources and articleBaseUrl go to the article
     * mapper, vmap to the video mapper, and baseUrl to the event mapper.
     */
    public final List<UIComponent> transform(HomeFeedModuleEntity homeFeedModuleEntity, LanguageController ls,
            VmapAdvertising vmap, Resources resources, String baseUrl, String articleBaseUrl) {
        List<UIComponent> uiComponent = new ArrayList<>();

        // Articles (News)
        ModuleEntity<ArticleEntity> articles = homeFeedModuleEntity.getArticles();
        // When the articles module is null, null is passed as the data instead of skipping the
        // row; the article mapper decides what an absent list yields.
        uiComponent.add(new HorizontalListComponent(
                ls.getString("home_section_news"),
                ArticleEntityMapper.INSTANCE.transform(articles != null ? articles.getData() : null, resources,
                        articleBaseUrl)));

        // Videos
        ModuleEntity<VideoEntity> videos = homeFeedModuleEntity.getVideos();
        uiComponent.add(new HorizontalListComponent(
                ls.getString("home_section_video"),
                VideoEntityMapper.INSTANCE.transform(videos != null ? videos.getData() : null, vmap)));

        // Events
        ModuleEntity<EventEntity> events = homeFeedModuleEntity.getEventEditions();
        // Events are read from the event editions module, and only the web base URL is passed to
        // their mapper.
        uiComponent.add(new HorizontalListComponent(
                ls.getString("home_section_events"),
                EventEntityMapper.INSTANCE.transform(events != null ? events.getData() : null, baseUrl)));

        return uiComponent;
    }
}
