/*
 * isPageDestroyed turns true as soon as finish() is called, not only after onDestroy, so late
 * callbacks can skip work on a closing page.
 */
package com.melvavio.one.base.view;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's pages.
 */
public class BaseActivity extends AppCompatActivity implements BaseView {

    @Override
    public boolean isPageDestroyed() {
        return isFinishing() || isDestroyed();
    }
}
