/*
 * View callbacks for load results, coded messages and a loading indicator, plus supplying a
 * product id.
 */
package com.melvavio.one.modules.brandzone.view;

import com.melvavio.one.base.bean.BaseBean;

public interface BrandZoneLoadView {
    void showData(int code, BaseBean baseBean);
    void showMessage(int code, String msg);
    void showLoading();
    void hideLoading();

    int getProductId();
}
