/*
 * Wraps a single OkHttpClient shared by every instance and hands out request builders bound to it.
 * Builders reach the shared client back through getClient to create their calls. mainHandler is
 * the common way for the network layer to post callbacks to the main thread. cancel walks the
 * dispatcher's queued and running calls and cancels those whose request tag matches.
 */
package com.melvavio.one.lib.network.http.core;

import android.os.Handler;
import android.os.Looper;

import com.melvavio.one.lib.network.request.RequestFactory;
import com.melvavio.one.lib.network.request.UploadRequestBuilder;
import com.melvavio.one.lib.network.http.protocol.GetRequestBuilder;
import com.melvavio.one.lib.network.http.protocol.PostRequestBuilder;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class HttpClient {

    public OkHttpClient getClient() {
        return okHttpClient;
    }

    /**
     * Static, so the first HttpClient constructed fixes the client for all later instances.
     */
    private static OkHttpClient okHttpClient;

    public HttpClient() {
        this(null);
    }

    public static Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Double-checked locking creates the shared client once; a client passed after that is
     * ignored, and a null one gives a default OkHttpClient.
     */
    public HttpClient(OkHttpClient client) {
        if (okHttpClient == null) {
            synchronized (HttpClient.class) {
                if (okHttpClient == null) {
                    if (client == null) {
                        okHttpClient = new OkHttpClient();
                    } else {
                        okHttpClient = client;
                    }
                }
            }
        }
    }

    public GetRequestBuilder get() {
        return new GetRequestBuilder(this);
    }


    public PostRequestBuilder post() {
        return new PostRequestBuilder(this);
    }

    public RequestFactory createRequestFactory() {
        return new RequestFactory(this);
    }

    public UploadRequestBuilder createUploadBuilder() {
        return new UploadRequestBuilder(this);
    }

    /**
     * tag must not be null because tag.equals is called on it; requests built without a tag carry
     * a null tag and never match.
     */
    public void cancel(Object tag) {

        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        // Running calls are checked too, so a call already in flight is cancelled and reports a
        // failure through its callback.
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }


}
