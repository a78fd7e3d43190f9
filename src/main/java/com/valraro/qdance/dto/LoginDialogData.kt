/*
 * Holds the four texts of the sign-in dialog and can read them from a language controller by fixed
 * keys.
 */
package com.valraro.qdance.dto

import com.valraro.qdance.data.language.LanguageController

/**
 * The texts of the sign-in dialog.
 */
data class LoginDialogData(
    val title: String,
    val message: String,
    val loginButton: String,
    val cancelButton: String
) {
    constructor(ls: LanguageController) : this(ls.getString("login_title"), ls.getString("login_message"),
        ls.getString("login_button"), ls.getString("account_cancel"))
}
