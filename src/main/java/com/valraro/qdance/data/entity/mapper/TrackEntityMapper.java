package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.TrackEntity;
import com.valraro.qdance.domain.pojo.Track;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class TrackEntityMapper {
  public static final TrackEntityMapper INSTANCE = new TrackEntityMapper();

  private TrackEntityMapper() {}

  /**
   * Create a {@link Track} with values extracted from {@code entity} if not null.
   */
  public final Track transform(TrackEntity entity) {
    // A null entity still yields a Track with all three fields null, so this never returns null.
    return new Track(
        entity != null ? entity.getArtist() : null,
        entity != null ? entity.getTitle() : null,
        entity != null ? entity.getCoverImage() : null
    );
  }

  /**
   * Creates a list of {@link Track}s with values extracted from {@code entities}, if not null.
   */
  public final List<Track> transform(List<TrackEntity> entities) {
    // A null list returns null, not an empty list. Null elements become empty Tracks, which keeps
    // their positions.
    if (entities == null) {
      return null;
    }
    List<Track> tracks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(entities, 10));
    for (TrackEntity entity : entities) {
      tracks.add(INSTANCE.transform(entity));
    }
    return tracks;
  }
}
