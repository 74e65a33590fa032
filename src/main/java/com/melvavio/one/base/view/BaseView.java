/*
 * isPageDestroyed is the only method a page must implement; the other five are empty defaults, so
 * a page overrides only what its presenter uses.
 */
package com.melvavio.one.base.view;

import com.melvavio.one.base.bean.BaseBean;

/**
 * What a presenter may ask of its page. The calls do nothing unless the page overrides them.
 */
public interface BaseView<T> {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void showMessage(int errCode, String errMsg) {
    }

    default void showEmpty() {
    }

    default void showData(int actionCode, BaseBean data) {
    }

    boolean isPageDestroyed();
}
