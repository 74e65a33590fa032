/*
 * Base ResultListener whose checkResult accepts every decoded reply, so subclasses supply only
 * onSuccess and onError.
 */
package com.melvavio.one.lib.network.http;

import com.melvavio.one.lib.network.http.protocol.ResponseData;

public abstract class DefaultResultListener implements HttpManager.ResultListener {


    @Override
    public int checkResult(ResponseData data) {
        return RESULT_OK;
    }


}
