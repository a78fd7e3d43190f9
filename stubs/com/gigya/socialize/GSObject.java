/*
 * Stand-in for the Gigya sign-in SDK's GSObject (not served by any registry): a JSON object of a
 * sign-in response, with the getters that the app calls.
 */
package com.gigya.socialize;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GSObject {

    final JSONObject json;

    public GSObject() {
        this(new JSONObject());
    }

    public GSObject(String json) throws JSONException {
        this(new JSONObject(json));
    }

    GSObject(JSONObject json) {
        this.json = json;
    }

    static Object wrap(Object value) {
        if (value instanceof JSONObject) {
            return new GSObject((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            return new GSArray((JSONArray) value);
        }
        return value == JSONObject.NULL ? null : value;
    }

    public void put(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** The value under key (objects and arrays wrapped), or null. */
    public Object get(String key) {
        return wrap(json.opt(key));
    }

    public String getString(String key) throws GSKeyNotFoundException {
        if (!json.has(key)) {
            throw new GSKeyNotFoundException("GSObject does not contain a value for key " + key);
        }
        return json.optString(key);
    }

    public String getString(String key, String defaultValue) {
        return json.has(key) && !json.isNull(key) ? json.optString(key) : defaultValue;
    }

    public long getLong(String key) throws GSKeyNotFoundException {
        if (!json.has(key)) {
            throw new GSKeyNotFoundException("GSObject does not contain a value for key " + key);
        }
        return json.optLong(key);
    }

    public int getInt(String key, int defaultValue) {
        return json.optInt(key, defaultValue);
    }

    public GSObject getObject(String key, GSObject defaultValue) {
        JSONObject value = json.optJSONObject(key);
        return value != null ? new GSObject(value) : defaultValue;
    }

    public GSArray getArray(String key, GSArray defaultValue) {
        JSONArray value = json.optJSONArray(key);
        return value != null ? new GSArray(value) : defaultValue;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
