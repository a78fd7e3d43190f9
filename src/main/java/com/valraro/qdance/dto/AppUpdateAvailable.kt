package com.valraro.qdance.dto

import com.valraro.qdance.domain.pojo.init.AppStatus

/**
 * An update that the user may take now or later.
 */
data class AppUpdateAvailable(val updateAvailable: AppStatus.UpdateAvailable)
