/*
 * Builds a domain User from a user entity with a combined full name, the picture and the
 * getGigyaId value.
 */
package com.valraro.qdance.data.entity.mapper;

import com.valraro.qdance.data.entity.UserEntity;
import com.valraro.qdance.domain.pojo.User;

public final class UserMapper {
  public static final UserMapper INSTANCE = new UserMapper();

  private UserMapper() {}

  public final User transform(UserEntity userEntity) {
    return new User(
        getFullName(userEntity),
        userEntity.getPicture(),
        userEntity.getGigyaId()
    );
  }

  private final String getFullName(UserEntity userEntity) {
    String firstName = userEntity.getFirstName();
    String lastName = userEntity.getLastName();
    // Missing parts become empty but the space always stays; for example, first name "Alex" with
    // no last name gives "Alex ".
    return (firstName == null ? "" : firstName) + " " + (lastName == null ? "" : lastName);
  }
}
