/*
 * Fragment form of the code-based password reset, shown inside a host activity that supplies its
 * data as fragment arguments. Views are bound in onCreateView, listeners are attached in
 * onActivityCreated and the binding is released in onDestroyView. The view fields are therefore
 * usable only between the first and last of these calls. Confirming runs ordered checks on both
 * trimmed entries, then sends the code, user id and new password to modifyPasswordByTCode. A 200
 * status hands the account and password back to the host as its result and finishes the host; any
 * other status shows an error.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melvavio.one.R;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.personal.account.api.AccountApi;


public class ResetPwdFragment extends BaseFragment {

    @BindView(R.id.resetpwd_back_iv)
    ImageView mResetpwdBackIv;
    @BindView(R.id.reset_pwd_first)
    EditText mResetPwdFirst;
    @BindView(R.id.reset_pwd_second)
    EditText mResetPwdSecond;
    @BindView(R.id.sure_pwd_btn)
    Button mSurePwdBtn;
    /**
     * Set in onCreateView and used in onDestroyView to clear the view fields.
     */
    Unbinder unbinder;
    private String account;
    private String password;
    /**
     * Result code passed to the host activity's setResult after a successful reset.
     */
    public static final int RESET_PWD_RESULT_CODE = 19926;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because a fragment returns its view unattached, and the fragment
        // manager adds it to the container.
        return inflater.inflate(R.layout.resetpwd_fragment, container, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds to the view returned by the base class and keeps the Unbinder for onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached here, after onCreateView has bound the fields they use.
        bindListeners();
    }

    private void bindListeners() {
        mResetpwdBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the fragment back stack at once rather than finishing the host
                // activity.
                getActivity().getSupportFragmentManager().popBackStackImmediate();
            }
        });
        mSurePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String firstPassword = mResetPwdFirst.getText().toString().trim();
        String secondPassword = mResetPwdSecond.getText().toString().trim();
        // Stored before any check, so it keeps the latest second entry even when validation fails;
        // on success it equals the password that was sent.
        password = secondPassword;
        // Example: "abc1234" and "abc1235" pass this length check and stop at the equality check.
        // An empty entry has length 0 and stops here.
        if (firstPassword.length() < 6 || secondPassword.length() < 6) {
            ToastUtils.showRes(R.string.password_greater_than_six);
        } else if (TextUtils.isEmpty(firstPassword) || TextUtils.isEmpty(secondPassword)) {
            ToastUtils.showRes(R.string.passwrod_is_not_null);
        } else if (!firstPassword.equals(secondPassword)) {
            ToastUtils.showRes(R.string.double_input_password_different);
        } else if (!SystemUtils.getInstance().isValidPassword(secondPassword)) {
            ToastUtils.showRes(R.string.password_not_match);
        } else {
            resetPassword(secondPassword);
        }
    }

    private void resetPassword(String newPassword) {
        // The arguments must hold "code", "userId" and "account". With no arguments, bundle is
        // null and getString throws NullPointerException, and a missing "userId" reads as 0.
        Bundle bundle = getArguments();
        String code = bundle.getString("code");
        int userId = bundle.getInt("userId");
        account = bundle.getString("account");
        AccountApi accountApi = new AccountApi(this);
        accountApi.modifyPasswordByTCode(userId, code, newPassword, new ResultCallback<Boolean>() {
            @Override
            public void onData(int status, Boolean data) {
                // Handling is skipped once the page reports itself destroyed, so the host activity
                // is not touched for a page that is gone.
                if (!isPageDestroyed()) {
                    handleResetResult(status);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    private void handleResetResult(Integer result) {
        if (result == 200) {
            ToastUtils.showRes(R.string.request_login_again);
            Intent intent = new Intent();
            intent.putExtra("username",account);
            intent.putExtra("accountpwd",password);
            // The host receives RESET_PWD_RESULT_CODE and an Intent carrying the account under
            // "username" and the new password under "accountpwd" just before it finishes.
            getActivity().setResult(RESET_PWD_RESULT_CODE, intent);
            getActivity().finish();
        } else {
            ToastUtils.showRes(R.string.login_password_error);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields when the view goes away, since the fragment can outlive its view.
        // Unbinding twice throws, so each onDestroyView must follow its own onCreateView binding.
        unbinder.unbind();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int requestCode, String message) {

    }

    @Override
    public void showData(int requestCode, BaseBean data) {

    }

    @Override
    public void showEmpty() {

    }
}
