/*
 * Requests one page of a user's properties from the server and converts the response data into a
 * ListBean of PropertyBean through Gson. On success the caller's ResultCallback gets the response
 * state code and the list. On error it gets the code and message passed through unchanged.
 */
package com.melvavio.one.modules.personal.property.request;

import com.google.gson.reflect.TypeToken;
import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.personal.property.bean.PropertyBean;

import java.util.HashMap;
import java.util.Map;

public class PropertyApi extends BaseApi {
    /**
     * The tag is passed to BaseApi unchanged.
     */
    public PropertyApi(Object cancelTag) {
        super(cancelTag);
    }

    public void fetchProperties(long userId, int page, int pageSize, final ResultCallback<ListBean> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize" ,pageSize);
        request("http://api.service.example/user/getProperties", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The anonymous TypeToken subclass keeps the generic PropertyBean type at runtime,
                // so Gson can build PropertyBean elements for the list.
                ListBean list = GsonUtils.fromJsonType(responseData.getData(), new TypeToken<ListBean<PropertyBean>>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), list);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
