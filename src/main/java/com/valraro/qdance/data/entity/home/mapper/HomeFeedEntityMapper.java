/*
 * Builds the whole home feed: a regular feed from the top-level entity, one live feed per live
 * entity, and an offline feed from the first live entity. Nested mappers supply the component
 * lists, and FaqEntityMapper supplies the practical information. Nothing here catches
 * IllegalArgumentException, so one missing required field in the regular part or in any live
 * entity fails the entire transform. This differs from the event and FAQ lists, which drop bad
 * items.
 */
package com.valraro.qdance.data.entity.home.mapper;

import android.content.res.Resources;

import com.valraro.qdance.data.entity.FaqEntity;
import com.valraro.qdance.data.entity.home.EventEntity;
import com.valraro.qdance.data.entity.home.HomeFeedEntity;
import com.valraro.qdance.data.entity.home.HomeFeedModuleEntity;
import com.valraro.qdance.data.entity.home.LiveEntity;
import com.valraro.qdance.data.entity.home.LiveModuleEntity;
import com.valraro.qdance.data.entity.home.ModuleEntity;
import com.valraro.qdance.data.entity.home.VideoEntity;
import com.valraro.qdance.domain.pojo.FaqInfo;
import com.valraro.qdance.domain.pojo.home.HomeFeed;
import com.valraro.qdance.domain.pojo.home.HomeFeedData;
import com.valraro.qdance.domain.pojo.home.LiveStatus;
import com.valraro.qdance.domain.pojo.init.VmapAdvertising;
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent;
import com.valraro.qdance.domain.pojo.uicomponent.OfflineComponent;
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent;
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent;

import com.valraro.qdance.data.language.LanguageController;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class HomeFeedEntityMapper {
    public static final HomeFeedEntityMapper INSTANCE = new HomeFeedEntityMapper();

    private HomeFeedEntityMapper() {}

    /**
     * Modules are mapped before the id, title and publish date are checked, so an error from the
     * module mapper surfaces before a missing id would.
     */
    private HomeFeed.Regular getRegularData(
            HomeFeedEntity entity,
            LanguageController languageController,
            VmapAdvertising vmap,
            Resources resources,
            String webBaseUrl,
            String articleBaseUrl
    ) {
        HomeFeedModuleEntity modules = entity.getModules();
        if (modules == null) {
            throw new IllegalArgumentException("modules");
        }
        List<UIComponent> articlesList = HomeFeedModuleEntityMapper.INSTANCE.transform(
                modules, languageController, vmap, resources, webBaseUrl, articleBaseUrl);
        String contentFulId = entity.getContentfulId();
        if (contentFulId == null) {
            throw new IllegalArgumentException("contentfulId");
        }
        String title = entity.getTitle();
        if (title == null) {
            throw new IllegalArgumentException("title");
        }
        String publishDate = entity.getPublishDate();
        if (publishDate == null) {
            throw new IllegalArgumentException("publishData");
        }
        return new HomeFeed.Regular(articlesList, contentFulId, title, publishDate);
    }

    /**
     * Nearly every field is required and throws when missing: modules, id, title, status, go-live
     * time, image and logo URLs, practical information, offline texts and image, the event edition
     * and the video stream data. The offline map URL is the only optional input. The edition goes
     * through EventEntityMapper.transform directly, so an invalid edition fails the whole feed
     * rather than being dropped.
     */
    private HomeFeed.Live getLiveData(
            LiveEntity entity,
            LanguageController languageController,
            VmapAdvertising vmap,
            Resources resources,
            String webBaseUrl,
            String articleBaseUrl
    ) {
        LiveModuleEntity modules = entity.getModules();
        if (modules == null) {
            throw new IllegalArgumentException("modules");
        }
        List<UIComponent> liveModule = LiveModuleEntityMapper.INSTANCE.transform(
                modules, languageController, vmap, resources, articleBaseUrl);
        String contentfulId = entity.getContentfulId();
        if (contentfulId == null) {
            throw new IllegalArgumentException("contentfulId");
        }
        String title = entity.getTitle();
        if (title == null) {
            throw new IllegalArgumentException("title");
        }
        LiveStatus status = entity.getStatus();
        if (status == null) {
            throw new IllegalArgumentException("status");
        }
        Number goLiveTimeValue = entity.getGoLiveTime();
        if (goLiveTimeValue == null) {
            throw new IllegalArgumentException("goLiveTime");
        }
        // The Number is narrowed with longValue, so any fractional part is cut off.
        long goLiveTime = goLiveTimeValue.longValue();
        String imageUrl = entity.getImageUrl();
        if (imageUrl == null) {
            throw new IllegalArgumentException("imageUrl");
        }
        String logoUrl = entity.getLogoUrl();
        if (logoUrl == null) {
            throw new IllegalArgumentException("logoUrl");
        }
        // The map is only shown when the edition has a map box and it was activated
        EventEntity eventEdition = entity.getEventEdition();
        boolean mapActivated;
        if ((eventEdition != null ? eventEdition.getMapBox() : null) != null) {
            // A null activateMap flag counts as off.
            Boolean activateMap = entity.getActivateMap();
            mapActivated = activateMap != null ? activateMap.booleanValue() : false;
        } else {
            mapActivated = false;
        }
        FaqInfo faqInfo = mapFaq(entity);
        String offlineModeImageUrl = entity.getOfflineModeImageUrl();
        if (offlineModeImageUrl == null) {
            throw new IllegalArgumentException("offlineModeImageUrl");
        }
        String offlineModeTitle = entity.getOfflineModeTitle();
        if (offlineModeTitle == null) {
            throw new IllegalArgumentException("offlineModeTitle");
        }
        String offlineModeMessage = entity.getOfflineModeMessage();
        if (offlineModeMessage == null) {
            throw new IllegalArgumentException("offlineModeMessage");
        }
        EventEntity offlineEdition = entity.getEventEdition();
        // Optional: stays null when there is no edition, while the edition check below then
        // throws.
        String offlineModeMapUrl = offlineEdition != null ? offlineEdition.getMapOfflineUrl() : null;
        EventEntity edition = entity.getEventEdition();
        if (edition == null) {
            throw new IllegalArgumentException("eventEdition");
        }
        EventComponent eventComponent = EventEntityMapper.INSTANCE.transform(edition, webBaseUrl);
        // Modules were checked non-null above. Here the stream data list itself is required,
        // though an empty list passes.
        ModuleEntity<VideoEntity> videoStreams = entity.getModules().getVideoStreams();
        List<VideoEntity> videoStreamData = videoStreams != null ? videoStreams.getData() : null;
        if (videoStreamData == null) {
            throw new IllegalArgumentException("videoStreams");
        }
        List<VideoComponent> videoComponents = VideoEntityMapper.INSTANCE.transform(videoStreamData, vmap);
        return new HomeFeed.Live(
                liveModule,
                contentfulId,
                title,
                status,
                goLiveTime,
                imageUrl,
                logoUrl,
                mapActivated,
                faqInfo,
                offlineModeImageUrl,
                offlineModeTitle,
                offlineModeMessage,
                offlineModeMapUrl,
                eventComponent,
                videoComponents
        );
    }

    /**
     * Produces a single OfflineComponent from the offline title and message, plus the id, go-live
     * time and the edition's timetable URL. A missing edition leaves the timetable URL null, and
     * that throws "timeTableUrl".
     */
    private HomeFeed.Offline getOfflineData(LiveEntity entity) {
        String offlineMessageTitle = entity.getOfflineModeTitle();
        if (offlineMessageTitle == null) {
            throw new IllegalArgumentException("offlineModeTitle");
        }
        String offlineMessageDescription = entity.getOfflineModeMessage();
        if (offlineMessageDescription == null) {
            throw new IllegalArgumentException("offlineModeMessage");
        }
        List offlineComponent = CollectionsKt.listOf(new OfflineComponent(offlineMessageTitle, offlineMessageDescription));

        String contentfulId = entity.getContentfulId();
        if (contentfulId == null) {
            throw new IllegalArgumentException("contentfulId");
        }
        Number goLiveTimeValue = entity.getGoLiveTime();
        if (goLiveTimeValue == null) {
            throw new IllegalArgumentException("goLiveTime");
        }
        long goLiveTime = goLiveTimeValue.longValue();
        EventEntity eventEdition = entity.getEventEdition();
        String timeTableUrl = eventEdition != null ? eventEdition.getTimetableUrl() : null;
        if (timeTableUrl == null) {
            throw new IllegalArgumentException("timeTableUrl");
        }
        return new HomeFeed.Offline(offlineComponent, contentfulId, goLiveTime, timeTableUrl);
    }

    /**
     * The FAQ header reuses the live entity's image URL. The practical information list is
     * required, while individual bad FAQ items are only dropped by FaqEntityMapper.
     */
    private FaqInfo mapFaq(LiveEntity entity) {
        String headerUrl = entity.getImageUrl();
        if (headerUrl == null) {
            throw new IllegalArgumentException("imageUrl");
        }
        List<FaqEntity> faqEntities = entity.getPracticalInformation();
        if (faqEntities == null) {
            throw new IllegalArgumentException("practicalInformation");
        }
        return FaqEntityMapper.INSTANCE.transform(headerUrl, faqEntities);
    }

    /**
     * getRegularData has already thrown when modules is null. live is null when there is no live
     * list and empty when the list is empty; in both cases offline stays null. With several live
     * entities, only the first also becomes the offline feed.
     */
    public final HomeFeedData transform(
            HomeFeedEntity homeFeedEntity,
            LanguageController languageController,
            VmapAdvertising vmap,
            Resources resources,
            String baseUrl,
            String articleUrl
    ) {
        HomeFeed.Regular regular = getRegularData(
                homeFeedEntity, languageController, vmap, resources, baseUrl, articleUrl);

        HomeFeedModuleEntity modules = homeFeedEntity.getModules();
        List<LiveEntity> liveEntities;
        List<HomeFeed.Live> live;
        if (modules != null && (liveEntities = modules.getLive()) != null) {
            // For a List, collectionSizeOrDefault returns its size, so the capacity matches the
            // number of live entities exactly.
            live = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(liveEntities, 10));
            for (LiveEntity liveEntity : liveEntities) {
                live.add(INSTANCE.getLiveData(liveEntity, languageController, vmap, resources, baseUrl, articleUrl));
            }
        } else {
            live = null;
        }

        HomeFeed.Offline offline = null;
        HomeFeedModuleEntity offlineModules = homeFeedEntity.getModules();
        if (offlineModules != null) {
            List<LiveEntity> offlineEntities = offlineModules.getLive();
            if (offlineEntities != null) {
                // The first live entity was already mapped as Live above; here it is read again
                // for the offline view only.
                LiveEntity liveEntity = CollectionsKt.firstOrNull(offlineEntities);
                if (liveEntity != null) {
                    offline = INSTANCE.getOfflineData(liveEntity);
                }
            }
        }

        return new HomeFeedData(regular, live, offline);
    }
}
