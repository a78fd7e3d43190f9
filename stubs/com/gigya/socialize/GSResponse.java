/*
 * Stand-in for the Gigya sign-in SDK's GSResponse (not served by any registry): the JSON text of
 * a sign-in call's answer, its errorCode (0 for success) and errorMessage, and its fields.
 */
package com.gigya.socialize;

import org.json.JSONException;

public class GSResponse {

    private final GSObject data;

    public GSResponse(String responseText) throws JSONException {
        data = new GSObject(responseText);
    }

    public int getErrorCode() {
        return data.getInt("errorCode", 0);
    }

    public String getErrorMessage() {
        return data.getString("errorMessage", null);
    }

    public String getString(String key, String defaultValue) {
        return data.getString(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return data.getInt(key, defaultValue);
    }

    public GSObject getObject(String key, GSObject defaultValue) {
        return data.getObject(key, defaultValue);
    }

    public GSArray getArray(String key, GSArray defaultValue) {
        return data.getArray(key, defaultValue);
    }
}
