/*
 * Wraps three endpoints: listing the events of a related object, reading whether a like exists,
 * and submitting one. Each call puts its arguments in a map and sends it through BaseApi.request.
 * In the AccountResponseHandler, the response data becomes an EventBean or a boolean, which is
 * passed with the response state code to the caller's ResultCallback. Errors go to
 * callback.onError unchanged.
 */
package com.melvavio.one.modules.operation.event.model;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.Utils.SafeConfigUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.operation.event.bean.EventBean;

import java.util.HashMap;
import java.util.Map;

public class EventApi extends BaseApi {

    public EventApi(Object tag) {
        super(tag);
    }

    public void getEvents(int relObjType, long relObjId, final ResultCallback<EventBean> callback) {
        // The map keys are the request parameter names, so they must match what the endpoint
        // expects; relObjId is boxed and stored as a Long.
        Map<String, Object> params = new HashMap<>();
        params.put("relObjType", relObjType);
        params.put("relObjId", relObjId);
        request("http://api.example/event/getEvents", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The data part is parsed into an EventBean, and the state code goes along with it
                // so the caller can inspect it.
                EventBean eventBean = GsonUtils.fromJson(responseData.getData(), EventBean.class);
                callback.onData(responseData.getState().getCode(), eventBean);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取事件点赞状态
     */
    public void checkLiked(String opId, int relObjType, long relObjId, int opType, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("opId", opId);
        params.put("relObjType", relObjType);
        params.put("relObjId", relObjId);
        params.put("opType", opType);
        request("http://api.example/like/get", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // Only the isLiked flag is read from the data; whatever getBooleanValue returns
                // for a missing key is what the caller receives.
                boolean isLiked = SafeConfigUtils.getBooleanValue(responseData.getData(), "isLiked");
                callback.onData(responseData.getState().getCode(), isLiked);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }

    /**
     * 提交点赞状态
     */
    public void submitLike(String opId, int relObjType, long relObjId, int opType, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("opId", opId);
        params.put("relObjType", relObjType);
        params.put("relObjId", relObjId);
        params.put("opType", opType);
        request("http://api.example/like/it", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                // The result is the succ flag in the response data, not whether the request got
                // through; errors the handler reports go to onError instead.
                boolean succ = SafeConfigUtils.getBooleanValue(responseData.getData(), "succ");
                callback.onData(responseData.getState().getCode(), succ);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                callback.onError(errorCode, errorMsg);
            }
        });
    }
}
