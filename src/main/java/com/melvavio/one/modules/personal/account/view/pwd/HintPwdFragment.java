/*
 * Shows the password tip passed in its arguments, takes a password, and logs in through AccountApi
 * with the account name from the same arguments. On success it puts the nickname and the typed
 * password into a result intent, sets RESULT_LOGIN_SUCCESS on the hosting activity and finishes
 * it. The other listed codes show a toast.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.melvavio.one.modules.personal.login.LoginActivity;

/**
 *  说明:验证密码提示
 */
public class HintPwdFragment extends BaseFragment {

    /**
     * 输入密码的提示
     */
    @BindView(R.id.hintpwd_tv)
    TextView mHintpwdTv;
    /**
     * EditText密码的数字
     */
    @BindView(R.id.putinpwd_et)
    EditText mPutinpwdEt;
    /**
     * 登陆
     */
    @BindView(R.id.hintpwd_login_bt)
    Button mHintpwdLoginBt;

    /**
     * Set in onCreateView and used in onDestroyView to release the bound views.
     */
    Unbinder unbinder;

    @BindView(R.id.hintpwd_back_iv)
    ImageView mHintpwdBackIv;

    /**
     * Kept in a field so handleLoginResult can put the typed password into the result intent after
     * the request returns.
     */
    private String password;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hintpwd, container, false);
        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showTips();
        bindClickListeners();
    }

    /**
     * 密码提示显示
     */
    private void showTips() {
        mPutinpwdEt.requestFocus();
        // When the page is opened through FindAccountFragment's HINT_PWD path, "tips" holds the
        // non-null text from getPasswordTips.
        String tips = getArguments().getString("tips");
        //显示密码提示
        mHintpwdTv.setText(tips);

    }

    private void bindClickListeners() {
        // Back pops the transaction that added this page, showing FindAccountFragment again.
        mHintpwdBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退回 "找回帐号"界面
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mHintpwdLoginBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取账号
                String accountName = getArguments().getString("accountName");
                // Trimmed input is sent even when empty; handleLoginResult has a case for
                // LoginActivity.CODE_ACCOUNT_PWD_NULL.
                password = mPutinpwdEt.getText().toString().trim();
                if(accountName != null && password != null){
                    //登陆
                    login(accountName, password);
                }
            }
        });
    }

    private void login(String accountName, String password){
        PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
        // The registration id stored under "jiguangRegId" is null if it was never saved, and is
        // passed to login as is.
        String regId = preferenceStore.getString("jiguangRegId", null);

        // A new AccountApi is made for each login, with this fragment as its view.
        AccountApi accountRequest = new AccountApi(this);
        accountRequest.login(accountName, password, regId, new ResultCallback<UserBean>() {
            @Override
            public void onData(int code, UserBean data) {
                handleLoginResult(code, data);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    /**
     * 处理登录结果
     */
    private void handleLoginResult(int code, UserBean data) {
        // Codes not listed are ignored.
        switch (code) {
            case 200:
                if (data != null) {
                    ToastUtils.show("登陆成功！");
                    Intent intent = new Intent();
                    intent.putExtra("username", data.getNickName());
                    //用户密码
                    intent.putExtra("accountpwd", password);
                    // The reply can come after the fragment is detached, when getActivity returns
                    // null; then no result is set.
                    if (getActivity() != null) {
                        // Finishing the hosting activity returns code 20111 with "username" and
                        // "accountpwd" to whatever started it for a result.
                        getActivity().setResult(RESULT_LOGIN_SUCCESS, intent);
                        getActivity().finish();
                    }
                }
                break;
            case 5002005:
                ToastUtils.showRes(R.string.login_password_error);
                break;
            case 5002003:
                ToastUtils.showRes(R.string.account_not_exits);
                break;
            case LoginActivity.CODE_ACCOUNT_PWD_NULL:
                ToastUtils.showRes(R.string.account_and_pwd_isnull);
                break;
        }
    }

    /**
     * Result code 20111, set by handleLoginResult on the hosting activity after a successful
     * login.
     */
    public static final int RESULT_LOGIN_SUCCESS = 20111;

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
