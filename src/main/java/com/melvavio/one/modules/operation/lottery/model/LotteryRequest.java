/*
 * Wraps three lottery endpoints: the award list of a pool, a draw for a user, and the draw tips
 * for a user. Each method builds a parameter map and hands it, with an AccountResponseHandler, to
 * the inherited request call. On success it turns the response's data into a bean and passes the
 * state code and bean to the caller's ResultCallback. Errors are forwarded unchanged as code and
 * message.
 */
package com.melvavio.one.modules.operation.lottery.model;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.operation.lottery.bean.AwardBean;
import com.melvavio.one.modules.operation.lottery.bean.OpAwardInfoBean;
import com.melvavio.one.modules.operation.lottery.bean.TipBean;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class LotteryRequest extends BaseApi {

    /**
     * The sender is passed straight to BaseApi; LotteryPresenter supplies its LotteryView here.
     */
    public LotteryRequest(Object sender) {
        super(sender);

    }

    /**
     * 获取奖池中所有的奖品列表
     *
     * @param awardPoolId 奖池id
     * @param callback    回调
     */
    public void fetchAllAwards(long awardPoolId, final ResultCallback<ListBean> callback) {
        String url = "https://capi.sample-host.example/luckydraw/getAllAwardsForDraw";
        Map<String, Object> params = new HashMap<>();
        params.put("awardPoolId", awardPoolId);
        request(url, params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                Gson parser = new Gson();
                // The anonymous TypeToken subclass keeps the generic argument OpAwardInfoBean at
                // runtime, so Gson builds the list's elements as OpAwardInfoBean rather than
                // generic maps. The callback itself only sees a raw ListBean.
                Type type = new TypeToken<ListBean<OpAwardInfoBean>>() {
                }.getType();
                ListBean bean = parser.fromJson(response.getData(), type);
                // The server state code is passed along with the bean, leaving the caller to judge
                // it.
                callback.onData(response.getState().getCode(), bean);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }


    /**
     * 抽奖接口
     * @param awardPoolId 奖池id
     * @param userId      用户id
     * @param callback    回调
     */
    public void fetchAwards(long awardPoolId, int userId, final ResultCallback callback) {
        String url = "https://capi.sample-host.example/luckydraw/getAwards";
        Map<String, Object> params = new HashMap<>();
        params.put("awardPoolId", awardPoolId);
        // The draw needs both the pool and the user; userId is an int here while fetchTips takes a
        // long.
        params.put("userId", userId);
        request(url, params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                Gson parser = new Gson();
                Type awardType = new TypeToken<AwardBean>() {
                }.getType();
                // The result is parsed as a single AwardBean and handed to a raw ResultCallback,
                // so callers receive it untyped.
                AwardBean bean = parser.fromJson(response.getData(), awardType);
                callback.onData(response.getState().getCode(), bean);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * 获取抽奖的消息提示
     *
     * @param userId   当前用户的id
     * @param callback 回调
     */
    public void fetchTips(long userId, final ResultCallback<TipBean> callback) {
        String url = "https://capi.sample-host.example/luckydraw/getTips";
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        request(url, params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                Type type = new TypeToken<TipBean>() {
                }.getType();
                // Unlike the other two methods, parsing goes through GsonUtils.fromJsonType
                // instead of a fresh Gson instance.
                TipBean bean = GsonUtils.fromJsonType(response.getData(), type);
                callback.onData(response.getState().getCode(), bean);

            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

}
