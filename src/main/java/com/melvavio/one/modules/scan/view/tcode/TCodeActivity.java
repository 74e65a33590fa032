/*
 * Hosts the result of a code scan. onCreate reads a ScanResultDataBean and a product id from the
 * launching intent and copies both into one arguments bundle. Depending on isActivate, it puts the
 * fragment the factory returns for NOT_ACTIVATION or for ALREADY_ACTIVATION into root_view. Those
 * fragments later add their own fragments into the same root_view and finish this activity
 * directly. Without a scan result, only the layout is shown.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.account.view.pwd.AccountFragmentFactory;
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;
import com.umeng.analytics.MobclickAgent;

public class TCodeActivity extends BaseActivity{

    private PreferenceStore prefs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_t_code);
        ButterKnife.bind(this);

        ScanResultDataBean scanResult = getIntent().getParcelableExtra("tcode_data");
        // Defaults to 0 when the extra is missing, and the fragments then read that same 0 from
        // the bundle.
        int productId = getIntent().getIntExtra("productId",0);
        prefs = PreferenceStore.getInstance(TCodeActivity.this);
        // Both the analytics event and the fragment are skipped when tcode_data is absent.
        if(scanResult != null) {
            MobclickAgent.onEvent(this,"SweepCodeTId");
            Bundle bundle = new Bundle();
            bundle.putParcelable("tcode_data", scanResult);
            bundle.putInt("productId", productId);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (!scanResult.isActivate()) {
                //未激活
                BaseFragment fragment = AccountFragmentFactory.getInstance().getFragment(AccountFragmentFactory.NOT_ACTIVATION);
                // When the returned fragment is already visible, nothing is committed and the
                // transaction is left unused.
                if (!fragment.isVisible()) {
                    transaction.replace(R.id.root_view, fragment);
                    // Arguments are set after replace but before commit. Commit runs later, so the
                    // fragment's onCreate still sees them.
                    fragment.setArguments(bundle);
                    transaction.commit();
                }
            } else {
                //已激活
                BaseFragment fragment = AccountFragmentFactory.getInstance().getFragment(AccountFragmentFactory.ALREADY_ACTIVATION);
                if (!fragment.isVisible()) {
                    transaction.replace(R.id.root_view, fragment);
                    // Same order as the other branch: arguments are set before commit, so the
                    // fragment's onCreate can read tcode_data and productId.
                    fragment.setArguments(bundle);
                    transaction.commit();
                }
            }
        }
    }

    /**
     * 关闭Activity
     */
    public void closeActivity(){

        // Ends this activity. The fragments shown here call getActivity().finish() themselves
        // rather than going through this method.
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int type, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int activeCode, BaseBean bean) {

    }



}
