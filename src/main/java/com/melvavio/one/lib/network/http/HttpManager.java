/*
 * Sends JSON POST requests through one shared HttpClient and turns each reply into calls on a
 * caller's ResultListener. postJson builds the request with a time-based id and queues it. The
 * body is read on the network callback thread, then decoding and every listener call run on the
 * main thread through mainHandler. A decoded reply is first screened for a server state code of
 * 500, then judged by listener.checkResult, which picks between onSuccess, a fresh identical
 * request, or no call at all. Transport and decoding errors show a network-error toast before
 * reaching listener.onError, except for cancelled calls.
 */
package com.melvavio.one.lib.network.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.melvavio.one.R;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.lib.network.http.core.HttpCallback;
import com.melvavio.one.lib.network.http.core.HttpClient;
import com.melvavio.one.lib.network.http.protocol.ResponseData;

import java.io.IOException;
import java.util.Map;

import okhttp3.Response;

public class HttpManager {

    /**
     * http返回码 成功
     */
    public static final int CODE_OK = 200;

    /**
     * 系统层面异常
     */
    public static final int CODE_ERROR = 500;

    /**
     * Callers implement this to judge a decoded reply and to receive the outcome, always on the
     * main thread.
     */
    public interface ResultListener {
        //返回数据对象检查 0-没有数据  1-有数据是正常的
        public static final int RESULT_FAIL = 0;

        public static final int RESULT_OK = 1;

        //需要重试
        public static final int RESULT_RETRY = -1;


        /**
         * The returned value is compared only with RESULT_OK and RESULT_RETRY, so RESULT_FAIL or
         * any other number leads to neither onSuccess nor onError.
         */
        int checkResult(ResponseData data);

        void onSuccess(ResponseData data);

        void onError(int statusCode, String statusMsg);
    }

    public static HttpManager instance = null;

    /**
     * Lazily creates the single instance on first call, so every caller shares one HttpClient and
     * its queued calls.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    private HttpClient client = null;
    /**
     * Static main-looper Handler that moves decoding and listener calls off the network thread
     * onto the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpManager() {
        this.client = new HttpClient();
    }

    /**
     * Cancels every queued or running call whose request tag equals the given tag; the tag given
     * to postJson is the one to pass here.
     */
    public void cancel(Object tag) {
        if (client != null)
            client.cancel(tag);
    }

    /**
     * 基于json post
     */
    public void postJson(final String url, final Map<String, Object> params, final Object tag, final ResultListener listener) {

        // Sent as the envelope "id"; each retry calls postJson again and so gets a new id.
        String fetId = TimeUtils.getCurrentTimeString();

        client.post().url(url).jsonParams(params, fetId).tag(tag).enqueue(
                new HttpCallback() {
                    @Override
                    public void onResponse(Response response) {
                        // Through enqueue, CallbackAdapter passes only successful responses here;
                        // others arrive at onError instead.
                        if (response.isSuccessful()) {
                            try {
                                // The body is read here, still on the OkHttp callback thread, so
                                // the blocking read stays off the main thread and only the string
                                // is handed over.
                                final String value = response.body().string();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ResponseData responseData;
                                        try {
                                            responseData = new Gson().fromJson(value, ResponseData.class);
                                        } catch (JsonParseException e) {
                                            // Calls the enclosing HttpCallback.onError, so a
                                            // malformed body gets the same toast and
                                            // listener.onError(0, message) as a transport failure.
                                            onError(0, e.getMessage());
                                            return;
                                        }
                                        // When Gson yields null, no listener method runs.
                                        if (responseData != null) {
                                            ResponseData.State responseState = responseData.getState();
                                            // Only a state code of exactly 500 goes to onError; a
                                            // missing state or any other code, for example 200 or
                                            // 401, still goes to checkResult.
                                            if (responseState == null || responseState.getCode() != CODE_ERROR) {
                                                // RESULT_RETRY resends with the same url, params,
                                                // tag and listener, so the retry can be cancelled
                                                // with the same tag.
                                                int result = listener.checkResult(responseData);
                                                if (result == ResultListener.RESULT_OK)
                                                    listener.onSuccess(responseData);
                                                else if (result == ResultListener.RESULT_RETRY)
                                                    postJson(url, params, tag, listener);
                                            } else
                                                listener.onError(responseState.getCode(), responseState.getMsg());
                                        }
                                    }
                                });
                            } catch (IOException e) {
                                // A failed body read is reported like a transport error, with
                                // status 0 and the exception text.
                                onError(0, e.toString());
                            }
                        }
                    }

                    @Override
                    public void onError(final int statusCode, final String error_msg) {
                        // Errors whose message contains "Canceled", as OkHttp reports for calls
                        // stopped by cancel(tag), are dropped: no toast and no listener call.
                        if (error_msg == null || !error_msg.contains("Canceled"))
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showRes(R.string.net_work_error);
                                    listener.onError(statusCode, error_msg);
                                }
                            });
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes) {

                    }
                }

        );
    }


}
