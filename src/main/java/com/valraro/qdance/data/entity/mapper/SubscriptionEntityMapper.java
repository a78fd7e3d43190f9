/*
 * Maps subscription entities to domain Subscriptions. The list transform returns an empty list for
 * null input, safeTransform turns a rejected entity into null, and only non-null results are kept,
 * in input order.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.SubscriptionEntity;
import com.valraro.qdance.domain.pojo.Subscription;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SubscriptionEntityMapper {
  public static final SubscriptionEntityMapper INSTANCE = new SubscriptionEntityMapper();

  private SubscriptionEntityMapper() {}

  public final List<Subscription> transform(List<SubscriptionEntity> list) {
    if (list == null) {
      return CollectionsKt.emptyList();
    }
    List<Subscription> subscriptions = new ArrayList<>();
    for (SubscriptionEntity entity : list) {
      Subscription subscription = INSTANCE.safeTransform(entity);
      if (subscription != null) {
        subscriptions.add(subscription);
      }
    }
    return subscriptions;
  }

  private final Subscription safeTransform(SubscriptionEntity entity) {
    try {
      // Only IllegalArgumentException is absorbed; other failures propagate.
      return transform(entity);
    } catch (IllegalArgumentException e) {
      // Just remove the item if it's not valid
      return null;
    }
  }

  private final Subscription transform(SubscriptionEntity entity) {
    // Required fields are contentfulId, title, the Android subscription id and type. Subtitle,
    // contents, image URL, feature title, feature list and cta title may be null.
    String contentfulId = entity.getContentfulId();
    if (contentfulId == null) {
      throw new IllegalArgumentException("contentfulId");
    }
    String title = entity.getTitle();
    if (title == null) {
      throw new IllegalArgumentException("title");
    }
    String subtitle = entity.getSubtitle();
    String contents = entity.getContents();
    String imageUrl = entity.getImageUrl();
    // The Android-specific id is the one used as the subscription id.
    String subscriptionId = entity.getSubscriptionIdAndroid();
    if (subscriptionId == null) {
      throw new IllegalArgumentException("subscriptionId");
    }
    String type = entity.getType();
    if (type == null) {
      throw new IllegalArgumentException("type");
    }
    String featureTitle = entity.getFeatureTitle();
    List<String> featureList = entity.getFeatureList();
    String ctaTitle = entity.getCtaTitle();
    // Arguments are positional and several are Strings, so swapping two would compile but mix up
    // fields.
    return new Subscription(
      contentfulId,
      title,
      subtitle,
      contents,
      imageUrl,
      subscriptionId,
      type,
      featureTitle,
      featureList,
      ctaTitle
    );
  }
}
