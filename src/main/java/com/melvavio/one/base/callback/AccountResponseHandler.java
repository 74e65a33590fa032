/*
 * Result listener that turns a response's state code into RESULT_OK, RESULT_RETRY or RESULT_FAIL,
 * consulting an AccountApi built around this listener.
 */
package com.melvavio.one.base.callback;

import com.melvavio.one.lib.network.http.DefaultResultListener;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.personal.account.api.AccountApi;

/**
 * 根据返回的状态码检查账号相关的业务情况。
 */
public abstract class AccountResponseHandler extends DefaultResultListener {

    /**
     * 根据状态码处理账号情况，返回 1、-1 或 0。
     */
    @Override
    public int checkResult(ResponseData responseData) {
        if (responseData != null && null != responseData.getState()) {
            int responseCode = responseData.getState().getCode();
            AccountApi accountApi = new AccountApi(this);
            // Heartbeat-type codes skip action handling: the user-changed event is posted and the
            // result is RESULT_FAIL.
            if (accountApi.isNotHeartbeatCode(responseCode)) {
                if (accountApi.handleActionCode(responseCode)) {
                    return RESULT_OK;
                } else {
                    // An unhandled code posts the user-changed event when isOfficial() and falls
                    // through to RESULT_FAIL. Otherwise it gives RESULT_RETRY, except
                    // CODE_SESSION_EXPIRED, which also fails.
                    if (accountApi.isOfficial()) {
                        AccountApi.postUserChangedEvent();
                    } else if (responseCode != AccountApi.CODE_SESSION_EXPIRED) {
                        return RESULT_RETRY;
                    }
                }
            } else {
                AccountApi.postUserChangedEvent();
            }
        }
        // Also reached when the response or its state is null.
        return RESULT_FAIL;
    }
}
