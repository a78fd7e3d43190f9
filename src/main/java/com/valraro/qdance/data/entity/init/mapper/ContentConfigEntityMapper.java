/*
 * Maps the content config and fills defaults for missing refresh intervals, the heartbeat interval
 * and the popup texts. No missing field makes it throw, but the entity itself must be non-null.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.init.ContentConfigEntity;
import com.valraro.qdance.domain.pojo.init.ContentConfig;

public final class ContentConfigEntityMapper {
    /**
     * Fallback values used only when the entity leaves the matching field null. A value that is
     * present, even zero, is kept as is.
     */
    private static final long NOW_PLAYING_REFRESH_DEFAULT = 10L;
    private static final long CARD_REFRESH_DEFAULT = 60L;
    private static final int HEARTBEAT_INTERVAL_DEFAULT = 20;
    /**
     * Missing location and push popup titles and descriptions become empty strings rather than
     * null.
     */
    private static final String POPUP_TEXT_DEFAULT = "";
    public static final ContentConfigEntityMapper INSTANCE = new ContentConfigEntityMapper();

    private ContentConfigEntityMapper() {}

    public final ContentConfig transform(ContentConfigEntity contentConfigEntity) {
        Long nowPlayingRefreshInterval = contentConfigEntity.getNowPlayingRefreshInterval();
        Long cardRefreshInterval = contentConfigEntity.getCardRefreshInterval();
        Integer heartbeatInterval = contentConfigEntity.getHeartbeatIntervalInSeconds();
        String locationPopupTitle = contentConfigEntity.getLocationPopupTitle();
        String locationPopupDescription = contentConfigEntity.getLocationPopupDescription();
        String locationPopupImageUrl = contentConfigEntity.getLocationPopupImageUrl();
        String pushPopupTitle = contentConfigEntity.getPushPopupTitle();
        String pushPopupDescription = contentConfigEntity.getPushPopupDescription();
        // Both popup image URLs pass through without a default and may be null. For example, a
        // missing now-playing interval becomes 10, while a card interval of 30 stays 30.
        return new ContentConfig(
                nowPlayingRefreshInterval != null ? nowPlayingRefreshInterval.longValue() : NOW_PLAYING_REFRESH_DEFAULT,
                cardRefreshInterval != null ? cardRefreshInterval.longValue() : CARD_REFRESH_DEFAULT,
                heartbeatInterval != null ? heartbeatInterval.intValue() : HEARTBEAT_INTERVAL_DEFAULT,
                locationPopupTitle != null ? locationPopupTitle : POPUP_TEXT_DEFAULT,
                locationPopupDescription != null ? locationPopupDescription : POPUP_TEXT_DEFAULT,
                locationPopupImageUrl,
                pushPopupTitle != null ? pushPopupTitle : POPUP_TEXT_DEFAULT,
                pushPopupDescription != null ? pushPopupDescription : POPUP_TEXT_DEFAULT,
                contentConfigEntity.getPushPopupImageUrl());
    }
}
