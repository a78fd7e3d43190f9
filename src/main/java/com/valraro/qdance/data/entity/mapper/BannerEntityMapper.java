/*
 * Yields a Banner only when both the image and link URLs exist. When start and stop are both set,
 * the banner also has to fall inside that window; if either is missing, it is shown with no time
 * check.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.BannerEntity;
import com.valraro.qdance.domain.pojo.Banner;

import java.util.Optional;

import java.util.concurrent.TimeUnit;

public final class BannerEntityMapper {
  public static final BannerEntityMapper INSTANCE = new BannerEntityMapper();

  private BannerEntityMapper() {}

  /**
   * Create a {@link Banner} with values extracted from {@code bannerEntity}.
   */
  public final Optional<Banner> transform(BannerEntity bannerEntity) {
    if (bannerEntity.getBannerUrl() == null || bannerEntity.getLinkUrl() == null) {
      return Optional.empty();
    }

    if (bannerEntity.getStart() == null || bannerEntity.getStop() == null) {
      return Optional.of(new Banner(bannerEntity.getBannerUrl(), bannerEntity.getLinkUrl()));
    }

    // Current time is in epoch seconds, so start and stop are compared as seconds. The bounds are
    // exclusive: with start 100 and stop 200, the banner shows at 150 but not at 100 or 200.
    long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());
    boolean isActiveCampaign = bannerEntity.getStart() < now && bannerEntity.getStop() > now;

    if (isActiveCampaign) {
      return Optional.of(new Banner(bannerEntity.getBannerUrl(), bannerEntity.getLinkUrl()));
    } else {
      return Optional.empty();
    }
  }
}
