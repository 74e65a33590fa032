/*
 * Sets a new password for an account identified by a code, using data that the launching Intent
 * supplies. The confirm button runs ordered checks on the two trimmed entries. Once they pass, the
 * code, user id and account are read from the Intent's "reset_password" bundle and sent to
 * modifyPasswordByTCode. On status 200 it shows the login-again message, posts an EmptyMarker on
 * the default EventBus and closes; any other status shows a password error and the screen stays
 * open.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.receiver.EmptyMarker;

import org.greenrobot.eventbus.EventBus;


/**
 * 重置密码
 */

public class ResetPwdActivity extends BaseActivity {

    @BindView(R.id.resetpwd_back_iv)
    ImageView mResetpwdBackIv;
    @BindView(R.id.reset_pwd_first)
    EditText mResetPwdFirst;
    @BindView(R.id.reset_pwd_second)
    EditText mResetPwdSecond;
    @BindView(R.id.sure_pwd_btn)
    Button mSurePwdBtn;
    public static final int RESET_PWD_RESULT_CODE = 19926;
    private String account;
    /**
     * Holds the second entry from the latest submit, stored before any check runs.
     */
    private String password;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.resetpwd_fragment);
        ButterKnife.bind(this);
        mResetpwdBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
        password = secondPassword;
        // Length is checked first. An empty field has length 0, so it gets the at-least-six
        // message here; for example "abc12" typed twice also stops here.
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
        // The launching Intent must carry a "reset_password" bundle. Without it, getBundleExtra
        // returns null and the next line throws NullPointerException. A missing "userId" reads as
        // 0.
        Bundle bundle = getIntent().getBundleExtra("reset_password");
        String code = bundle.getString("code");
        int userId = bundle.getInt("userId");
        account = bundle.getString("account");
        AccountApi accountApi = new AccountApi(this);
        accountApi.modifyPasswordByTCode(userId, code, newPassword, new ResultCallback<Boolean>() {
            @Override
            public void onData(int status, Boolean data) {
                // Result handling is skipped once the page reports itself destroyed, so no toast
                // or finish happens for a page that is gone.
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
            // Posting to the default EventBus lets any subscriber registered for EmptyMarker react
            // to the completed reset before this screen finishes.
            EventBus.getDefault().post(new EmptyMarker());
            finish();
        } else {
            ToastUtils.showRes(R.string.login_password_error);
        }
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
