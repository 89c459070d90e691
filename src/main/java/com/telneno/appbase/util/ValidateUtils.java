package com.telneno.appbase.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ValidateUtils {

    public enum JSON_TYPE {Object, Array, Invalid}

    /**
     * Null, "" and blank text all count as empty.
     */
    public static boolean empty(String value) {
        return value == null || value.trim().length() == 0;
    }

    public static boolean nullOrEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * The text of any value; null gives "".
     */
    public static String value(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Tells a JSON object from a JSON array; anything else, null included, is Invalid.
     */
    public static JSON_TYPE isJSONValid(String json) {
        if (json == null) {
            return JSON_TYPE.Invalid;
        }
        try {
            new JSONObject(json);
            return JSON_TYPE.Object;
        } catch (JSONException e) {
            try {
                new JSONArray(json);
                return JSON_TYPE.Array;
            } catch (JSONException e1) {
                return JSON_TYPE.Invalid;
            }
        }
    }
}
