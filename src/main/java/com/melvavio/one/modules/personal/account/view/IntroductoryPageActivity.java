/*
 * Shows an introductory page whose back icon closes it and whose binding text records an analytics
 * event and then starts a scan through ScanDispatcher. Results that come back to this activity are
 * passed to ScanDispatcher for handling.
 */
package com.melvavio.one.modules.personal.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class IntroductoryPageActivity extends BaseActivity {

    @BindView(R.id.introductor_back_iv)
    ImageView mIntroductorBackIv;
    @BindView(R.id.binding_tv)
    TextView mBindingTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introductorypage);
        // Binding must follow setContentView so the layout's views exist, and must come before
        // initView, which dereferences both bound fields.
        ButterKnife.bind(this);

        initView();
    }


    private void initView() {
        mIntroductorBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBindingTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent before startScan, so it is recorded even if the scan
                // never returns a result.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "sweep_accountSafe");
                MobclickAgent.onEvent(IntroductoryPageActivity.this, "SweepId", map);
                ScanDispatcher.startScan(IntroductoryPageActivity.this);
            }
        });

    }


    /**
     * The BaseActivity view callbacks below are empty, so loading, message, empty and data states
     * cause no visible change on this page.
     */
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
    public void showData(int code, BaseBean bean) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to ScanDispatcher together with this activity, whatever its
        // request code.
        ScanDispatcher.handleActivityResult(IntroductoryPageActivity.this, requestCode, resultCode, data);
    }
}
