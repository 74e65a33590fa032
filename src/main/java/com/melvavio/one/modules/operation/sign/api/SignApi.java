/*
 * Wraps the sign-in endpoints as asynchronous calls. Each method packs its arguments into a
 * key/value map and hands it, with a fixed URL, to BaseApi.request along with an
 * AccountResponseHandler. On success the handler turns the response's data field into the method's
 * bean with Gson and passes it, with the response state code, to the caller's ResultCallback. On
 * error it forwards the code and message unchanged.
 */
package com.melvavio.one.modules.operation.sign.api;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.Utils.Logger;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.operation.sign.bean.BatchGoodsBean;
import com.melvavio.one.modules.operation.sign.bean.BatchGoodsSettlementBean;
import com.melvavio.one.modules.operation.sign.bean.SignItBean;
import com.melvavio.one.modules.operation.sign.bean.SignedDaysBean;
import com.melvavio.one.modules.operation.sign.bean.SingleGoodsBean;
import com.melvavio.one.modules.operation.sign.bean.UnsignedPropertiesBean;

import java.util.HashMap;
import java.util.Map;

public class SignApi extends BaseApi {
    /**
     * The tag is only passed on to BaseApi; the presenters in this document supply their view as
     * the tag.
     */
    public SignApi (Object tag) {
        super(tag);
    }

    /**
     * 获取未签到的属性列表
     */
    public void getUnsignedProperties(int userId, final ResultCallback callback) {
        // The map keys are the parameter names the endpoint receives; userId is the only parameter
        // here.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userId);
        super.request("http://api.app.example/sign/getUnsignedProperties", paramsMap, new AccountResponseHandler() {

            // Gson needs the anonymous TypeToken subclass to keep the
            // ListBean<UnsignedPropertiesBean> element type at runtime. The result is held in a
            // raw ListBean, so the caller's ResultCallback type decides how it is read.
            @Override
            public void onSuccess(ResponseData responseData) {
                Gson jsonParser = new Gson();
                ListBean bean = jsonParser.fromJson(responseData.getData(), new TypeToken<ListBean<UnsignedPropertiesBean>>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), bean);

            }

            // Failures skip parsing and reach the caller with the handler's code and message as
            // they are.
            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });

    }

    /**
     * 批量商品签到
     */
    public void batchGoods(int userId, String code, final ResultCallback callback) {
        // Sends userId together with the code string; the reply is parsed as a single
        // BatchGoodsBean, not a list.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userId);
        paramsMap.put("code", code);
        super.request("http://api.app.example/sign/batchGoods", paramsMap, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                Gson jsonParser = new Gson();
                BatchGoodsBean bean = jsonParser.fromJson(responseData.getData(), new TypeToken<BatchGoodsBean>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), bean);

            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });

    }

    /**
     * 单品签到
     */
    public void singleGoods(String code, final int propertyId, int userId, final ResultCallback callback) {
        // The parameter order here differs from the other methods: code comes first and userId
        // last, so callers must match it by position. All three values go into the map under named
        // keys.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("code", code);
        paramsMap.put("propertyId", propertyId);
        paramsMap.put("userId", userId);
        super.request("http://api.app.example/sign/singleGoods", paramsMap, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                Gson jsonParser = new Gson();
                SingleGoodsBean bean = jsonParser.fromJson(responseData.getData(), new TypeToken<SingleGoodsBean>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), bean);

            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });

    }

    /**
     * 批量签到结算
     */
    public void batchGoodsSettlement(int userId, int amount, int costTime, int goldCoins, final ResultCallback callback) {
        // All four settlement figures travel as ints in one request; the reply is a single
        // BatchGoodsSettlementBean.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userId);
        paramsMap.put("amount", amount);
        paramsMap.put("costTime", costTime);
        paramsMap.put("goldCoins", goldCoins);
        super.request("http://api.app.example/sign/batchGoodsSettlement", paramsMap, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                Gson jsonParser = new Gson();
                BatchGoodsSettlementBean bean = jsonParser.fromJson(responseData.getData(), new TypeToken<BatchGoodsSettlementBean>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), bean);

            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });

    }

    /**
     * 获取签到历史
     * @param userId  用户ID
     * @param propertyId  属性ID
     */
    public void getSignedHistory(int userId, int propertyId, final ResultCallback callback) {
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", userId);
        paramsMap.put("propertyId", propertyId);
        super.request("http://api.app.example/sign/getSignedHistory", paramsMap, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                Gson jsonParser = new Gson();
                // Unlike getUnsignedProperties, the history list is parsed with String elements,
                // so each entry reaches the caller as raw text.
                ListBean bean = jsonParser.fromJson(responseData.getData(), new TypeToken<ListBean<String>>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), bean);

            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });

    }

    /**
     * 获取签到状态
     */
    public void getSignStatus (long userId, int propertyId, final ResultCallback callback) {
        Map<String, Object> paramsMap = new HashMap<>();
        // propertyId 为 -1 时额外按类型 2 查询
        if (propertyId == -1) {
            paramsMap.put("propertyType", 2);
        }

        // propertyId is put in both cases, so a -1 value is still sent along with propertyType.
        // userId is a long here, as in signIt, while the other queries take an int.
        paramsMap.put("propertyId", propertyId);
        paramsMap.put("userId",userId);

        super.request("http://api.app.example/sign/getSignStatus", paramsMap, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                Gson jsonParser = new Gson();
                SignedDaysBean bean = jsonParser.fromJson(responseData.getData(), new TypeToken<SignedDaysBean>() {
                }.getType());

                callback.onData(responseData.getState().getCode(), bean);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code,message);
            }
        });

    }

    /**
     * Takes the user id as a long and parses its reply by class through the shared GsonUtils
     * helper rather than a TypeToken; SignItPresenter is the caller shown here.
     */
    public void signIt(final long userId, final ResultCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("userId", userId);

        super.request("http://api.app.example/sign/it", paramMap, new AccountResponseHandler() {

            @Override
            public void onSuccess(ResponseData responseData) {
                SignItBean bean;
                // The state code is logged before parsing, so it is recorded even if parsing then
                // fails.
                Logger.logErrorWithTag("123", responseData.getState().getCode()+"");
                bean = GsonUtils.fromJson(responseData.getData(), SignItBean.class);
                callback.onData(responseData.getState().getCode(), bean);

            }

            @Override
            public void onError(int code, String message) {
                // Errors are logged under the same tag as successes before being forwarded.
                Logger.logErrorWithTag("123", code + "   ///  " + message);
                callback.onError(code,message);
            }
        });
    }

}
