/*
 * Shows the top verification code screen. onCreate sets its layout, reads the scan result
 * parcelable under vcode_data and binds the back button and description. initView then records a
 * topV analytics event and wires the back button to finish the activity.
 */
package com.melvavio.one.modules.scan.view.vcode;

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
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class UpperVCodeActivity extends BaseActivity {

    @BindView(R.id.me_back)
    ImageView mVcodeBack;
    @BindView(R.id.security_desc)
    TextView mSecurityDesc;


    private ScanResultDataBean scanResult;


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
    public void showData(int code, BaseBean baseBean) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_code);
        scanResult = getIntent().getParcelableExtra("vcode_data");
        // Binding before initView is needed because initView sets the listener on mVcodeBack.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "topV");
        // Shares the SweepCodeVId event name with the lower code screen; only the type value topV
        // tells the two apart in analytics.
        MobclickAgent.onEvent(this, "SweepCodeVId", map);
        mVcodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
