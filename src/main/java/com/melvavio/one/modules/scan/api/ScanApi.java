/*
 * Wraps three HTTP calls used by the scan flow: sending scanned code content, looking up the brand
 * zone for a product, and activating goods for a user. Each method builds a parameter map and
 * passes it, with a fixed endpoint, to the inherited request method. The outcome goes to the
 * caller's ResultCallback. On success the response data becomes a bean or an int and is passed
 * with the response state code. On failure the error code and description are passed on unchanged.
 */
package com.melvavio.one.modules.scan.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvavio.one.Utils.SafeConfigUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.scan.bean.ActivateGoodsBean;
import com.melvavio.one.modules.scan.bean.ScanResultBean;

import java.util.HashMap;
import java.util.Map;

public class ScanApi extends BaseApi {

    /**
     * The object goes straight to BaseApi, which decides how it is used.
     */
    public ScanApi(Object object) {
        super(object);
    }

    // 上传code码
    public void submitScanCode(String content, final ResultCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("content", content);
        request("http://capi.service.example/code/scan", param, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData result) {
                // Gson parses the data payload into a ScanResultBean, so any field missing from
                // the JSON keeps its Java default in the bean.
                ScanResultBean bean = new Gson().fromJson(result.getData(),
                        new TypeToken<ScanResultBean>() {
                        }.getType());
                // The state code from the response goes along with the bean, so the callback can
                // tell apart results that differ only by code.
                callback.onData(result.getState().getCode(), bean);
            }

            @Override
            public void onError(int errorCode, String desc) {
                callback.onError(errorCode, desc);
            }
        });
    }

    //商品产品获取品牌专区
    public void fetchBrandZoneId(int productId, final ResultCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("productId", productId);
        request("http://capi.service.example/product/getBrandZoneIdByProduct", param, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData result) {
                // Only brandId is read from the data, through SafeConfigUtils instead of a bean,
                // so the callback receives a bare int.
                int brandId = SafeConfigUtils.getIntValue(result.getData(), "brandId");
                callback.onData(result.getState().getCode(), brandId);
            }

            @Override
            public void onError(int errorCode, String desc) {
                callback.onError(errorCode, desc);
            }
        });
    }

    //激活商品
    public void activateGoods(long userId, int propertyType, String code, final ResultCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", userId);
        param.put("propertyType", propertyType);
        param.put("code", code);
        request("https://capi.service.example/user/activateGoods", param, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData result) {
                // Gson fills activate and propertyId by field name from the data payload, and the
                // bean is passed on with the state code.
                ActivateGoodsBean bean = new Gson().fromJson(result.getData(), new TypeToken<ActivateGoodsBean>() {
                }.getType());
                callback.onData(result.getState().getCode(), bean);
            }

            @Override
            public void onError(int errorCode, String desc) {
                callback.onError(errorCode, desc);
            }
        });
    }
}
