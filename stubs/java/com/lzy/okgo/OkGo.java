// Replacement for okgo (com.lzy.okgo, not served): keeps the application context and one OkHttpClient, and
// starts GET requests. Only the members the app calls.
package com.lzy.okgo;

import android.app.Application;
import android.content.Context;

import com.lzy.okgo.request.GetRequest;

import okhttp3.OkHttpClient;

public class OkGo {
    private static Application context;
    private static OkHttpClient okHttpClient;

    /**
     * 在 Application 中调用一次
     */
    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        // Null before init; okgo throws IllegalStateException instead.
        return context;
    }

    public static OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /**
     * get 请求
     */
    public static GetRequest get(String url) {
        return new GetRequest(url);
    }
}
