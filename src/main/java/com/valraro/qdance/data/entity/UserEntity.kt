/*
 * Describes a user; text fields may be null, but the birth year, month and day are non-null Ints.
 */
package com.valraro.qdance.data.entity

data class UserEntity(
    val firstName: String?,
    val lastName: String?,
    val picture: String?,
    val gigyaId: String?,
    val email: String?,
    val country: String?,
    val gender: String?,
    val birthYear: Int,
    val birthMonth: Int,
    val birthDay: Int
)
