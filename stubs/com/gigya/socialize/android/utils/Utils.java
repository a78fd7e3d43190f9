/*
 * Stand-in for the Gigya sign-in SDK's Utils (not served by any registry): bytes to text and
 * back, as Base64, for what GSEncryptedPrefs keeps in its preferences.
 */
package com.gigya.socialize.android.utils;

import android.util.Base64;

public class Utils {
    public static String bytesToString(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] stringToBytes(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
