/*
 * Derives the pre-registration status from the last entity of the list only; its type must be
 * exactly "preregistration" for REGISTERED.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.PreRegistrationEntity;
import com.valraro.qdance.domain.pojo.event.PreRegistrationStatus;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PreRegistrationEntityMapper {
  public static final PreRegistrationEntityMapper INSTANCE = new PreRegistrationEntityMapper();

  private PreRegistrationEntityMapper() {}

  public final PreRegistrationStatus transform(List<PreRegistrationEntity> preRegistrationEntity) {
    PreRegistrationEntity last = CollectionsKt.lastOrNull(preRegistrationEntity);
    String type = last != null ? last.getType() : null;

    // An empty list, or a last entry whose type is null or different, gives NOT_REGISTERED. So a
    // list ending in another type overrides an earlier preregistration.
    if ("preregistration".equals(type)) {
      return PreRegistrationStatus.REGISTERED;
    } else {
      return PreRegistrationStatus.NOT_REGISTERED;
    }
  }
}
