/*
 * Sits between TaskView and the task and account APIs. It builds request parameters from the
 * logged-in user id, issues the calls, and forwards results to the view only for code 200 while
 * the page is still alive. The view is held for the presenter's whole lifetime and checked with
 * isPageDestroyed before every update, because callbacks come back after the request completes.
 * Errors are swallowed, except for a log line on reward claims.
 */
package com.melvavio.one.modules.operation.task.presenter;

import android.util.Log;

import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.operation.task.api.TaskApi;
import com.melvavio.one.modules.operation.task.bean.TasksBean;
import com.melvavio.one.modules.operation.task.view.TaskView;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;

import java.util.HashMap;
import java.util.Map;

public class TaskPresenter {
    private TaskView view;
    private TaskApi taskApi;
    private final AccountApi accountApi;

    public TaskPresenter(TaskView view) {
        this.taskApi = new TaskApi(view);
        this.view = view;
        this.accountApi = new AccountApi(view);
    }

    public void loadTasks() {
        Map<String, Object> param = new HashMap<>();
        param.put("userId", accountApi.getUserId());
        taskApi.loadTodoList(param, new ResultCallback<TasksBean>() {
            @Override
            public void onData(int errCode, TasksBean result) {
                // Non-200 codes and errors leave the currently shown list untouched.
                if (errCode == 200) {
                    if (view != null && !view.isPageDestroyed()) {
                        view.showTasks(result);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    public void loadResources() {
        accountApi.getResources(accountApi.getUserId(), new ResultCallback<ResourceBean>() {
            @Override
            public void onData(int errCode, ResourceBean result) {
                // server code for "user does not exist"
                if (errCode == 5002003) {
                    ToastUtils.show("用户不存在");
                    return;
                }
                // The user-missing branch above shows its toast even on a destroyed page, because
                // it returns before this liveness check.
                if (errCode == 200 && view != null && !view.isPageDestroyed()) {
                    view.showResources(result);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    public void claimReward(int taskId) {
        int userId = accountApi.getUserId();
        taskApi.receiveReward(taskId, userId, new ResultCallback<Boolean>() {
            @Override
            public void onData(int errCode, Boolean result) {
                // Any non-200 code reaches the view as a failed claim, so the page shows its retry
                // toast instead of removing the task.
                if (view != null && !view.isPageDestroyed()) {
                    if (errCode == 200) {
                        view.showRewardResult(result);
                    } else {
                        view.showRewardResult(false);
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Log.e("hehe", "领取奖励errMsg:" + errMsg);
            }
        });
    }
}
