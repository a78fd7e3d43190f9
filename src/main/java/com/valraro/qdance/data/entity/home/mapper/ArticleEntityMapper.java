/*
 * Turns article entities into ArticleComponent objects for display. The list transform sends each
 * entity through safeTransform, which logs and drops any entity that the single-item transform
 * rejects with IllegalArgumentException, so one bad item does not fail the whole list. The
 * single-item transform checks the required fields, fills the optional counts with 0, picks the
 * contents source from the optional base URI, and formats the publish time as a localized relative
 * label such as minutes or weeks ago.
 */
package com.valraro.qdance.data.entity.home.mapper;

import android.content.res.Resources;

import com.valraro.qdance.data.entity.home.ArticleEntity;
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import timber.log.Timber;

import com.valraro.qdance.R;

public final class ArticleEntityMapper {
    /**
     * These are the thresholds for the relative date label; a month counts as 31 days and a year
     * as 365 days, so month and year counts are approximate.
     */
    private static final int MAX_DAYS_IN_MONTH = 31;
    private static final int MAX_DAYS_IN_WEEK = 7;
    private static final int MAX_DAYS_IN_YEAR = 365;
    private static final int MAX_HOURS_IN_DAY = 24;
    private static final int MAX_MIN_IN_HOUR = 60;
    private static final int MAX_SECONDS_IN_MINUTE = 60;
    /**
     * Stateless singleton; the private constructor keeps INSTANCE the only object.
     */
    public static final ArticleEntityMapper INSTANCE = new ArticleEntityMapper();

    private ArticleEntityMapper() {
    }

    /**
     * Returns null for an entity missing a required field; exception types other than
     * IllegalArgumentException still propagate.
     */
    private final ArticleComponent safeTransform(ArticleEntity articleEntity, Resources resources, String awsUri) {
        try {
            return INSTANCE.transform(articleEntity, resources, awsUri);
        } catch (IllegalArgumentException e) {
            Timber.d("Item was invalid: " + articleEntity);
            return null;
        }
    }

    // Without a base URI the article's own contents are used, otherwise the base URI joined with the slug.
    private final String transformContents(ArticleEntity articleEntity, String awsUri) {
        if (awsUri == null || awsUri.length() == 0) {
            String contents = articleEntity.getContents();
            if (contents == null) {
                throw new IllegalArgumentException("contents");
            }
            return contents;
        }
        String slug = articleEntity.getSlug();
        if (slug == null) {
            throw new IllegalArgumentException("slug");
        }
        // Plain concatenation with no separator, so any slash between the two parts must already
        // end awsUri.
        return awsUri + slug;
    }

    /**
     * Picks the first bucket whose whole-unit difference is within its threshold, each bound
     * inclusive; for example, 90 minutes ago gives 5,400 seconds and 90 minutes, both over 60,
     * then 1 hour, so the hours plural is used with count 1. A time in the future gives a negative
     * difference and lands in just now.
     */
    private final String transformDate(long dateInSeconds, Resources resources) {
        String label;

        long currentDate = new Date().getTime();
        // Converts the publish time from seconds to milliseconds so it can be subtracted from the
        // current time; 1,700 seconds becomes 1,700,000 ms.
        long itemUploadDate = new Date(TimeUnit.SECONDS.toMillis(dateInSeconds)).getTime();

        int count;

        long diffInMillis = currentDate - itemUploadDate;

        // Just now
        if (TimeUnit.MILLISECONDS.toSeconds(diffInMillis) <= MAX_SECONDS_IN_MINUTE) {
            label =
                    resources.getString(
                            R.string.date_just_now);
            Intrinsics.checkExpressionValueIsNotNull(label, "resources.getString(\n   \u2026  R.string.date_just_now)");
            return label;                                                                      // Less than a minute
        } else if (TimeUnit.MILLISECONDS.toMinutes(diffInMillis) <= MAX_MIN_IN_HOUR) {
            // Count here is 1 to 60, since differences of 60 seconds or less were handled above.
            count = (int) TimeUnit.MILLISECONDS.toMinutes(diffInMillis);                   // Minutes
            label =
                    resources.getQuantityString(
                            R.plurals.date_minutes_ago,
                            count,
                            count);
        } else if (TimeUnit.MILLISECONDS.toHours(diffInMillis) <= MAX_HOURS_IN_DAY) {
            count = (int) TimeUnit.MILLISECONDS.toHours(diffInMillis);                    // Hours
            label =
                    resources.getQuantityString(
                            R.plurals.date_hours_ago,
                            count,
                            count);
        } else if (TimeUnit.MILLISECONDS.toDays(diffInMillis) <= MAX_DAYS_IN_WEEK) {
            count = (int) TimeUnit.MILLISECONDS.toDays(diffInMillis);                      // Days
            label =
                    resources.getQuantityString(
                            R.plurals.date_days_ago,
                            count,
                            count);
        } else if (TimeUnit.MILLISECONDS.toDays(diffInMillis) <= MAX_DAYS_IN_MONTH) {
            // The cast applies before the division, so whole days are divided by 7 with
            // truncation; 8 to 31 days give 1 to 4 weeks, for example 20 days gives 2.
            count = (int) TimeUnit.MILLISECONDS.toDays(diffInMillis) / MAX_DAYS_IN_WEEK;   // Weeks
            label =
                    resources.getQuantityString(
                            R.plurals.date_weeks_ago,
                            count,
                            count);
        } else if (TimeUnit.MILLISECONDS.toDays(diffInMillis) <= MAX_DAYS_IN_YEAR) {
            // 32 to 365 days give 1 to 11 months; for example, 100 days gives 100 / 31 = 3.
            count = (int) TimeUnit.MILLISECONDS.toDays(diffInMillis) / MAX_DAYS_IN_MONTH;  // Months
            label =
                    resources.getQuantityString(
                            R.plurals.date_months_ago,
                            count,
                            count);
        } else {
            // Any age over 365 days gives at least 1 year; 800 days gives 2.
            count = (int) TimeUnit.MILLISECONDS.toDays(diffInMillis) / MAX_DAYS_IN_YEAR;  // Years
            label =
                    resources.getQuantityString(
                            R.plurals.date_years_ago,
                            count,
                            count);
        }

        return label;
    }

    /**
     * Fields are checked in order, and the first missing one is named in the exception message;
     * slug is checked inside transformContents only when awsUri is set and again below, so it is
     * required either way.
     */
    public final ArticleComponent transform(ArticleEntity articleEntity, Resources resources, String awsUri) throws IllegalArgumentException {
        Intrinsics.checkParameterIsNotNull(articleEntity, "articleEntity");
        Intrinsics.checkParameterIsNotNull(resources, "resources");

        String title = articleEntity.getTitle();
        if (title == null) {
            throw new IllegalArgumentException("title");
        }
        String contentfulId = articleEntity.getContentfulId();
        if (contentfulId == null) {
            throw new IllegalArgumentException("contentfulId");
        }
        String contents = transformContents(articleEntity, awsUri);
        String imageUrl = articleEntity.getImageUrl();
        if (imageUrl == null) {
            throw new IllegalArgumentException("imageUrl");
        }
        // likes and commentCount are optional and become 0 when null.
        Integer likes = articleEntity.getLikes();
        Integer commentCount = articleEntity.getCommentCount();
        String slug = articleEntity.getSlug();
        if (slug == null) {
            throw new IllegalArgumentException("slug");
        }

        // A missing publish date becomes an empty label instead of an exception.
        return new ArticleComponent(
                title,
                contentfulId,
                contents,
                imageUrl,
                likes != null ? likes : 0,
                commentCount != null ? commentCount : 0,
                slug,
                articleEntity.getDatePublished() != null ? transformDate(articleEntity.getDatePublished(), resources) : "");
    }

    /**
     * A null list yields an empty list; otherwise the result keeps input order and skips entities
     * that failed validation, so it can be shorter than the input.
     */
    public final List<ArticleComponent> transform(List<ArticleEntity> list, Resources resources, String awsUri) {
        List<ArticleComponent> result;
        Intrinsics.checkParameterIsNotNull(resources, "resources");
        if (list != null) {
            List<ArticleComponent> components = new ArrayList<>();
            for (ArticleEntity entity : list) {
                ArticleComponent safeTransform =
                        INSTANCE.safeTransform(
                                entity,
                                resources,
                                awsUri);
                if (safeTransform != null) {
                    components.add(safeTransform);
                }
            }
            result = components;
        } else {
            result = CollectionsKt.emptyList();
        }
        return result;
    }
}
