/*
 * Stand-in for the ad SDK maker's JSON writer (not served): a Map or a List, nested ones included,
 * to JSON text through org.json.
 */
package com.czhj.sdk.common.json;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Map;

public class JSONSerializer {

    public static String Serialize(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        return new JSONArray((Collection<?>) value).toString();
    }
}
