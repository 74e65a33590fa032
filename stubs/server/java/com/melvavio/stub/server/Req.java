// Part of the stand-in of the app's backend: one checked request (its data params and session).
package com.melvavio.stub.server;

import com.google.gson.JsonObject;

final class Req {

    final Store store;
    final String path;
    final JsonObject data;
    final String sessionId;
    final int versionCode;
    /** the valid session the request carries, or null */
    Store.Session session;

    Req(Store store, String path, JsonObject data, String sessionId, int versionCode) {
        this.store = store;
        this.path = path;
        this.data = data;
        this.sessionId = sessionId;
        this.versionCode = versionCode;
    }

    boolean has(String key) {
        return data.has(key) && !data.get(key).isJsonNull();
    }

    String str(String key) {
        return Json.str(data, key);
    }

    int num(String key, int def) {
        return Json.num(data, key, def);
    }

    long lng(String key, long def) {
        return Json.lng(data, key, def);
    }

    int page() {
        return num("page", 1);
    }

    int pageSize() {
        return num("pageSize", 20);
    }

    /** The user the request acts for: its userId param, else the session's user. */
    Store.User user() {
        Store.User user = null;
        if (has("userId")) {
            user = store.users.get(lng("userId", -1));
        } else if (session != null) {
            user = store.users.get(session.userId);
        }
        if (user == null) {
            throw new ApiError(Store.CODE_USER_MISSING, "用户不存在");
        }
        return user;
    }

    /** The session's user, or null when the request carries no session. */
    Store.User sessionUser() {
        return session == null ? null : store.users.get(session.userId);
    }
}
