// Part of the stand-in of the app's backend: a reply with a state code other than 200.
package com.melvavio.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

final class ApiError extends RuntimeException {

    final int code;
    final JsonElement data;

    ApiError(int code, String msg) {
        this(code, msg, JsonNull.INSTANCE);
    }

    ApiError(int code, String msg, JsonElement data) {
        super(msg, null, false, false);
        this.code = code;
        this.data = data;
    }
}
