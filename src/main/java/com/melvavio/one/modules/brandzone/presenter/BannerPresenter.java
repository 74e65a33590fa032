/*
 * Asks BrandZoneApi for the brand list. On a code-200 reply that contains a list, it hands the
 * view only the brand ids, in the order received. Both results and errors are dropped once the
 * view reports that its page is destroyed.
 */
package com.melvavio.one.modules.brandzone.presenter;

import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.brandzone.api.BrandZoneApi;
import com.melvavio.one.modules.brandzone.bean.BannerDataBean;
import com.melvavio.one.modules.brandzone.view.BrandZoneIdsView;

import java.util.ArrayList;

/**
 * Loads the brand wall's list and hands the view the brand ids in wall order.
 */
public class BannerPresenter {
    private BrandZoneIdsView view;
    private final BrandZoneApi brandZoneApi;

    public BannerPresenter(BrandZoneIdsView view) {
        this.view = view;
        brandZoneApi = new BrandZoneApi(view);
    }

    /**
     * 品牌列表
     */
    public void loadBanners() {
        // Asks for page 1 with 300 entries in a single call; no further page is ever requested.
        brandZoneApi.getBrandZoneList(1, 300, new ResultCallback<ListBean<BannerDataBean>>() {
            @Override
            public void onData(int code, ListBean<BannerDataBean> data) {
                // The reply arrives later, so the page may already be gone. Skipping the call
                // keeps a destroyed view from being updated.
                if (view == null || view.isPageDestroyed()) {
                    return;
                }
                // Any other code, a null body or a missing list shows nothing and no message. Only
                // onError reports a failure to the user.
                if (code == 200 && data != null && data.getList() != null) {
                    ArrayList<Integer> ids = new ArrayList<>();
                    for (BannerDataBean banner : data.getList()) {
                        ids.add(banner.getId());
                    }
                    view.showIds(ids);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null && !view.isPageDestroyed()) {
                    view.showMessage(code, msg);
                }
            }
        });
    }
}
