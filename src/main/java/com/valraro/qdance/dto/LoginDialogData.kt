package com.valraro.qdance.dto

/**
 * The texts of the sign-in dialog.
 */
data class LoginDialogData(
    val title: String,
    val message: String,
    val loginButton: String,
    val cancelButton: String
)
