/*
 * Wraps two paged toy queries, recommended and hot, on top of BaseApi.request. Each method puts
 * page and pageSize into a parameter map and sends it to its own endpoint. On success it parses
 * the data with Gson into a ListBean of ToyBean and passes it to the ResultCallback together with
 * the response state code. Errors go to the callback unchanged, with their code and message.
 */
package com.melvavio.one.modules.toy.remote;

import com.google.gson.reflect.TypeToken;
import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.toy.bean.ToyBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 游戏玩具
 */

public class ToyApi extends BaseApi {

    public ToyApi(Object tag) {
        super(tag);
    }

    //游戏玩具当季推荐分页查询
    public void fetchRecommended(int page, int pageSize, final ResultCallback<ListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);

        request("http://api.service.example/toy/getRecommend", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData data) {
                // The anonymous TypeToken subclass keeps the generic type ListBean<ToyBean> at
                // runtime, so Gson builds ToyBean elements rather than untyped maps.
                ListBean recommended = GsonUtils.fromJsonType(data.getData(), new TypeToken<ListBean<ToyBean>>() {
                }.getType());
                // The state code travels with the parsed list, so callers also see it on a
                // successful response.
                callback.onData(data.getState().getCode(), recommended);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    //游戏玩具热卖推荐分页查询
    public void fetchHot(int page, int pageSize, final ResultCallback<ListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // Same request and parsing shape as fetchRecommended; only the endpoint differs.
        request("http://api.service.example/toy/getHot", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData data) {
                ListBean hot = GsonUtils.fromJsonType(data.getData(), new TypeToken<ListBean<ToyBean>>() {
                }.getType());
                callback.onData(data.getState().getCode(), hot);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }
}
