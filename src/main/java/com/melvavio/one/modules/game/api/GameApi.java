/*
 * Wraps three game endpoints: recommended games, hot games, and reporting that a user played a
 * game. Each method puts its arguments in a parameter map, sends them through the inherited
 * request call, and adapts the response handler to the caller's ResultCallback. Failures go to
 * onError with the status code and response text. Successful responses have their data field
 * parsed with Gson and reach onData with the server's state code, which callers check themselves.
 */
package com.melvavio.one.modules.game.api;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.game.bean.GameBean;

import java.util.HashMap;
import java.util.Map;

public class GameApi extends BaseApi{

    public GameApi(Object tag) {
        super(tag);
    }

    /**
     * Fetches one page of recommended games; page and pageSize are sent as given, with no range
     * check.
     */
    public void loadRecommend(int page,int pageSize,final ResultCallback<ListBean> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        request("http://api.playhub.example/game/getRecommend", params, new AccountResponseHandler() {
            @Override
            public void onError(int statusCode, String responseString) {
                callback.onError(statusCode, responseString);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                String data = responseData.getData();
                // A TypeToken keeps the generic element type past erasure, so the list items are
                // parsed as GameBean objects.
                ListBean bean = GsonUtils.fromJsonType(data,new com.google.gson.reflect.TypeToken<ListBean<GameBean>>() {
                }.getType());
                // onData receives the state code from the response body, not the HTTP status.
                callback.onData(responseData.getState().getCode(), bean);
            }
        });
    }

    /**
     * Same flow as loadRecommend, sent to the hot-games endpoint.
     */
    public void loadHot(int page,int pageSize,final ResultCallback<ListBean> callback){
        Map<String, Object> params = new HashMap<>();
        params.put("page",page);
        params.put("pageSize",pageSize);
        request("http://api.playhub.example/game/getHot", params, new AccountResponseHandler() {
            @Override
            public void onError(int statusCode, String responseString) {
                callback.onError(statusCode, responseString);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                String data = responseData.getData();
                ListBean bean = GsonUtils.fromJsonType(data,new com.google.gson.reflect.TypeToken<ListBean<GameBean>>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), bean);
            }
        });
    }

    /**
     * Reports that userId played gameId; the reply is parsed as a plain ListBean because no
     * element type is given.
     */
    public void playGame(final int userId, int gameId, final ResultCallback<ListBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId",userId);
        params.put("gameId",gameId);
        request("http://api.playhub.example/user/playGame", params, new AccountResponseHandler() {
            @Override
            public void onError(int statusCode, String responseString) {
                callback.onError(statusCode, responseString);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                String data = responseData.getData();
                ListBean bean = GsonUtils.fromJsonType(data,new com.google.gson.reflect.TypeToken<ListBean>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), bean);
            }
        });
    }
}
