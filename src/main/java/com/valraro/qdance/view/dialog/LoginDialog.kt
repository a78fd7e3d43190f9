package com.valraro.qdance.view.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.valraro.qdance.dto.LoginDialogData

/**
 * Asks the user to sign in first; [onLogin] runs when the user agrees.
 */
class LoginDialog(context: Context, data: LoginDialogData, onLogin: () -> Unit) : AlertDialog(context) {

    init {
        setTitle(data.title)
        setMessage(data.message)
        setButton(DialogInterface.BUTTON_POSITIVE, data.loginButton) { _, _ -> onLogin() }
        setButton(DialogInterface.BUTTON_NEGATIVE, data.cancelButton) { _, _ -> }
    }
}
