/*
 * Connects a BaseView to AwardRequest. loadData shows the spinner and asks for the first page of
 * up to 200 prizes for the current user. Whichever way the request ends, it first checks that the
 * view still exists and is not destroyed, then shows the data or the error and hides the spinner.
 */
package com.melvavio.one.modules.personal.award.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.presenter.BasePresenter;
import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.award.model.AwardRequest;

/**
 * 玩具奖励Presenter
 */

public class AwardPresenter implements BasePresenter {

    BaseView view;
    AwardRequest request;

    public AwardPresenter(BaseView view) {
        this.view = view;
        request = new AwardRequest(view);
    }

    @Override
    public void loadData() {
        if (null != view) {
            view.showLoading();
        }

        // Sends a single request for page 1 with pageSize 200 and never asks for further pages, so
        // at most 200 prizes reach the view.
        request.requestAwards(new AccountApi(view).getUserId(), 1, 200, new ResultCallback<ListBean>() {

            @Override
            public void onData(int retCode, ListBean data) {
                // The reply can arrive after the page is gone. Late results are then dropped
                // rather than touching dead views, and the spinner is left alone too.
                if (null == view || view.isPageDestroyed()) {
                    return;
                }

                view.showData(retCode, data);
                view.hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (null == view || view.isPageDestroyed()) {
                    return;
                }
                view.showMessage(errorCode, errorMsg);
                view.hideLoading();
            }
        });
    }

    @Override
    public void detach() {

    }
}
