package com.melvavio.one.base.view;

import com.melvavio.one.base.bean.BaseBean;

/**
 * What a presenter may ask of its page.
 */
public interface BaseView<T> {

    void showLoading();

    void hideLoading();

    void showMessage(int errCode, String errMsg);

    void showEmpty();

    void showData(int actionCode, BaseBean data);

    boolean isPageDestroyed();
}
