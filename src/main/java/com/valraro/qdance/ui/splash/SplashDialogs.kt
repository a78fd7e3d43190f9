package com.valraro.qdance.ui.splash

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.domain.pojo.init.AppStatus

/**
 * The app may not be used: the reason, and no way past it.
 */
class AppBlockedDialog(context: Context, reason: String) : AlertDialog(context) {
    init {
        setMessage(reason)
        setCancelable(false)
    }
}

/**
 * The app must be updated: the update text and a button to the update.
 */
class ForcedUpdateDialog(context: Context, ls: LanguageController, status: AppStatus.UpdateRequired) : AlertDialog(context) {
    init {
        setTitle(ls.getString("update_required_title"))
        setMessage(status.updateText)
        setCancelable(false)
        setButton(DialogInterface.BUTTON_POSITIVE, status.updateButtonText) { _, _ -> context.openUrl(status.updateUrl) }
    }
}

/**
 * An update may be taken: the update text, a button to the update, and one to go on without it.
 * Either way the app goes on.
 */
class AvailableUpdateDialog(
    context: Context,
    ls: LanguageController,
    status: AppStatus.UpdateAvailable,
    goOn: () -> Unit
) : AlertDialog(context) {
    init {
        setTitle(ls.getString("update_available_title"))
        setMessage(status.updateText)
        setCancelable(false)
        setButton(DialogInterface.BUTTON_POSITIVE, status.updateButtonText) { _, _ ->
            context.openUrl(status.updateUrl)
            goOn()
        }
        setButton(DialogInterface.BUTTON_NEGATIVE, ls.getString("update_later")) { _, _ -> goOn() }
    }
}

private fun Context.openUrl(url: String) = startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
