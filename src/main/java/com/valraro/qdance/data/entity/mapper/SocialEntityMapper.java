/*
 * Converts the social ratings entity into SocialRatings holding six lists, one per content
 * category. Each list is mapped with the SocialType of its category, invalid items are logged and
 * dropped, and a missing category becomes an empty list. The top-level transform passes the six
 * lists in positional constructor order, so reordering the arguments would swap categories.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.SocialRatingEntity;
import com.valraro.qdance.data.entity.SocialRatingsEntity;
import com.valraro.qdance.domain.pojo.SocialRatings;
import com.valraro.qdance.domain.pojo.social.SocialAction;
import com.valraro.qdance.domain.pojo.social.SocialRating;
import com.valraro.qdance.domain.pojo.social.SocialType;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import timber.log.Timber;

public final class SocialEntityMapper {
  public static final SocialEntityMapper INSTANCE = new SocialEntityMapper();

  private SocialEntityMapper() {}

  public final SocialRatings transform(SocialRatingsEntity socialRatings) {
    // Event edition ratings are tagged SocialType.edition; the other five types match their getter
    // names.
    return new SocialRatings(
        transform(socialRatings.getVideo(), SocialType.video),
        transform(socialRatings.getAct(), SocialType.act),
        transform(socialRatings.getArticle(), SocialType.article),
        transform(socialRatings.getEvent(), SocialType.event),
        transform(socialRatings.getEventEdition(), SocialType.edition),
        transform(socialRatings.getPerformance(), SocialType.performance)
    );
  }

  private final List<SocialRating> transform(List<SocialRatingEntity> list, SocialType type) {
    if (list == null) {
      return CollectionsKt.emptyList();
    }
    List<SocialRating> ratings = new ArrayList<>();
    for (SocialRatingEntity entity : list) {
      SocialRating rating = INSTANCE.safeTransform(entity, type);
      if (rating != null) {
        ratings.add(rating);
      }
    }
    return ratings;
  }

  private final SocialRating safeTransform(SocialRatingEntity entity, SocialType type) {
    try {
      // Only IllegalArgumentException from the checks below is caught, and the log message
      // includes the entity's string form.
      return INSTANCE.transform(entity, type);
    } catch (IllegalArgumentException e) {
      // Just remove the item if it's not valid
      Timber.d("Item was invalid: " + entity);
      return null;
    }
  }

  private final SocialRating transform(SocialRatingEntity entity, SocialType type) {
    // contentfulId, title and action are all required and are checked in that order, so the first
    // missing one names the exception.
    String contentfulId = entity.getContentfulId();
    if (contentfulId == null) {
      throw new IllegalArgumentException("contentfulId");
    }
    String title = entity.getTitle();
    if (title == null) {
      throw new IllegalArgumentException("title");
    }
    SocialAction action = entity.getAction();
    if (action == null) {
      throw new IllegalArgumentException("action");
    }
    return new SocialRating(contentfulId, title, action, type);
  }
}
