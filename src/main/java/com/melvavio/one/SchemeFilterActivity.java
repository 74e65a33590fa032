/*
 * Turns an incoming link into a router navigation, so this activity never shows a screen of its
 * own.
 */
package com.melvavio.one;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 接收 melvavio://router/... 链接, 交给 ARouter 打开对应页面 (链接参数随之传入)
 */
public class SchemeFilterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().build(getIntent().getData()).navigation(this);
        // Finishing right away keeps this pass-through page off the back stack.
        finish();
    }
}
