/*
 * Callbacks TaskPresenter uses to push task lists, resource counters and reward-claim outcomes
 * into the page, on top of BaseView.
 */
package com.melvavio.one.modules.operation.task.view;

import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.modules.operation.task.bean.TasksBean;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;

public interface TaskView extends BaseView {
    void showTasks(TasksBean tasksBean);

    void showResources(ResourceBean resourceBean);

    void showRewardResult(Boolean succ);
}
