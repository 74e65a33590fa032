/*
 * Page reached from FindAccountFragment with two buttons. The back button returns to the previous
 * page; the other records an analytics event and starts a QR scan for the account name passed in
 * its arguments. Scan results are handed to ScanDispatcher, as ForgetPwdActivity also does.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 *  说明:找回密码页面
 */
public class FindPwdFragment extends BaseFragment {


    @BindView(R.id.findpwd_back_iv)
    ImageView mFindpwdBackIv;
    @BindView(R.id.findpwd_bt)
    Button mFindpwdBt;

    private static final int REQUEST_CODE = 20000;

    Unbinder unbinder;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_findpwd, container, false);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        // Fills the @BindView fields; they are released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mFindpwdBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the transaction that added this page, which also shows FindAccountFragment
                // again.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mFindpwdBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the "SweepId" event with type sweep_findPwdBySweep, then scans for the
                // "accountName" argument, which FindAccountFragment.openHintPage sets.
                HashMap<String, String> map = new HashMap<>();
                map.put("type","sweep_findPwdBySweep");
                MobclickAgent.onEvent(getContext(),"SweepId",map);
                //扫描二维码
                ScanDispatcher.startScanForAccount(getActivity(), getArguments().getString("accountName"));
            }
        });
    }

    /**
     * Passes the request code, result code and data unchanged to ScanDispatcher along with the
     * hosting activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //扫描结果处理
        ScanDispatcher.handleActivityResult(getActivity(), requestCode, resultCode, data);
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
