/*
 * Holds the fields common to all request builders: URL, tag, headers and the HttpClient. Each
 * setter returns T so calls chain on the concrete subclass. Subclasses build the OkHttp request in
 * enqueue.
 */
package com.melvavio.one.lib.network.http.core;

import java.util.Map;

import okhttp3.Request;

public abstract class RequestBuilder<T extends RequestBuilder> {

    protected String mUrl;
    protected Object mTag;
    protected Map<String, String> mHeaders;

    protected HttpClient mMyOkHttp;

    public RequestBuilder(HttpClient httpClient) {
        this.mMyOkHttp = httpClient;
    }

    public T url(String url) {
        this.mUrl = url;
        // This cast is unchecked; it is correct only when each subclass declares itself as T, as
        // in GetRequestBuilder extends ParamsRequestBuilder<GetRequestBuilder>.
        return (T) this;
    }

    public T tag(Object tag) {
        this.mTag = tag;
        return (T) this;
    }

    protected void appendHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) return;
        for (String key : headers.keySet()) {
            // Request.Builder.header replaces any earlier value with the same name, so each key
            // ends up with exactly one value.
            builder.header(key, headers.get(key));
        }
    }

    public abstract void enqueue(HttpCallback callback);
}
