/*
 * Loads the list of properties the current user has not yet signed and hands it to a SignView. The
 * user id comes from AccountApi and the request goes through SignApi.getUnsignedProperties. The
 * callback's ListBean<UnsignedPropertiesBean> type matches the list type SignApi parses. Replies
 * are passed on only while the view is non-null and its page is not destroyed; otherwise they are
 * discarded.
 */
package com.melvavio.one.modules.operation.sign.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.operation.sign.api.SignApi;
import com.melvavio.one.modules.operation.sign.bean.UnsignedPropertiesBean;
import com.melvavio.one.modules.operation.sign.view.SignView;
import com.melvavio.one.modules.personal.account.api.AccountApi;

public class UnsignedPresenter {
    private final AccountApi accountHelper;
    private final SignApi signApi;
    private SignView view;

    public UnsignedPresenter(SignView view) {
        this.view = view;
        signApi = new SignApi(view);
        accountHelper = new AccountApi(view);
    }

    public void loadUnsignedProperties() {
        signApi.getUnsignedProperties(accountHelper.getUserId(), new ResultCallback<ListBean<UnsignedPropertiesBean>>() {
            @Override
            public void onData(int code, ListBean<UnsignedPropertiesBean> responseData) {
                if (view != null && !view.isPageDestroyed()) {
                    view.showData(code, responseData);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view != null && !view.isPageDestroyed()) {
                    view.showMessage(code, message);
                }
            }
        });
    }
}
