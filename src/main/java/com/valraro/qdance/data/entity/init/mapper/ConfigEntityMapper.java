/*
 * Assembles the AppConfig from a config entity and hands each section to its own mapper. App
 * status, content config, Triton config, tutorial pages, tutorial video URL, web base URL and
 * radio recently played URL are required. Each missing one throws IllegalArgumentException naming
 * it. The articles base URL, card and banner JSON URL may be null, and the VMAP URLs default to
 * empty strings. Checks run top to bottom, so the first missing item is the one reported, after
 * earlier sub-mappers have already run.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.init.AppStatusEntity;
import com.valraro.qdance.data.entity.init.ConfigEntity;
import com.valraro.qdance.data.entity.init.ContentConfigEntity;
import com.valraro.qdance.data.entity.init.GeneralConfigEntity;
import com.valraro.qdance.data.entity.init.TritonConfigEntity;
import com.valraro.qdance.data.entity.init.TutorialPageEntity;
import com.valraro.qdance.domain.pojo.Card;
import com.valraro.qdance.domain.pojo.init.AppConfig;
import com.valraro.qdance.domain.pojo.init.AppStatus;
import com.valraro.qdance.domain.pojo.init.ContentConfig;
import com.valraro.qdance.domain.pojo.init.TritonConfig;
import com.valraro.qdance.domain.pojo.init.Tutorial;
import com.valraro.qdance.domain.pojo.init.VmapAdvertising;

import java.util.List;

public final class ConfigEntityMapper {
    public static final ConfigEntityMapper INSTANCE = new ConfigEntityMapper();

    private ConfigEntityMapper() {}

    /**
     * Every URL in the general section depends on that section. If it is null, all of them read as
     * null, and the first required one checked, the tutorial video URL, throws.
     */
    public final AppConfig transform(ConfigEntity configEntity) {
        AppStatusEntity appStatusAndroid = configEntity.getAppStatusAndroid();
        if (appStatusAndroid == null) {
            throw new IllegalArgumentException("app status");
        }
        // The status mapper can throw on its own when a blocked or update status lacks its texts.
        AppStatus appStatus = AppStatusEntityMapper.INSTANCE.transform(appStatusAndroid);

        ContentConfigEntity contentConfigEntity = configEntity.getContentConfig();
        if (contentConfigEntity == null) {
            throw new IllegalArgumentException("content config");
        }
        ContentConfig contentConfig = ContentConfigEntityMapper.INSTANCE.transform(contentConfigEntity);

        TritonConfigEntity tritonConfigEntity = configEntity.getTritonConfig();
        if (tritonConfigEntity == null) {
            throw new IllegalArgumentException("triton config");
        }
        TritonConfig tritonConfig = TritonConfigEntityMapper.INSTANCE.transform(tritonConfigEntity);

        List<TutorialPageEntity> tutorialPageEntity = configEntity.getTutorialPages();
        if (tutorialPageEntity == null) {
            throw new IllegalArgumentException("tutorial pages");
        }
        GeneralConfigEntity general = configEntity.getGeneral();
        String tutorialVideoUrl = general != null ? general.getTutorialVideoUrl() : null;
        if (tutorialVideoUrl == null) {
            throw new IllegalArgumentException("tutorialVideo");
        }
        // The tutorial is built only after both the page list and the video URL are confirmed
        // non-null.
        Tutorial tutorial = TutorialPageEntityMapper.INSTANCE.transform(tutorialPageEntity, tutorialVideoUrl);

        // Advertising never fails the mapping; see getAdv.
        VmapAdvertising advertising = getAdv(configEntity);

        general = configEntity.getGeneral();
        String baseUrl = general != null ? general.getWebBaseUrl() : null;
        if (baseUrl == null) {
            throw new IllegalArgumentException("webBaseUrl");
        }

        general = configEntity.getGeneral();
        // The articles base URL is not checked and may reach AppConfig as null.
        String articlesBaseUrl = general != null ? general.getWebNewsUrl() : null;

        general = configEntity.getGeneral();
        String radioRecentlyPlayed = general != null ? general.getRadioRecentlyPlayedUrl() : null;
        if (radioRecentlyPlayed == null) {
            throw new IllegalArgumentException("radioRecentlyPlayedUrl");
        }

        // The card is optional: a missing card entity becomes a null Card.
        Card card = CardEntityMapper.INSTANCE.transform(configEntity.getCard());

        general = configEntity.getGeneral();
        // The banner JSON URL is optional and may be null.
        String bannerJsonUrl = general != null ? general.getBannerJsonUrl() : null;

        // The argument order must match the AppConfig constructor. Several arguments are Strings,
        // so swapping two still compiles but stores the wrong URLs.
        return new AppConfig(appStatus, contentConfig, tritonConfig, tutorial, advertising, baseUrl,
                articlesBaseUrl, radioRecentlyPlayed, card, bannerJsonUrl);
    }

    /**
     * getAdv never throws. A missing general section or missing URL becomes an empty string, so
     * with only a live URL set the result is VmapAdvertising(liveUrl, "").
     */
    private final VmapAdvertising getAdv(ConfigEntity configEntity) {
        GeneralConfigEntity general = configEntity.getGeneral();
        String live = general != null ? general.getVMapLiveUrl() : null;
        if (live == null) {
            live = "";
        }
        general = configEntity.getGeneral();
        String vods = general != null ? general.getVMapVodUrl() : null;
        if (vods == null) {
            vods = "";
        }
        return new VmapAdvertising(live, vods);
    }
}
