/*
 * Builds a GET request from the URL, query parameters, headers and tag, then enqueues it on the
 * HttpClient's OkHttp client with the callback wrapped in CallbackAdapter. A problem while
 * building is not thrown: the callback's onError gets code 0 and the exception's message,
 * synchronously on the caller's thread.
 */
package com.melvavio.one.lib.network.http.protocol;

import com.melvavio.one.lib.network.http.core.CallbackAdapter;
import com.melvavio.one.lib.network.http.core.HttpCallback;
import com.melvavio.one.lib.network.http.core.HttpClient;
import com.melvavio.one.lib.network.http.core.ParamsRequestBuilder;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequestBuilder extends ParamsRequestBuilder<GetRequestBuilder> {

    public GetRequestBuilder(HttpClient httpClient) {
        super(httpClient);
    }

    @Override
    public void enqueue(HttpCallback callback) {
        try {
            if (mUrl == null || mUrl.length() == 0) {
                throw new IllegalArgumentException("url can not be null !");
            }
            // HttpUrl.parse returns null for a malformed URL. The resulting NullPointerException
            // lands in the catch below, and its message may be null.
            HttpUrl.Builder urlBuilder = HttpUrl.parse(mUrl).newBuilder();
            if (mParams != null) {
                for (String key : mParams.keySet()) {
                    // addQueryParameter encodes each value and appends it after any query already
                    // in the URL; keys come in the map's iteration order.
                    urlBuilder.addQueryParameter(key, mParams.get(key));
                }
            }
            Request.Builder builder = new Request.Builder().url(urlBuilder.build()).get();
            appendHeaders(builder, mHeaders);
            if (mTag != null) builder.tag(mTag);
            mMyOkHttp.getClient().newCall(builder.build()).enqueue(new CallbackAdapter(callback));
        } catch (Exception e) {
            // Every error path reaches the caller only through this callback, never as an
            // exception.
            callback.onError(0, e.getMessage());
        }
    }
}
