/*
 * Fetches pages of a user's viewing history and game-playing history from two endpoints. Both
 * methods build the same userId, page and pageSize map and send it through BaseApi.request. On
 * success each parses the data with GsonUtils into a ListBean of the matching item type and passes
 * it, with the server's state code, to the callback; errors are forwarded unchanged. The two
 * methods differ in item type, endpoint and the width of userId.
 */
package com.melvavio.one.modules.personal.history.model;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.personal.history.bean.VideoHisBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 看过的宝贝请求接口
 */

public class HistoryRequest extends BaseApi {

    /**
     * The cancel tag goes to BaseApi unchanged.
     */
    public HistoryRequest(Object cancelTag) {
        super(cancelTag);
    }


    /**
     * userId is a long here but an int in requestPlayGameHistory. Ids above Integer.MAX_VALUE
     * therefore fit only this method.
     */
    public void requestVideoHistory(long userId, int pageNum, int pageSize, final ResultCallback<ListBean> callback) {

        Map<String, Object> params = new HashMap<>();

        params.put("userId", userId);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);
        request("http://api.example/user/getVideoHistory", params, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                // Parsed as a ListBean of VideoHisBean. The raw ListBean type leaves the
                // element type unchecked for the caller.
                ListBean result = GsonUtils.fromJsonType(responseData.getData(),
                        new com.google.gson.reflect.TypeToken<ListBean<VideoHisBean>>() {}.getType());
                callback.onData(responseData.getState().getCode(), result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Unlike requestVideoHistory, the callback is typed ListBean<GameBean>. The raw parsed result
     * reaches it through an unchecked conversion.
     */
    public void requestPlayGameHistory(int userId, int page, int pageSize, final ResultCallback<ListBean<GameBean>> callback) {
        Map<String, Object> params = new HashMap<>();

        // The int userId is boxed as an Integer here, while requestVideoHistory puts a Long under
        // the same key.
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);

        request("http://api.example/user/getPlayGameHistory", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                ListBean result = GsonUtils.fromJsonType(responseData.getData(),
                        new com.google.gson.reflect.TypeToken<ListBean<GameBean>>() {}.getType());
                // The state code is forwarded with the data, so the caller can act on the server's
                // result code even when the request itself succeeded.
                callback.onData(responseData.getState().getCode(), result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });

    }
}
