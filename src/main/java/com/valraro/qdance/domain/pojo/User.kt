/*
 * A user's required name, with an optional photo URL and id.
 */
package com.valraro.qdance.domain.pojo

data class User(
    val name: String,
    val photoUrl: String?,
    val id: String?
)
