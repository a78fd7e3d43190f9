/*
 * Turns artist entities into domain Artists and skips invalid ones. The list transform walks every
 * entity, safeTransform turns a rejected entity into null, and the nulls are left out of the
 * result while order is kept.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.ArtistEntity;
import com.valraro.qdance.domain.pojo.Artist;

import app.common.core.util.text.TagParser;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ArtistEntityMapper {
  public static final ArtistEntityMapper INSTANCE = new ArtistEntityMapper();

  private ArtistEntityMapper() {}

  /**
   * Create a {@link List} of {@link Artist} with values extracted from {@code entities}.
   */
  public final List<Artist> transform(List<ArtistEntity> entities) {
    // A null input yields an empty list rather than null.
    if (entities == null) {
      return CollectionsKt.emptyList();
    }
    List<Artist> artists = new ArrayList<>();
    for (ArtistEntity entity : entities) {
      Artist artist = INSTANCE.safeTransform(entity);
      if (artist != null) {
        artists.add(artist);
      }
    }
    return artists;
  }

  private final Artist safeTransform(ArtistEntity entity) {
    try {
      // Only IllegalArgumentException is swallowed; any other exception from the conversion
      // reaches the caller.
      return transform(entity);
    } catch (IllegalArgumentException e) {
      // Just remove the item if it's not valid
      return null;
    }
  }

  private final Artist transform(ArtistEntity entity) {
    String name = entity.getName();
    // Name is the only required field; the image URL and the bio may be null.
    if (name == null) {
      throw new IllegalArgumentException("name");
    }
    String imageUrl = entity.getImageUrl();
    String contents = entity.getContents();
    String bio = contents != null ? TagParser.parseTags(contents) : null;

    return new Artist(name, imageUrl, bio);
  }
}
