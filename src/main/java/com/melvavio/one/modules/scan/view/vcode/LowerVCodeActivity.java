/*
 * Shows the result of a scanned verification code passed in as a parcelable under vcode_data.
 * onCreate sets the layout, reads the result, binds the views and then calls updateDesc.
 * updateDesc records an analytics event, wires the back button, and either restarts scanning for
 * an invalid code or picks a description from how many times the code was queried. Activity
 * results are handed to ScanDispatcher.
 */
package com.melvavio.one.modules.scan.view.vcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class LowerVCodeActivity extends BaseActivity {

    @BindView(R.id.me_back)
    ImageView mVcodeBack;
    @BindView(R.id.vcode_image)
    ImageView mVcodeImage;
    @BindView(R.id.security_desc)
    TextView mSecurityDesc;

    /**
     * Read once in onCreate; updateDesc dereferences it, so the launching intent must carry
     * vcode_data.
     */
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
        setContentView(R.layout.activity_buttom_code);
        //获取码详情
        scanResult = getIntent().getParcelableExtra("vcode_data");
        // Binding must precede updateDesc, which sets a listener on mVcodeBack.
        ButterKnife.bind(this);
        updateDesc();

    }

    private void updateDesc() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "buttonV");
        MobclickAgent.onEvent(this, "SweepCodeVId", map);
        mVcodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // An invalid code shows a toast, reopens the scanner and finishes this screen, so the
        // description is never filled.
        if (!scanResult.isValidate()) {
            ToastUtils.show("二维码不合法");
            ScanDispatcher.startScan(this);
            finish();
            return;
        } else {

            if (scanResult != null) {
                // Formats the first query time as year-month-day with 24-hour time for the
                // repeat-query text.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = format.format(scanResult.getFirstTime());
                //根据查询的次数显示不同的文案
                if (scanResult.getValidateTimes() > 1) {
                    mSecurityDesc.setText(String.format(getResources().getString(R.string.vcode_first_search), time));
                } else if (scanResult.isValidate()) {
                    mSecurityDesc.setText(String.format(getResources().getString(R.string.vcode_certified_products), scanResult.getCompanyName()));
                } else {
                    mSecurityDesc.setText(getResources().getString(R.string.vcode_fake_code));
                }

            }

        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, whatever its request code, to ScanDispatcher.
        ScanDispatcher.handleActivityResult(this, requestCode, resultCode, data);
    }
}
