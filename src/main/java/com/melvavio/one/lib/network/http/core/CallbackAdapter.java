/*
 * Bridges OkHttp's Callback to HttpCallback: failures and non-2xx replies are turned into onError
 * calls posted to the main thread, while successful replies are forwarded at once on OkHttp's own
 * thread.
 */
package com.melvavio.one.lib.network.http.core;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallbackAdapter implements Callback {

    private HttpCallback callback = null;

    public CallbackAdapter(HttpCallback httpCallback) {
        this.callback = httpCallback;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        // An IOException has no HTTP status, so 0 is passed as the code with the exception text as
        // the message.
        HttpClient.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(0, e.toString());
            }
        });

    }

    @Override
    public void onResponse(Call call, final Response response) {
        if (response.isSuccessful()) {
            // Not posted, so the receiver can read the body off the main thread and must post its
            // own UI work.
            callback.onResponse(response);
        } else {
            HttpClient.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Example: a 404 reply becomes onError(404, "fail status=404") on the main
                    // thread.
                    callback.onError(response.code(), ("fail status=" + response.code()));
                }
            });
        }
    }
}
