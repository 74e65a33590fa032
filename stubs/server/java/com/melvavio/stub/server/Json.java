// Part of the stand-in of the app's backend: small helpers to read and build the JSON it speaks.
package com.melvavio.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.List;
import java.util.Map;

final class Json {

    private Json() {
    }

    /** The text PostRequestBuilder signs for a value: String.valueOf of what the app put. */
    static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return "null";
        }
        if (value.isJsonPrimitive()) {
            return value.getAsString();
        }
        return value.toString();
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : (e.isJsonPrimitive() ? e.getAsString() : e.toString());
    }

    static int num(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsInt();
    }

    static long lng(JsonObject o, String key, long def) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsLong();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    static JsonObject obj(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** An object from key, value pairs. */
    static JsonObject o(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.add((String) pairs[i], v(pairs[i + 1]));
        }
        return o;
    }

    static JsonElement v(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return ((JsonElement) value).deepCopy();
        }
        if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        }
        if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        }
        if (value instanceof Collection) {
            JsonArray array = new JsonArray();
            for (Object item : (Collection<?>) value) {
                array.add(v(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JsonObject o = new JsonObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                o.add(String.valueOf(entry.getKey()), v(entry.getValue()));
            }
            return o;
        }
        return new JsonPrimitive(String.valueOf(value));
    }

    /** A copy of the named fields of o (those it has). */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                out.add(key, o.get(key).deepCopy());
            }
        }
        return out;
    }

    /** {"list":[...]} holding page `page` (from 1) of `pageSize` items. */
    static JsonObject page(List<? extends JsonElement> all, int page, int pageSize) {
        JsonArray list = new JsonArray();
        if (page < 1) {
            page = 1;
        }
        if (pageSize < 1) {
            pageSize = 20;
        }
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < all.size() && i < from + pageSize; i++) {
            list.add(all.get((int) i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        return o;
    }
}
