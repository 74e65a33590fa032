/*
 * Loads the current user's properties into a BaseView. start shows loading and asks PropertyApi
 * for the first page of up to 300 entries. It then hands the result or error to the view and hides
 * loading. Results that come back after the view is null or destroyed are dropped, and stop does
 * nothing.
 */
package com.melvavio.one.modules.personal.property.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.presenter.BasePresenter;
import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.property.request.PropertyApi;

public class PropertyPresenterImpl implements BasePresenter {
    private PropertyApi api;
    private BaseView view;

    public PropertyPresenterImpl(BaseView view) {
        this.view = view;
        // The view is also the request's cancel tag.
        this.api = new PropertyApi(view);
    }

    @Override
    public void start() {
        view.showLoading();
        api.fetchProperties(new AccountApi(view).getUserId(), 1, 300, new ResultCallback<ListBean>() {
            @Override
            public void onData(int code, ListBean listBean) {
                // Skipping a destroyed page keeps the callback from touching views that no longer
                // exist, including the loading indicator.
                if (view != null && !view.isPageDestroyed()) {
                    view.showData(code, listBean);
                    view.hideLoading();
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null && !view.isPageDestroyed()) {
                    view.showMessage(code, msg);
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void stop() {

    }
}
