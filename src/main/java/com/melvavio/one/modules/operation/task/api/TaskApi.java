/*
 * Wraps the two task endpoints on top of BaseApi.request. One fetches the task list and maps the
 * payload into TasksBean; the other sends a reward claim and reads its boolean "succ" flag. Both
 * pass the server state code to the caller's ResultCallback.onData, so callers must check that
 * code themselves. Transport or account failures go to onError unchanged.
 */
package com.melvavio.one.modules.operation.task.api;

import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.Utils.SafeConfigUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.operation.task.bean.TasksBean;

import java.util.HashMap;
import java.util.Map;

public class TaskApi extends BaseApi {
    /**
     * The tag is handed to BaseApi; TaskPresenter passes its view here.
     */
    public TaskApi(Object tag) {
        super(tag);
    }

    /**
     * Loads the task list for the given parameters (expects "userId").
     */
    public void loadTodoList(Map<String, Object> param, final ResultCallback<TasksBean> callback) {
        request("http://api.appserver.example/task/todoList", param, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData data) {
                // Gson maps the whole data payload into TasksBean, and onData is called with the
                // state code even when that code is not a success code.
                TasksBean tasksBean = GsonUtils.fromJson(data.getData(), TasksBean.class);
                callback.onData(data.getState().getCode(), tasksBean);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    public void receiveReward(int taskId, int userId, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("taskId", taskId);

        request("http://api.appserver.example/task/receiveReward", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData data) {
                boolean succ = SafeConfigUtils.getBooleanValue(data.getData(), "succ");
                callback.onData(data.getState().getCode(), succ);
            }

            @Override
            public void onError(int code, String message) {
                callback.onError(code, message);
            }
        });
    }
}
