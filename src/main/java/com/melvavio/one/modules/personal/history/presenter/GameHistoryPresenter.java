/*
 * Fetches the current user's game play history and hands it to a BaseView. loadData reads the user
 * id through AccountApi, requests the history through HistoryRequest and, in the callback, either
 * shows the data or a message and then hides loading. All view calls are skipped once the page is
 * destroyed. Unlike HistoryPresenter, it does not call showLoading before the request.
 */
package com.melvavio.one.modules.personal.history.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.presenter.BasePresenter;
import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.history.model.HistoryRequest;


/**
 * @Title: GameHistoryPresenter.java
 * @Package com.melvavio.one.modules.personal.history.presenter
 * @Description: 动画游戏历史记录逻辑处理
 */

public class GameHistoryPresenter implements BasePresenter {

    private BaseView view;
    private HistoryRequest model;

    public GameHistoryPresenter(BaseView view) {
        this.view = view;
        model = new HistoryRequest(view);
    }

    @Override
    public void loadData() {
        /**
         * 请求获取动画游戏历史记录信息
         */
        HistoryRequest request = new HistoryRequest(view);
        AccountApi accountApi = new AccountApi(view);
        int userId = accountApi.getUserId();
        // The arguments 1 and 200 are fixed, so repeated calls send the same request.
        request.requestPlayGameHistory(userId, 1, 200, new ResultCallback<ListBean<GameBean>>() {
            @Override
            public void onData(int code, ListBean<GameBean> result) {
                // A success is dropped when the page is gone, code is not 200, or the result
                // is null. In those cases hideLoading is not called.
                if (view == null || view.isPageDestroyed() || code != 200 || result == null) {
                    return;
                }
                view.showData(code, result);
                view.hideLoading();
            }

            @Override
            public void onError(int failCode, String msg) {
                // Unlike onData, only the page state is checked here; any failCode is forwarded
                // with its message before loading is hidden.
                if (view == null || view.isPageDestroyed())
                    return;
                view.showMessage(failCode, msg);
                view.hideLoading();
            }
        });

    }

    /**
     * Does nothing, so the view stays referenced and a request in flight still calls back; the
     * isPageDestroyed checks keep it from touching a dead page.
     */
    @Override
    public void detach() {

    }
}
