/*
 * Shows a loading state, then asks ToyApi for the current user's toys of the view's product. When
 * the reply comes back, it hides the loading state and passes either the data with its code or the
 * error message to the view. The result is never filtered or cached here.
 */
package com.melvavio.one.modules.brandzone.presenter;

import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.brandzone.api.ToyApi;
import com.melvavio.one.modules.brandzone.bean.ToyFunctionDataBean;
import com.melvavio.one.modules.brandzone.view.BrandZoneLoadView;
import com.melvavio.one.modules.personal.account.api.AccountApi;

/**
 * Loads the current user's toys of the product the view names with getProductId().
 */
public class ToyFunctionPresenter {
    private BrandZoneLoadView view;
    private final ToyApi toyApi;

    public ToyFunctionPresenter(BrandZoneLoadView view) {
        this.view = view;
        toyApi = new ToyApi(view);
    }

    /**
     * 玩具图鉴
     */
    public void load() {
        // The user id is fetched from AccountApi at call time, so an account change between calls
        // is picked up by the next load.
        long userId = new AccountApi(view).getUserId();
        view.showLoading();
        toyApi.getUserPropertiesAndGoods(view.getProductId(), userId, 1, 300, new ResultCallback<ToyFunctionDataBean>() {
            @Override
            public void onData(int code, ToyFunctionDataBean data) {
                // hideLoading runs first on both paths, so the loading state ends with the
                // request. showData receives the code unchecked and the view decides what it
                // means.
                view.hideLoading();
                view.showData(code, data);
            }

            @Override
            public void onError(int code, String msg) {
                view.hideLoading();
                view.showMessage(code, msg);
            }
        });
    }
}
