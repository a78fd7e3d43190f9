/*
 * Models the startup state as a closed set, so a when expression can cover success, both update
 * kinds and blocking.
 */
package com.valraro.qdance.domain.pojo.init

sealed class AppStatus {

    object Success : AppStatus()

    data class UpdateRequired(
        val updateText: String,
        val updateButtonText: String,
        val updateUrl: String
    ) : AppStatus()

    data class UpdateAvailable(
        val updateText: String,
        val updateButtonText: String,
        val updateUrl: String,
    ) : AppStatus()

    data class AppBlocked(val blockedReason: String) : AppStatus()

    /**
     * Gives each status case a string name spelled like its subclass.
     */
    enum class Type(val type: String) {
        Success("Success"),
        UpdateRequired("UpdateRequired"),
        UpdateAvailable("UpdateAvailable"),
        AppBlocked("AppBlocked")
    }

}
