/*
 * Callback contract for one HTTP call: a completed response, an error with a status code (0 when
 * there is none) and a message, or upload or download progress in bytes.
 */
package com.melvavio.one.lib.network.http.core;

import okhttp3.Response;

public interface HttpCallback {

    void onResponse(Response response);

    void onError(int code, String msg);

    void onProgress(long currentBytes, long totalBytes);

}
