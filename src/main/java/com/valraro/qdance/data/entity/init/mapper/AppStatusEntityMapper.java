/*
 * Picks one AppStatus from the entity's flags by priority: blocked, then update required, then
 * update available, otherwise success. Each non-success status needs its text fields. A missing
 * one throws IllegalArgumentException, which ConfigEntityMapper does not catch, so the whole
 * config mapping fails.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.init.AppStatusEntity;
import com.valraro.qdance.domain.pojo.init.AppStatus;

public final class AppStatusEntityMapper {
    public static final AppStatusEntityMapper INSTANCE = new AppStatusEntityMapper();

    private AppStatusEntityMapper() {}

    public final AppStatus transform(AppStatusEntity appStatusEntity) {
        // The order sets the priority. If both blocked and update available are set, AppBlocked is
        // returned and the update fields are never read or checked.
        if (appStatusEntity.getAppBlocked()) {
            return transformAppBlocked(appStatusEntity);
        } else if (appStatusEntity.getUpdateRequired()) {
            return transformUpdateRequired(appStatusEntity);
        } else if (appStatusEntity.getUpdateAvailable()) {
            return transformUpdateAvailable(appStatusEntity);
        } else {
            return AppStatus.Success.INSTANCE;
        }
    }

    /**
     * A blocked status needs a reason to show; without one the mapping throws.
     */
    private final AppStatus.AppBlocked transformAppBlocked(AppStatusEntity appStatusEntity) {
        String reason = appStatusEntity.getAppBlockedReason();
        if (reason == null) {
            throw new IllegalArgumentException("Blocked reason");
        }
        return new AppStatus.AppBlocked(reason);
    }

    /**
     * A required update needs the text, the button text and the URL, checked in that order, so the
     * first missing one is the one reported.
     */
    private final AppStatus.UpdateRequired transformUpdateRequired(AppStatusEntity appStatusEntity) {
        String text = appStatusEntity.getUpdateText();
        if (text == null) {
            throw new IllegalArgumentException("Update text ");
        }
        String buttonText = appStatusEntity.getUpdateButtonText();
        if (buttonText == null) {
            throw new IllegalArgumentException("Update button");
        }
        String url = appStatusEntity.getUpdateUrl();
        if (url == null) {
            throw new IllegalArgumentException("Update URL");
        }
        return new AppStatus.UpdateRequired(text, buttonText, url);
    }

    /**
     * Same three fields and checks as a required update; only the resulting subtype differs, and
     * callers can tell the two apart by that type.
     */
    private final AppStatus.UpdateAvailable transformUpdateAvailable(AppStatusEntity appStatusEntity) {
        String text = appStatusEntity.getUpdateText();
        if (text == null) {
            throw new IllegalArgumentException("Update text");
        }
        String buttonText = appStatusEntity.getUpdateButtonText();
        if (buttonText == null) {
            throw new IllegalArgumentException("Update button text");
        }
        String url = appStatusEntity.getUpdateUrl();
        if (url == null) {
            throw new IllegalArgumentException("Update URLl");
        }
        return new AppStatus.UpdateAvailable(text, buttonText, url);
    }
}
