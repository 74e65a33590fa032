/*
 * Fetches one page of the user's prizes and hands the parsed list to a ResultCallback. userId,
 * page and pageSize go as a parameter map to the awards endpoint through BaseApi.request. On
 * success the response handler parses the data into a ListBean of AwardBean and reports it with
 * the server's state code. On failure it forwards the error code and message unchanged.
 */
package com.melvavio.one.modules.personal.award.model;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.personal.award.bean.AwardBean;

import java.util.HashMap;
import java.util.Map;

/**
 * 玩具奖励请求接口
 */

public class AwardRequest extends BaseApi {

    /**
     * The cancel tag is handed to BaseApi. AwardPresenter passes its view here.
     */
    public AwardRequest(Object cancelTag) {
        super(cancelTag);
    }

    public void requestAwards(long userId, int pageNum, int pageSize, final ResultCallback<ListBean> callback) {
        Map<String, Object> params = new HashMap<>();

        params.put("userId", userId);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        request("http://api.example/award/getAwards", params, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                // The data is parsed as a ListBean of AwardBean entries. The raw ListBean type
                // leaves the element type unchecked from here on.
                ListBean result = GsonUtils.fromJsonType(responseData.getData(),
                        new com.google.gson.reflect.TypeToken<ListBean<AwardBean>>() {}.getType());
                // The state code is passed even on success, so the caller sees the server's own
                // result code next to the data.
                callback.onData(responseData.getState().getCode(), result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }
}
