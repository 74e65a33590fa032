package com.melvavio.one.base.view;

import android.support.v7.app.AppCompatActivity;

import com.melvavio.one.base.bean.BaseBean;

/**
 * Base of the app's pages. The BaseView calls do nothing unless a page overrides them.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(int errCode, String errMsg) {
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showData(int actionCode, BaseBean data) {
    }

    @Override
    public boolean isPageDestroyed() {
        return isFinishing() || isDestroyed();
    }
}
