/*
 * Calls three endpoints for a user's toy properties, property nicknames and goods tips. Each sends
 * a parameter map through BaseApi.request and forwards errors unchanged. The property and tips
 * calls parse the response data into a bean and pass it along with the state code. The rename call
 * parses nothing and reports success only when the state code is 200.
 */
package com.melvavio.one.modules.brandzone.api;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.brandzone.bean.ToyFunctionDataBean;
import com.melvavio.one.modules.brandzone.bean.ToyHintData;

import java.util.HashMap;
import java.util.Map;

public class ToyApi extends BaseApi {

    public ToyApi(Object tag) {
        super(tag);
    }


    /**
     * 根据产品获取玩具财产和商品
     */
    public void getUserPropertiesAndGoods(int productId, long userId, int page, int pageSize, final ResultCallback<ToyFunctionDataBean> callback) {
        // Properties and goods are fetched per product for one user, one page at a time of
        // pageSize entries.
        Map<String, Object> params = new HashMap<>();
        params.put("productId", productId);
        params.put("userId", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);

        request("http://capi.service.example/property/getUserPropertiesAndGoodsByProduct", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The state code is passed along with the parsed bean, so the caller must check
                // it.
                ToyFunctionDataBean toyFunctionDataBean = GsonUtils.fromJson(responseData.getData(), ToyFunctionDataBean.class);
                callback.onData(responseData.getState().getCode(), toyFunctionDataBean);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }


    /**
     * 修改财产昵称
     */
    public void modifyPropertyNickName(long userId, int propertyId, String nickName, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("propertyId", propertyId);
        // The nickname is sent exactly as given.
        params.put("nickName", nickName);


        request("http://capi.service.example/property/modifyPropertyNickName", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The boolean is derived from the same state code passed before it, so it is true
                // only for 200.
                callback.onData(responseData.getState().getCode(), responseData.getState().getCode() == 200);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }


    /**
     * 获取提示
     */
    public void getGoodsTips(int goodsId, final ResultCallback<ToyHintData> callback) {
        Map<String, Object> params = new HashMap<>();
        // Tips are looked up by goods id alone, without a user id.
        params.put("goodsId", goodsId);


        request("http://capi.service.example/goods/getGoodsTips", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The response is parsed as ToyHintData.
                ToyHintData hintData = GsonUtils.fromJson(responseData.getData(), ToyHintData.class);
                callback.onData(responseData.getState().getCode(), hintData);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }



}
