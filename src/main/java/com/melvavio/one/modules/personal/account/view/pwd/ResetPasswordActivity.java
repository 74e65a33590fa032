/*
 * Lets the signed-in user change their password by entering the old password and the new one
 * twice. Clicking the confirm button checks the three trimmed inputs in a fixed order and shows
 * the message for the first check that fails. Only when all checks pass does it send the old and
 * new password, with the user id from AccountApi, to modifyPassword. The returned status then
 * picks a toast, and on success the screen closes.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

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

/**
 * 重置密码（个人中心）
 */

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.resetpwd_back_iv)
    ImageView mResetpwdBackIv;
    @BindView(R.id.old_pwd_first)
    EditText mOldPwdFirst;
    @BindView(R.id.modify_pwd_first)
    EditText mModifyPwdFirst;
    @BindView(R.id.modify_pwd_second)
    EditText mModifyPwdSecond;
    @BindView(R.id.sure_modifypwd_btn)
    Button mSureModifypwdBtn;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpassword);
        // Binding must follow setContentView, because the fields are looked up in the content just
        // set; bindListeners then relies on them being non-null.
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        mResetpwdBackIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mSureModifypwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each input is trimmed first, so "  abc12 " counts as five characters and fails
                // the length check below.
                String oldPwd = mOldPwdFirst.getText().toString().trim();
                String modifiedPwdFirst = mModifyPwdFirst.getText().toString().trim();
                String modifiedPwdSecond = mModifyPwdSecond.getText().toString().trim();
                // Any of the three shorter than six characters stops here, and an empty field has
                // length 0 so it stops here too. Example: old "abc123", new "abcdef" and confirm
                // "abcdeg" pass this check and then stop at the equality check with the
                // different-passwords message.
                if (modifiedPwdFirst.length() < 6 || oldPwd.length() < 6 || modifiedPwdSecond.length() < 6) {
                    ToastUtils.showRes(R.string.password_greater_than_six);
                } else if (TextUtils.isEmpty(modifiedPwdFirst) || TextUtils.isEmpty(oldPwd) ||
                        TextUtils.isEmpty(modifiedPwdSecond)) {
                    ToastUtils.showRes(R.string.passwrod_is_not_null);
                } else if (!modifiedPwdFirst.equals(modifiedPwdSecond)) {
                    ToastUtils.showRes(R.string.double_input_password_different);
                } else if (!SystemUtils.getInstance().isValidPassword(modifiedPwdFirst) ||
                        !SystemUtils.getInstance().isValidPassword(oldPwd)) {
                    ToastUtils.showRes(R.string.password_not_match);
                } else {
                    resetPassword(oldPwd, modifiedPwdFirst);
                }
            }
        });

    }

    private void resetPassword(String oldPwd, String newPwd) {
        AccountApi accountApi = new AccountApi(this);
        // The user id comes from AccountApi itself, so the change applies to the account it
        // currently holds.
        accountApi.modifyPassword(accountApi.getUserId(), oldPwd, newPwd, new ResultCallback<Boolean>() {
            @Override
            public void onData(int status, Boolean data) {
                // Once the page reports itself destroyed, a returned status shows no toast and
                // does not call finish.
                if (!isPageDestroyed()) {
                    showResetResult(status);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Maps the returned status. 200 shows the success message and closes the screen. 5002005 asks
     * for the old password again. Any other value shows the password error message and leaves the
     * screen open.
     */
    private void showResetResult(Integer result) {
        switch (result) {
            case 200:
                ToastUtils.showRes(R.string.resetpwd_success);
                finish();
                break;
            case 5002005:
                ToastUtils.showRes(R.string.input_oldpwd_again);
                break;
            default:
                ToastUtils.showRes(R.string.login_password_error);
                break;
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
