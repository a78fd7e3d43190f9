/*
 * Extracts the track data from a now-playing entity. Its previous, current and next tracks go
 * through TrackEntityMapper's single-track transform, and its history goes through the list
 * transform.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.NowPlayingEntity;
import com.valraro.qdance.data.entity.TrackDataEntity;
import com.valraro.qdance.domain.pojo.TrackData;

public final class TrackDataMapper {
  public static final TrackDataMapper INSTANCE = new TrackDataMapper();

  private TrackDataMapper() {}

  /**
   * Extracts a {@link TrackData} from {@code nowPlayingEntity}.
   */
  public final TrackData transform(NowPlayingEntity nowPlayingEntity) {
    return transform(nowPlayingEntity.getTrackData());
  }

  private final TrackData transform(TrackDataEntity trackDataEntity) {
    // A missing single track still becomes a Track with null artist, title and cover, while a null
    // history stays null.
    return new TrackData(
        TrackEntityMapper.INSTANCE.transform(trackDataEntity.getPreviousPlaying()),
        TrackEntityMapper.INSTANCE.transform(trackDataEntity.getNowPlaying()),
        TrackEntityMapper.INSTANCE.transform(trackDataEntity.getNextPlaying()),
        TrackEntityMapper.INSTANCE.transform(trackDataEntity.getHistory())
    );
  }
}
