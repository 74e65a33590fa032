/*
 * Calls three brand-zone endpoints. Each builds a parameter map and sends it through
 * BaseApi.request with a handler that parses the response data as JSON. The handler then passes
 * the response state code and the parsed bean to the callback. Errors are forwarded unchanged with
 * their code and message. The caller must check the code, because parsed data arrives with any
 * state code the response carries.
 */
package com.melvavio.one.modules.brandzone.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.brandzone.bean.BannerDataBean;
import com.melvavio.one.modules.brandzone.bean.BrandInfoDataBean;
import com.melvavio.one.modules.brandzone.bean.BrandZoneInfosBean;

import java.util.HashMap;
import java.util.Map;

/**
 *  品牌专区相关接口
 */
public class BrandZoneApi extends BaseApi {

    /**
     * The tag is handed to BaseApi. The pager adapter passes its context here.
     */
    public BrandZoneApi(Object tag) {
        super(tag);
    }


    /**
     * 获取品牌楼层详情
     */
    public void getBrandZoneInfo(int id, final ResultCallback callback) {
        // Takes the same brandId key as getBrandZoneInfos but calls a different endpoint and
        // parses a different bean.
        Map<String, Object> params = new HashMap<>();
        params.put("brandId", id);
        request("http://capi.service.example/product/getBrandZoneInfo", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The anonymous subclass carries BrandInfoDataBean as its type argument.
                BrandInfoDataBean dataBean = new Gson().fromJson(responseData.getData(), new TypeToken<BrandInfoDataBean>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), dataBean);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     * 获取品牌楼层列表
     */
    public void getBrandZoneList(int page,int pageSize,final ResultCallback<ListBean<BannerDataBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        // page and pageSize are sent as given, without any range check.
        params.put("pageSize", pageSize);
        params.put("page", page);
        request("http://capi.service.example/product/getBrandZoneList", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The element type comes only from the type argument of the anonymous subclass.
                ListBean<BannerDataBean> datas = new Gson().fromJson(responseData.getData(), new TypeToken<ListBean<BannerDataBean>>() {
                }.getType());
                callback.onData(responseData.getState().getCode(), datas);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

    /**
     * 获取指定品牌楼层下的货物信息
     */
    public void getBrandZoneInfos(int id, final ResultCallback<BrandZoneInfosBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brandId", id);
        request("http://capi.service.example/product/getBrandZoneInfos", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // A plain class is enough here because BrandZoneInfosBean has no type arguments to
                // keep.
                BrandZoneInfosBean brandZoneInfosBean = GsonUtils.fromJson(responseData.getData(), BrandZoneInfosBean.class);
                callback.onData(responseData.getState().getCode(), brandZoneInfosBean);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }

}
