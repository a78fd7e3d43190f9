/*
 * Stores the signed-in user as JSON under one preference key and parses it again on each read.
 */
package com.valraro.qdance.data.user

import android.content.SharedPreferences
import com.google.gson.Gson
import com.valraro.qdance.data.entity.UserEntity
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user's personal data, kept in the app's preferences.
 */
@Singleton
class UserPii @Inject constructor(private val preferences: SharedPreferences, private val gson: Gson) {

    /**
     * Setting null passes a null string, which removes the key, so isAvailable turns false.
     */
    var user: UserEntity?
        get() = preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, UserEntity::class.java) }
        set(value) = preferences.edit().putString(KEY_USER, value?.let { gson.toJson(it) }).apply()

    fun isAvailable(): Boolean = user != null

    private companion object {
        const val KEY_USER = "user_pii"
    }
}
