package com.valraro.qdance.core.update

import android.app.Activity
import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import javax.inject.Inject
import javax.inject.Singleton

/**
 * In-app updates through Play.
 */
@Singleton
class UpdateController @Inject constructor(context: Context) {

    private val manager: AppUpdateManager = AppUpdateManagerFactory.create(context)

    /**
     * Runs [perform] when Play has an update of [type] that may be taken that way, else [fallback].
     */
    fun requestUpdate(type: Int, perform: (AppUpdateInfo, AppUpdateManager) -> Unit, fallback: () -> Unit) {
        manager.appUpdateInfo
            .addOnSuccessListener { info ->
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(type)) {
                    perform(info, manager)
                } else {
                    fallback()
                }
            }
            .addOnFailureListener { fallback() }
    }

    fun completeUpdate() {
        manager.completeUpdate()
    }

    /**
     * Installs a flexible update that finished downloading while the app was away.
     */
    fun checkForUpdate(activity: Activity) {
        manager.appUpdateInfo.addOnSuccessListener { info ->
            if (!activity.isFinishing && info.installStatus() == InstallStatus.DOWNLOADED) {
                completeUpdate()
            }
        }
    }
}
