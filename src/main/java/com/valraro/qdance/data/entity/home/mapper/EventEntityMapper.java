/*
 * Turns event entities into UI components: one event into an EventComponent, a list into
 * EventComponents ordered by start time, and an event detail into an EventDetailComponent holding
 * rows. Required fields are checked in turn, and the first missing one throws
 * IllegalArgumentException naming it. The list path catches that per item and drops the item,
 * while the detail path lets it reach the caller. Timestamps arrive in seconds and become
 * milliseconds before they are formatted with shared English patterns under the singleton's lock.
 */
package com.valraro.qdance.data.entity.home.mapper;

import android.content.res.Resources;

import com.valraro.qdance.data.entity.EventDetailEntity;
import com.valraro.qdance.data.entity.EventModuleEntity;
import com.valraro.qdance.data.entity.home.ArticleEntity;
import com.valraro.qdance.data.entity.home.EventEntity;
import com.valraro.qdance.data.entity.home.LocationEntity;
import com.valraro.qdance.data.entity.home.ModuleEntity;
import com.valraro.qdance.data.entity.home.VideoEntity;
import com.valraro.qdance.domain.pojo.Location;
import com.valraro.qdance.domain.pojo.MapInfo;
import com.valraro.qdance.domain.pojo.init.VmapAdvertising;
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent;
import com.valraro.qdance.domain.pojo.uicomponent.EventComponent;
import com.valraro.qdance.domain.pojo.uicomponent.EventDetailComponent;
import com.valraro.qdance.domain.pojo.uicomponent.HorizontalListComponent;
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent;
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent;

import com.valraro.qdance.data.language.LanguageController;
import app.common.core.util.text.TagParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.text.StringsKt;

import timber.log.Timber;

public final class EventEntityMapper {
    /**
     * The only instance, since the constructor is private. The synchronized formatting methods
     * lock on it, so every use of the shared patterns is serialized.
     */
    public static final EventEntityMapper INSTANCE = new EventEntityMapper();

    /**
     * These patterns always use English month names, whatever the device language. Formatting uses
     * the JVM default time zone, and these instances are shared by every call, so the methods
     * that format with them hold the mapper's lock.
     */
    private static final SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
    /**
     * Three-letter month and four-digit year, used for the startTime text.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
    /**
     * kk counts hours from 1 to 24, so an event starting at midnight shows 24:00 rather than
     * 00:00; the month is written out in full.
     */
    private static final SimpleDateFormat fullDateFormat = new SimpleDateFormat("dd MMMM yyyy, kk:mm", Locale.ENGLISH);

    private EventEntityMapper() {}

    /**
     * Takes seconds since the epoch; for example 3600 becomes 3 600 000 ms before formatting as
     * the two-digit day of month. A null date gives an empty string, not null.
     */
    private synchronized String formatDateIntoDay(Long date) {
        if (date != null) {
            String day = dayFormat.format(Long.valueOf(TimeUnit.SECONDS.toMillis(date.longValue())));
            if (day != null) {
                return day;
            }
        }
        return "";
    }

    /**
     * Same seconds-to-milliseconds step as formatDateIntoDay, giving month and year text, or an
     * empty string for a null date.
     */
    private synchronized String formatStartTimeIntoDate(Long date) {
        if (date != null) {
            String startTime = dateFormat.format(Long.valueOf(TimeUnit.SECONDS.toMillis(date.longValue())));
            if (startTime != null) {
                return startTime;
            }
        }
        return "";
    }

    /**
     * Both ends must be present; if either is null the result is empty rather than half a range.
     * Otherwise the two full dates are joined with " - ".
     */
    private synchronized String formatFullStartToEndDate(Long startDate, Long endDate) {
        if (startDate != null && endDate != null) {
            String startDateString = fullDateFormat.format(Long.valueOf(TimeUnit.SECONDS.toMillis(startDate.longValue())));
            String endDateString = fullDateFormat.format(Long.valueOf(TimeUnit.SECONDS.toMillis(endDate.longValue())));
            return String.format("%s - %s", startDateString, endDateString);
        }
        return "";
    }

    /**
     * Removes every "/v1" and every "editions/", matching case exactly; for example
     * "/v1/editions/abc" becomes "/abc". A null path gives null.
     */
    private String getDetailWebUrl(String detailUrl) {
        if (detailUrl != null) {
            String withoutVersion = StringsKt.replace(detailUrl, "/v1", "", false);
            if (withoutVersion != null) {
                return StringsKt.replace(withoutVersion, "editions/", "", false);
            }
        }
        return null;
    }

    /**
     * A rejected entity becomes null, so one bad item does not fail the whole list. The exception
     * and the entity go to Timber.e. Only IllegalArgumentException is caught.
     */
    private EventComponent safeTransform(EventEntity entity, String webBaseUrl) {
        EventComponent component;
        try {
            component = transform(entity, webBaseUrl);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Item was not valid: " + entity);
            component = null;
        }
        return component;
    }

    /**
     * Returns null when the entity has no map box, so events without a map carry no MapInfo. When
     * a map box exists, the event title becomes required, and its absence throws, which rejects
     * the whole event in transform. Center point, zoom and the south-west and north-east corners
     * are copied as given.
     */
    private MapInfo transformBox(EventEntity entity) {
        if (entity.getMapBox() == null) {
            return null;
        }
        String eventTitle = entity.getTitle();
        if (eventTitle == null) {
            throw new IllegalArgumentException("eventTitle");
        }
        String mapBox = entity.getMapBox();
        if (mapBox == null) {
            throw new IllegalArgumentException("mapBox");
        }
        double centerPointLatitude = entity.getMapCenterpointLatitude();
        double centerPointLongitude = entity.getMapCenterpointLongitude();
        double zoomLevel = entity.getMapZoomlevel();
        double swLatitude = entity.getMapSouthWestLatitude();
        double swLongitude = entity.getMapSouthWestLongitude();
        double neLatitude = entity.getMapNorthEastLatitude();
        double neLongitude = entity.getMapNorthEastLongitude();
        return new MapInfo(
                eventTitle,
                mapBox,
                centerPointLatitude,
                centerPointLongitude,
                zoomLevel,
                swLatitude,
                swLongitude,
                neLatitude,
                neLongitude
        );
    }

    /**
     * Required strings are checked in field order, so the exception message names the first
     * missing one. Location, travel package and ticket sales URLs and the pre-registration copy
     * are optional. A null start date yields empty day and month texts and dateStartMs 0; a null
     * end date yields an empty fullDate and dateEndMs 0.
     */
    public final EventComponent transform(EventEntity eventEntity, String webBaseUrl) {
        String title = eventEntity.getTitle();
        if (title == null) {
            throw new IllegalArgumentException("title");
        }
        String slug = eventEntity.getSlug();
        if (slug == null) {
            throw new IllegalArgumentException("slug");
        }
        String contentfulId = eventEntity.getContentfulId();
        if (contentfulId == null) {
            throw new IllegalArgumentException("contentfulId");
        }
        String imageUrl = eventEntity.getImageUrl();
        if (imageUrl == null) {
            throw new IllegalArgumentException("imageUrl");
        }
        String day = formatDateIntoDay(eventEntity.getDateStart());
        String startTime = formatStartTimeIntoDate(eventEntity.getDateStart());
        boolean soldOut = eventEntity.getSoldOut();
        String rawContents = eventEntity.getContents();
        // Contents are required after tag parsing: a null raw value or a null result from
        // TagParser both throw below.
        String contents = rawContents != null ? TagParser.parseTags(rawContents) : null;
        if (contents == null) {
            throw new IllegalArgumentException("contents");
        }
        LocationEntity location = eventEntity.getLocation();
        Location locationEntity = location != null ? LocationFeedEntityMapper.INSTANCE.transform(location) : null;
        String locationText = eventEntity.getLocationText();
        if (locationText == null) {
            throw new IllegalArgumentException("locationText");
        }
        String fullDate = formatFullStartToEndDate(eventEntity.getDateStart(), eventEntity.getDateEnd());
        String subTitle = eventEntity.getSubTitle();
        if (subTitle == null) {
            throw new IllegalArgumentException("subTitle");
        }
        Long dateStart = eventEntity.getDateStart();
        // A missing timestamp falls back to 0 ms, so the list sort still has a key and such events
        // come before any event starting after the epoch.
        long dateStartMs = TimeUnit.SECONDS.toMillis(dateStart != null ? dateStart.longValue() : 0L);
        Long dateEnd = eventEntity.getDateEnd();
        long dateEndMs = TimeUnit.SECONDS.toMillis(dateEnd != null ? dateEnd.longValue() : 0L);
        String travelPackageUrl = eventEntity.getTravelPackagesUrl();
        String ticketSalesUrl = eventEntity.getTicketSalesUrl();
        String timetableUrl = eventEntity.getTimetableUrl();
        if (timetableUrl == null) {
            throw new IllegalArgumentException("timetableUrl");
        }
        MapInfo mapInfo = transformBox(eventEntity);
        // The web link is the base URL, then "/en", then the cleaned detail path;
        // "/v1/editions/abc" gives base + "/en/abc".
        String webUrl = webBaseUrl + "/en" + getDetailWebUrl(eventEntity.getDetailUrl());
        Boolean preRegistrationEnabledValue = eventEntity.getPreRegistrationEnabled();
        // A missing flag counts as disabled.
        boolean preRegistrationEnabled = preRegistrationEnabledValue != null ? preRegistrationEnabledValue.booleanValue() : false;
        String preRegistrationCopy = eventEntity.getPreRegistrationCopy();
        String preRegistrationThankYouCopy = eventEntity.getPreRegistrationThankYouCopy();
        return new EventComponent(
                title,
                slug,
                contentfulId,
                imageUrl,
                day,
                startTime,
                soldOut,
                contents,
                locationEntity,
                locationText,
                fullDate,
                subTitle,
                dateStartMs,
                dateEndMs,
                travelPackageUrl,
                ticketSalesUrl,
                timetableUrl,
                mapInfo,
                webUrl,
                preRegistrationEnabled,
                preRegistrationCopy,
                preRegistrationThankYouCopy
        );
    }

    /**
     * A null list gives an empty list. Each entity goes through safeTransform, so invalid ones are
     * logged and left out instead of failing the call. The survivors are sorted by dateStartMs
     * ascending into a new list; the sort is stable, so equal start times keep input order. Every
     * element added here is an EventComponent, which the comparator's cast relies on.
     */
    public final List<UIComponent> transform(List<EventEntity> itemEntities, String webBaseUrl) {
        Collection<UIComponent> components;
        if (itemEntities != null) {
            components = new ArrayList<>();
            for (EventEntity entity : itemEntities) {
                EventComponent component = INSTANCE.safeTransform(entity, webBaseUrl);
                if (component != null) {
                    components.add(component);
                }
            }
        } else {
            components = CollectionsKt.emptyList();
        }
        // Events are ordered by their start time
        Comparator<UIComponent> byDateStart = (first, second) -> ComparisonsKt.compareValues(
                Long.valueOf(((EventComponent) first).getDateStartMs()),
                Long.valueOf(((EventComponent) second).getDateStartMs()));
        return CollectionsKt.sortedWith(components, byDateStart);
    }

    /**
     * Builds the detail rows in a fixed order: the edition first, then a news row, then a video
     * row. The edition is required and goes through transform, not safeTransform, so a missing or
     * invalid edition throws to the caller. A row is added only when its mapper returns a
     * non-empty list, with its heading taken from the language controller.
     */
    public final EventDetailComponent transformDetail(
            EventDetailEntity eventDetailEntity,
            LanguageController languageController,
            VmapAdvertising vmap,
            Resources resources,
            String webBaseUrl,
            String articleBaseUrl
    ) {
        EventModuleEntity modules = eventDetailEntity.getModules();
        EventEntity edition = modules != null ? modules.getEdition() : null;
        if (edition == null) {
            throw new IllegalArgumentException("edition");
        }
        EventComponent transformedEdition = transform(edition, webBaseUrl);
        // Mutable because the news and video rows are appended after it.
        List<UIComponent> uiComponents = CollectionsKt.mutableListOf(new UIComponent[]{transformedEdition});

        EventModuleEntity newsModules = eventDetailEntity.getModules();
        ModuleEntity<ArticleEntity> newsModule;
        List<ArticleEntity> newsData;
        if (newsModules != null && (newsModule = newsModules.getNews()) != null) {
            newsData = newsModule.getData();
        } else {
            newsData = null;
        }
        // A missing modules object or news module passes null data to ArticleEntityMapper.
        List<ArticleComponent> news = ArticleEntityMapper.INSTANCE.transform(newsData, resources, articleBaseUrl);
        if (!news.isEmpty()) {
            HorizontalListComponent horizontalList = new HorizontalListComponent(
                    languageController.getString("home_section_news"),
                    news
            );
            uiComponents.add(horizontalList);
        }

        EventModuleEntity videoModules = eventDetailEntity.getModules();
        List<VideoEntity> videos = null;
        if (videoModules != null) {
            ModuleEntity<VideoEntity> videoModule = videoModules.getVideos();
            if (videoModule != null) {
                videos = videoModule.getData();
            }
        }
        // As with news, a missing module passes null data on to VideoEntityMapper.
        List<VideoComponent> trailers = VideoEntityMapper.INSTANCE.transform(videos, vmap);
        if (!trailers.isEmpty()) {
            HorizontalListComponent horizontalList = new HorizontalListComponent(
                    languageController.getString("home_section_video"),
                    trailers
            );
            uiComponents.add(horizontalList);
        }

        return new EventDetailComponent(uiComponents);
    }
}
