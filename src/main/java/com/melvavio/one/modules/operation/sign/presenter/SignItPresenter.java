/*
 * Connects a BaseView to the sign-in request. loadSignIt reads the current user id from
 * AccountApi, calls SignApi.signIt and forwards the result or error to the view. Both callbacks
 * first check that the view exists and that its page is not destroyed, so a reply arriving after
 * the screen closes is dropped.
 */
package com.melvavio.one.modules.operation.sign.presenter;

import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.modules.operation.sign.api.SignApi;
import com.melvavio.one.modules.operation.sign.bean.SignItBean;
import com.melvavio.one.modules.personal.account.api.AccountApi;

public class SignItPresenter {
    private final AccountApi accountHelper;
    private final SignApi signApi;
    private BaseView view;

    public SignItPresenter(BaseView view) {
        this.view = view;
        signApi = new SignApi(view);
        accountHelper = new AccountApi(view);
    }

    public void loadSignIt() {
        signApi.signIt(accountHelper.getUserId(), new ResultCallback<SignItBean>() {
            @Override
            public void onData(int code, SignItBean responseData) {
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
