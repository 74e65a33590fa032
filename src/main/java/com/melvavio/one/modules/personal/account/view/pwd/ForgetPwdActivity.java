/*
 * Hosts the password-recovery pages in R.id.content_fragment, starting with the FIND_ACCOUNT page
 * from AccountFragmentFactory. It closes itself after ten minutes, or as soon as any EmptyMarker
 * event is posted on EventBus. It also forwards activity results to ScanDispatcher.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.receiver.EmptyMarker;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  说明:忘记密码的入口
 */
public class ForgetPwdActivity extends BaseActivity {

    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so finishEvent only receives events while
        // the activity exists.
        EventBus.getDefault().register(this);
        startTimeout();
        showInitialFragment();
    }

    //开启延时结束当前Activity
    private void startTimeout() {
        handler = new Handler();
        // The delay 10 * 60 * 1000L is 600000 ms, ten minutes; the L makes the product a long.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 10 * 60 * 1000L);
    }

    /**
     * 显示默认的 fragment
     */
    private void showInitialFragment() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        // replace removes any fragment already in the container; this first page is not on the
        // back stack, so Back from it leaves the activity.
        tx.replace(R.id.content_fragment, AccountFragmentFactory.getInstance().getFragment(AccountFragmentFactory.FIND_ACCOUNT));
        tx.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks cancels the pending timeout, so finish is not posted after the
        // activity is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread; the event's content is ignored and any EmptyMarker finishes the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishEvent(EmptyMarker v){//接收对象无实际意义
        finish();
    }

    /**
     * 扫描二维码后返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //扫描结果处理
        ScanDispatcher.handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int code, BaseBean data) {

    }

}
