/*
 * Requests the startup configuration for a given platform, channel and version code, and turns the
 * response into a BootstrapBean. The callback always gets the server's state code with the parsed
 * bean, so the caller decides which codes count as success. Transport or server errors go straight
 * to the callback's onError with their code and message.
 */
package com.melvavio.one.modules.splash.bootstrap;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.splash.bean.BootstrapBean;

import java.util.HashMap;
import java.util.Map;

public class BootstrapApi extends BaseApi {

    public BootstrapApi(Object target) {
        super(target);
    }

    /**
     * The three arguments become request parameters; versionCode stays an int in the map, and
     * serialising it is left to BaseApi.request.
     */
    public void fetchBootstrap(String platform, String channel, int versionCode, final ResultCallback<BootstrapBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("platform", platform);
        params.put("channel", channel);
        params.put("versionCode", versionCode);
        String url = "http://api.appserver.example/app/bootstrap";
        request(url, params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The bean is parsed before the state code is checked, so a non-success response
                // still reaches the callback with whatever the data parsed to.
                BootstrapBean responseBean = GsonUtils.fromJson(responseData.getData(), BootstrapBean.class);
                int code = responseData.getState().getCode();
                callback.onData(code, responseBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
