/*
 * Wraps four gift requests: checking whether a guest or a user has a gift, and drawing a random
 * gift for either. Each method puts a single id into a parameter map and passes it to the
 * inherited request with a handler. On success the handler parses the response data into a
 * GiftBean and hands it, with the response state code, to the caller's callback. On failure it
 * forwards the code and message to the callback's onError. The constructor's tag goes on to
 * BaseApi.
 */
package com.melvavio.one.modules.home.gift;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.home.bean.GiftBean;

import java.util.HashMap;
import java.util.Map;

public class GiftApi extends BaseApi{
    public GiftApi(Object tag) {
        super(tag);
    }

    /**
     *  查询游客是否有礼物
     * @param guestId
     * @param callback
     */
    public void haveGuestGift(final String guestId, final ResultCallback<GiftBean> callback){
        final Map<String,Object> map=new HashMap<>();
        // Guest methods take a string id under the key guestId; user methods take an int under
        // userId.
        map.put("guestId",guestId);
        request("https://api.giftservice.example/operation/haveGuestGift", map, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // Only the data part is parsed into the bean. The state code is read separately
                // and passed beside it, so the callback sees both.
                GiftBean bean = GsonUtils.fromJson(responseData.getData(), GiftBean.class);
                callback.onData(responseData.getState().getCode(), bean);
            }

            @Override
            public void onError(int code, String error) {
                // Errors reach the caller unchanged, so each caller decides how to react.
                callback.onError(code, error);
            }
        });
    }

    /**
     *  抽取游客随机礼物
     * @param guestId
     * @param callback
     */
    public void randomGuestGift(final String guestId, final ResultCallback<GiftBean> callback){
        final Map<String,Object> map=new HashMap<>();
        map.put("guestId",guestId);
        // Same flow as haveGuestGift, sent to the draw request. The presenter reads type and gift
        // from a draw result and reads haveGift from a check.
        request("https://api.giftservice.example/operation/getRandomGuestGift", map, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                GiftBean bean = GsonUtils.fromJson(responseData.getData(), GiftBean.class);
                callback.onData(responseData.getState().getCode(), bean);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     *  查询用户是否有礼物
     * @param userId
     * @param callback
     */
    public void haveUserGift(final int userId, final ResultCallback<GiftBean> callback){
        final Map<String,Object> map=new HashMap<>();
        // The int is boxed to Integer when it is stored in the map.
        map.put("userId",userId);
        request("https://api.giftservice.example/operation/haveUserGift", map, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                GiftBean bean = GsonUtils.fromJson(responseData.getData(), GiftBean.class);
                callback.onData(responseData.getState().getCode(), bean);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     *  抽取用户随机礼物
     * @param userId
     * @param callback
     */
    public void randomUserGift(final int userId, final ResultCallback<GiftBean> callback){
        final Map<String,Object> map=new HashMap<>();
        map.put("userId",userId);
        // Same flow as haveUserGift, sent to the user draw request.
        request("https://api.giftservice.example/operation/getRandomUserGift", map, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                GiftBean bean = GsonUtils.fromJson(responseData.getData(), GiftBean.class);
                callback.onData(responseData.getState().getCode(), bean);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }
}
