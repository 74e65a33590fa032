/*
 * Each getter parses the whole JSON text again and looks up one top-level key through getField,
 * which turns parse errors and non-object data into null. Reading many fields therefore parses the
 * same text many times.
 */
package com.melvavio.one.Utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Reads one field of a response's data JSON. A missing field, a null field or data that is not a
 * JSON object gives the default: false, 0 or null.
 */
public class SafeConfigUtils {

    private static JsonElement getField(String json, String key) {
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            JsonElement element = object.get(key);
            if (element == null || element.isJsonNull()) {
                return null;
            }
            return element;
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBooleanValue(String json, String key) {
        JsonElement element = getField(json, key);
        // Only the lookup is guarded: a value of the wrong kind, such as "abc" read as an int,
        // throws its exception on to the caller.
        return element != null && element.getAsBoolean();
    }

    public static int getIntValue(String json, String key) {
        JsonElement element = getField(json, key);
        return element == null ? 0 : element.getAsInt();
    }

    /**
     * Boxed so that a missing field can be told apart from 0.
     */
    public static Long getLongValue(String json, String key) {
        JsonElement element = getField(json, key);
        return element == null ? null : element.getAsLong();
    }

    public static String getStringValue(String json, String key) {
        JsonElement element = getField(json, key);
        return element == null ? null : element.getAsString();
    }
}
