/*
 * Adds form-style string parameters to the fluent request builders, with T as the concrete builder
 * type so chained calls keep returning that type.
 */
package com.melvavio.one.lib.network.http.core;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ParamsRequestBuilder<T extends ParamsRequestBuilder> extends RequestBuilder<T> {

    protected Map<String, String> mParams;

    public ParamsRequestBuilder(HttpClient httpClient) {
        super(httpClient);
    }

    /**
     * Stores the given map itself as the parameter map, replacing anything added before; later
     * addParam calls write into that same map.
     */
    public T params(Map<String, String> params) {
        this.mParams = params;
        return (T) this;
    }

    public T addParam(String key, String value) {
        // Created lazily as a LinkedHashMap so parameters keep their insertion order; adding a key
        // again replaces its value.
        if (mParams == null) mParams = new LinkedHashMap<>();
        mParams.put(key, value);
        return (T) this;
    }


}
