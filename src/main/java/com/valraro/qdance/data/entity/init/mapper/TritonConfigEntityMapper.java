/*
 * Converts a Triton config entity into the domain TritonConfig by copying the broadcaster, name,
 * mount and autoplay-on-start flag in that positional order. No field is checked, so nulls pass
 * straight through.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.entity.init.TritonConfigEntity;
import com.valraro.qdance.domain.pojo.init.TritonConfig;

public final class TritonConfigEntityMapper {
  public static final TritonConfigEntityMapper INSTANCE = new TritonConfigEntityMapper();

  private TritonConfigEntityMapper() {}

  /**
   * Create a {@link TritonConfig} with values extracted from {@code tritonConfigEntity}.
   */
  public final TritonConfig transform(TritonConfigEntity tritonConfigEntity) {
    return new TritonConfig(
        tritonConfigEntity.getBroadcaster(),
        tritonConfigEntity.getName(),
        tritonConfigEntity.getMount(),
        tritonConfigEntity.getAutoplayOnStart()
    );
  }
}
