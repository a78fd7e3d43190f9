/*
 * Pairs two PermissionInfo values, one for push and one for location.
 */
package com.valraro.qdance.domain.pojo

data class PermissionInformation(
    val pushPermissionInfo: PermissionInfo,
    val locationPermissionInfo: PermissionInfo
)
