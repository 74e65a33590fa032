/*
 * One Gson instance serves all calls.
 */
package com.melvavio.one.Utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Turns the JSON text of a response's data into beans.
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    /**
     * For generic targets such as a list of beans, whose type a plain Class cannot describe.
     */
    public static <T> T fromJsonType(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
