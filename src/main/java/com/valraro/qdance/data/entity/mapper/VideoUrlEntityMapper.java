/*
 * Converts a video URL entity into a VideoUrl, requiring a stream URL and passing both seconds
 * values through unchanged.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.VideoUrlEntity;
import com.valraro.qdance.domain.pojo.VideoUrl;

public final class VideoUrlEntityMapper {
  public static final VideoUrlEntityMapper INSTANCE = new VideoUrlEntityMapper();

  private VideoUrlEntityMapper() {}

  /**
   * Create a {@link VideoUrl} with values extracted from {@code videoUrlEntity}.
   */
  public final VideoUrl transform(VideoUrlEntity videoUrlEntity) {
    String streamUrl = videoUrlEntity.getStreamUrl();
    // The IllegalArgumentException is not caught here, so a missing stream URL fails the caller's
    // mapping.
    if (streamUrl == null) {
      throw new IllegalArgumentException("streamUrl");
    }
    return new VideoUrl(
        streamUrl,
        videoUrlEntity.getSecondsLeftUntilBlur(),
        videoUrlEntity.getSecondsLeft()
    );
  }
}
