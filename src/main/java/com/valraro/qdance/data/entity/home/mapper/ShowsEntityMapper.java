/*
 * Maps show entities to ShowComponents and silently drops shows that lack required data. The list
 * overload sends each item through safeTransform. safeTransform calls the single-item transform,
 * catches its IllegalArgumentException, logs the entity at debug level and returns null. The list
 * loop then filters that null out, so one bad show never fails the whole list.
 */
package com.valraro.qdance.data.entity.home.mapper;

import com.valraro.qdance.data.entity.ShowEntity;
import com.valraro.qdance.data.entity.mapper.ArtistEntityMapper;
import com.valraro.qdance.domain.pojo.Artist;
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent;

import app.common.core.util.text.TagParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

public final class ShowsEntityMapper {
    public static final ShowsEntityMapper INSTANCE = new ShowsEntityMapper();

    private ShowsEntityMapper() {}

    public final List<ShowComponent> transform(List<ShowEntity> showEntities) {
        // A null list gives an empty list instead of an exception. Otherwise a new list keeps the
        // input order, minus the rejected items.
        if (showEntities == null) {
            return CollectionsKt.emptyList();
        }
        List<ShowComponent> result = new ArrayList<>();
        for (ShowEntity showEntity : showEntities) {
            ShowComponent component = safeTransform(showEntity);
            if (component != null) {
                result.add(component);
            }
        }
        return result;
    }

    /**
     * Only IllegalArgumentException is caught. Any other exception from the mapping escapes and
     * aborts the whole list.
     */
    private final ShowComponent safeTransform(ShowEntity showEntity) {
        try {
            return transform(showEntity);
        } catch (IllegalArgumentException e) {
            Timber.d("Item wansn't correct, filtering it out. " + showEntity);
            return null;
        }
    }

    /**
     * The public single-item form throws instead of filtering, so direct callers must catch.
     * Title, start time, end time, image URL and contents are required. Recurrence defaults to an
     * empty string, while the last show URL and the next show date may be null.
     */
    public final ShowComponent transform(ShowEntity showEntity) {
        String title = showEntity.getTitle();
        if (title == null) {
            throw new IllegalArgumentException("title");
        }
        String startTime = showEntity.getStartTime();
        if (startTime == null) {
            throw new IllegalArgumentException("startTime");
        }
        String endTime = showEntity.getEndTime();
        if (endTime == null) {
            throw new IllegalArgumentException("endTime");
        }
        // Start and end times are joined as given, for example "20:00" and "22:00" become "20:00 -
        // 22:00".
        String time = String.format("%s - %s", startTime, endTime);
        String recurrence = showEntity.getRecurrence() != null ? showEntity.getRecurrence() : "";
        String imageUrl = showEntity.getImageUrl();
        if (imageUrl == null) {
            throw new IllegalArgumentException("imageUrl");
        }
        String contents = showEntity.getContents();
        // Contents pass through TagParser. A show is rejected under "contents" when the contents
        // are missing or the parser returns null.
        String description = contents != null ? TagParser.parseTags(contents) : null;
        if (description == null) {
            throw new IllegalArgumentException("contents");
        }
        String showUrl = showEntity.getLastShowUrl();
        List<Artist> artists = ArtistEntityMapper.INSTANCE.transform(showEntity.getRelatedActs());
        Long nextShowDate = showEntity.getNextShowDate();
        return new ShowComponent(title, time, recurrence, imageUrl, description, showUrl, artists, nextShowDate);
    }
}
