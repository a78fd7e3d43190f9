/*
 * Builds the UI component list for the live screen. It starts with a placeholder that has an empty
 * text, then adds an optional livestream row, then news and video rows. Row titles come from the
 * language controller, and items come from the video and article mappers. The result has four
 * entries when streams are present and three otherwise.
 */
package com.valraro.qdance.data.entity.home.mapper;

import android.content.res.Resources;

import com.valraro.qdance.data.entity.home.ArticleEntity;
import com.valraro.qdance.data.entity.home.LiveModuleEntity;
import com.valraro.qdance.data.entity.home.ModuleEntity;
import com.valraro.qdance.data.entity.home.VideoEntity;
import com.valraro.qdance.domain.pojo.init.VmapAdvertising;
import com.valraro.qdance.domain.pojo.uicomponent.HorizontalListComponent;
import com.valraro.qdance.domain.pojo.uicomponent.PlaceholderComponent;
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent;

import com.valraro.qdance.data.language.LanguageController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LiveModuleEntityMapper {
    public static final LiveModuleEntityMapper INSTANCE = new LiveModuleEntityMapper();

    private LiveModuleEntityMapper() {}

    public final List<UIComponent> transform(LiveModuleEntity liveModuleEntity, LanguageController ls,
            VmapAdvertising vmap, Resources resources, String articleBaseUrl) {
        // The placeholder is always added first with an empty string, so real rows start at index
        // 1.
        List<UIComponent> uiComponent = new ArrayList<>();

        // Ghost
        uiComponent.add(new PlaceholderComponent(""));

        // Live
        ModuleEntity<VideoEntity> videoStreams = liveModuleEntity.getVideoStreams();
        // Unlike the news and video rows, the livestream row is added only when the module exists
        // and its data is non-null and non-empty. For example, a null or empty stream list gives
        // [placeholder, news, videos], while two streams give [placeholder, livestreams, news,
        // videos].
        if (videoStreams != null) {
            Collection<VideoEntity> streamData = videoStreams.getData();
            if (streamData != null && !streamData.isEmpty()) {
                uiComponent.add(new HorizontalListComponent(
                        ls.getString("home_section_livestreams"),
                        VideoEntityMapper.INSTANCE.transform(liveModuleEntity.getVideoStreams().getData(), vmap)));
            }
        }

        // Articles (News)
        ModuleEntity<ArticleEntity> articles = liveModuleEntity.getArticles();
        // News and video rows are always added, even when their module is null; the null data is
        // passed on to the mapper.
        uiComponent.add(new HorizontalListComponent(
                ls.getString("home_section_news"),
                ArticleEntityMapper.INSTANCE.transform(articles != null ? articles.getData() : null, resources,
                        articleBaseUrl)));

        // Videos
        ModuleEntity<VideoEntity> videos = liveModuleEntity.getVideos();
        uiComponent.add(new HorizontalListComponent(
                ls.getString("home_section_video"),
                VideoEntityMapper.INSTANCE.transform(videos != null ? videos.getData() : null, vmap)));

        return uiComponent;
    }
}
