/*
 * Reads one string value out of JSON text, and gives null instead of throwing when the text can't
 * be parsed.
 */
package com.brireren.sdk.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    /**
     * The key's string value in the JSON text; null when the text is null, is not JSON, or lacks
     * the key.
     */
    public static String getStringValue(String json, String key) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Checking has() first turns a missing key into null rather than a JSONException.
            return jsonObject.has(key) ? jsonObject.getString(key) : null;
        } catch (JSONException e) {
            // A parse failure is logged and then swallowed, so callers can't tell bad JSON from an
            // absent key.
            LogUtils.e("json error: " + e.getMessage());
            return null;
        }
    }
}
