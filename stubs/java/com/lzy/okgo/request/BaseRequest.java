// Replacement for okgo (com.lzy.okgo, not served): a request's URL, headers and parameters.
package com.lzy.okgo.request;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

public abstract class BaseRequest<R extends BaseRequest> {
    protected String url;
    protected Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, List<String>> params = new LinkedHashMap<>();

    public BaseRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /**
     * isReplace 默认为 true：同名参数被替换；false 时追加一个同名参数
     */
    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        List<String> values = params.get(key);
        if (values == null || replace) {
            values = new ArrayList<>();
            params.put(key, values);
        }
        values.add(value);
        return (R) this;
    }

    /**
     * 生成 OkHttp 的请求
     */
    public abstract Request generateRequest();
}
