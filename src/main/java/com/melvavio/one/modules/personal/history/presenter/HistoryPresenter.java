/*
 * Loads the current user's video history into a BaseView. loadData shows loading, gets the user id
 * from AccountApi and calls requestVideoHistory on the shared HistoryRequest; both callbacks hide
 * loading unless the page is gone.
 */
package com.melvavio.one.modules.personal.history.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.presenter.BasePresenter;
import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.history.model.HistoryRequest;

public class HistoryPresenter implements BasePresenter {
    private BaseView view;
    private HistoryRequest model;

    public HistoryPresenter(BaseView view) {
        this.view = view;
        model = new HistoryRequest(view);
    }

    @Override
    public void loadData() {

        // view must be non-null here; only the callbacks check for null, so a null view throws
        // before the request starts.
        view.showLoading();
        AccountApi accountApi = new AccountApi(view);
        int  userId= accountApi.getUserId();
        // The int user id is widened to match the long parameter.
        model.requestVideoHistory(userId, 1, 200, new ResultCallback<ListBean>() {
            @Override
            public void onData(int code, ListBean result) {
                // No code or null-result check here. Whatever arrives is passed straight to
                // showData.
                if (view == null || view.isPageDestroyed()) {
                    return;
                }
                view.showData(code, result);
                view.hideLoading();
            }


            @Override
            public void onError(int failCode, String msg) {
                if (view == null || view.isPageDestroyed()) {
                    return;
                }
                view.showMessage(failCode, msg);
                view.hideLoading();
            }
        });

    }


    /**
     * Empty, so a request in flight still calls back; the isPageDestroyed checks in the callbacks
     * stop it from updating a destroyed page.
     */
    @Override
    public void detach() {

    }

}
