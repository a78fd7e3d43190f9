package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.ResponseEntity;

public final class ResponseEntityMapper {
  public static final ResponseEntityMapper INSTANCE = new ResponseEntityMapper();

  private ResponseEntityMapper() {}

  /**
   * Unwrap a response entity, extracting its data.
   * Throws an {@link IllegalArgumentException} if it doesn't have its data.
   */
  public final <T> T transform(ResponseEntity<T> entity) {
    T data = entity.getData();
    // Missing data counts as an invalid response, so callers get either non-null data or an
    // exception.
    if (data == null) {
      throw new IllegalArgumentException("data");
    }
    return data;
  }
}
