/*
 * Update and block status; the three Boolean flags are non-null, all text fields nullable.
 */
package com.valraro.qdance.data.entity.init

data class AppStatusEntity(
    val updateAvailable: Boolean,
    val updateRequired: Boolean,
    val updateText: String?,
    val updateButtonText: String?,
    val updateUrl: String?,
    val appBlocked: Boolean,
    val appBlockedReason: String?
)
