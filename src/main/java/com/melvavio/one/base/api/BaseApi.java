/*
 * Subclasses call request() with a URL, a parameter map and a listener. Each call goes to
 * HttpManager.getInstance().postJson along with the tag given at construction, so every request
 * from one instance carries the same tag.
 */
package com.melvavio.one.base.api;

import com.melvavio.one.lib.network.http.HttpManager;

import java.util.Map;

/**
 * Base of the API classes: posts a request tagged with the owner that made it.
 */
public class BaseApi {

    protected Object tag;

    public BaseApi(Object tag) {
        this.tag = tag;
    }

    protected void request(String url, Map<String, Object> params, HttpManager.ResultListener listener) {
        HttpManager.getInstance().postJson(url, params, tag, listener);
    }
}
