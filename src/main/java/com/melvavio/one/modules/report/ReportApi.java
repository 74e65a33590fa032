/*
 * Sends a report of one of three types, tagged with the current user's id. Success is read from
 * the succ field of the response data.
 */
package com.melvavio.one.modules.report;

import com.melvavio.one.Utils.SafeConfigUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.personal.account.api.AccountApi;

import java.util.HashMap;
import java.util.Map;

public class ReportApi extends BaseApi
{


    /**
     * These are the values the type argument of report is meant to take.
     */
    public static final int REPORT_TYPE_VIDEO =1 ;
    public static final int REPORT_TYPE_GAME =2 ;
    public static final int REPORT_TYPE_WATCH =3 ;


    public ReportApi(Object tag)
    {
        super(tag);
    }


    public void  report(int type, String reportData, final ResultCallback<Boolean> callback){
        // The AccountApi is built here only to read the current user's id.
        AccountApi accountApi = new AccountApi(this);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", accountApi.getUserId());
        params.put("type", type);
        params.put("reportData", reportData);

        request("http://capi.service.example/app/report", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData responseData) {
                String data = responseData.getData();
                // Success comes from the succ field in the response data, not from the state code,
                // which is passed alongside it.
                boolean succ = SafeConfigUtils.getBooleanValue(data, "succ");
                callback.onData(responseData.getState().getCode(), succ);
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }
        });
    }


}
