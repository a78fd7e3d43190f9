/*
 * Maps social comment entities to SocialComments, logging and dropping any entity that lacks an
 * id, like count or comment count. The resulting list keeps input order.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.SocialCommentsEntity;
import com.valraro.qdance.domain.pojo.social.SocialComments;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class SocialCommentsEntityMapper {
  public static final SocialCommentsEntityMapper INSTANCE = new SocialCommentsEntityMapper();

  private SocialCommentsEntityMapper() {}

  public final List<SocialComments> transform(List<SocialCommentsEntity> list) {
    // Unlike the other list mappers here, a null input returns null rather than an empty list.
    if (list == null) {
      return null;
    }
    List<SocialComments> comments = new ArrayList<>();
    for (SocialCommentsEntity entity : list) {
      SocialComments item = INSTANCE.safeTransform(entity);
      if (item != null) {
        comments.add(item);
      }
    }
    return comments;
  }

  private final SocialComments safeTransform(SocialCommentsEntity entity) {
    // Any Exception, not only the IllegalArgumentException thrown below, is logged at debug level
    // and turns the item into null.
    try {
      String id = entity.getContentfulId();
      if (id == null) {
        throw new IllegalArgumentException("id");
      }
      Number likes = entity.getLikes();
      if (likes == null) {
        throw new IllegalArgumentException("likes");
      }
      // intValue narrows the number, so a fractional 3.7 becomes 3 and a long beyond int range
      // wraps.
      int likeCount = likes.intValue();
      Number commentCount = entity.getCommentCount();
      if (commentCount == null) {
        throw new IllegalArgumentException("count");
      }
      int count = commentCount.intValue();
      return new SocialComments(id, likeCount, count);
    } catch (Exception e) {
      // Log and remove the item if it's not valid
      Timber.d(e);
      return null;
    }
  }
}
