/*
 * Screen shown without an account, offering a register button and a login button. ButterKnife
 * binds both buttons in onCreateView, and onViewCreated, which runs after it, attaches their
 * listeners. Each tap logs the analytics event ClickLoginId with a type of accountRegister or
 * accountLogin, then opens ComplateAccountInfoActivity or LoginOtherAccountActivity.
 */
package com.melvavio.one.modules.personal.account.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AccountNullFragment extends BaseFragment {


    @BindView(R.id.account_register_btn)
    Button mAccountRegisterBtn;
    @BindView(R.id.account_login_btn)
    Button mAccountLoginBtn;


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
           return inflater.inflate(R.layout.fragment_accountnull, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached here because the buttons are already bound by the time
        // onViewCreated runs.
        initClickListeners();
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void initClickListeners() {
        mAccountRegisterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type entry tells the two buttons apart under the shared event id.
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "accountRegister");
                MobclickAgent.onEvent(context, "ClickLoginId", map);
                Intent intent = new Intent(getActivity(), ComplateAccountInfoActivity.class);
                startActivity(intent);
            }
        });

        mAccountLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "accountLogin");
                MobclickAgent.onEvent(context, "ClickLoginId", map);
                Intent intent = new Intent(getActivity(), LoginOtherAccountActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Contract callbacks with no behaviour on this screen.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code, String message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int code, BaseBean data) {

    }

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds the two buttons to the view from the base class; the Unbinder is released in
        // onDestroyView, which nulls them again.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
