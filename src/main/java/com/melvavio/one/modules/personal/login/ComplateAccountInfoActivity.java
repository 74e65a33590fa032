/*
 * Lets a user finish setting up an account with an account name and password, or by linking a QQ
 * login. The back button finishes the screen. The confirm button validates the form and calls
 * AccountApi.completeRegistration. The QQ button runs QQLoginHelper, collects the token and
 * profile into params and sends them with completeQqRegistration. A successful QQ completion
 * returns the profile with result code 20171. A successful form completion opens TaskActivity
 * first when lottery_entry was true, then finishes. onActivityResult forwards two request codes to
 * the Tencent SDK.
 */
package com.melvavio.one.modules.personal.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.QQLoginHelper;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.operation.task.view.TaskActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/user/completeReg")
public class ComplateAccountInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled across two QQ callbacks, auth values then profile; each QQ attempt starts a new map,
     * so values from an earlier attempt are dropped.
     */
    private Map<String, Object> params;
    @BindView(R.id.complite_back)
    ImageView mCompliteBack;
    @BindView(R.id.account_regist_et)
    EditText mAccountRegistEt;
    @BindView(R.id.regist_pwd_first)
    EditText mRegistPwdFirst;
    @BindView(R.id.regist_pwd_second)
    EditText mRegistPwdSecond;
    @BindView(R.id.qq_login_tv)
    ImageView mQQComplateInfo;
    @BindView(R.id.sure_tv)
    TextView mSureTv;
    /**
     * Read once from the lottery_entry extra, defaulting to false; decides where a successful form
     * registration leads.
     */
    private boolean fromLottery;
    private SwitchAccountTipDialog switchAccountTip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complate_account_info);
        ButterKnife.bind(this);
        fromLottery = getIntent().getBooleanExtra("lottery_entry", false);
        bindClickListeners();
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
    public void showData(int code, BaseBean bean) {

    }

    private void bindClickListeners() {
        mCompliteBack.setOnClickListener(this);
        mQQComplateInfo.setOnClickListener(this);
        mSureTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.complite_back:
                finish();
                break;
            case R.id.qq_login_tv:
                startQqLogin();
                break;
            case R.id.sure_tv:
                submitRegistration();
                break;
        }
    }

    private void startQqLogin() {
        //QQ登录
        params = new HashMap<>();
        QQLoginHelper.getInstance().login(this, this, new QQLoginHelper.LoginCallback() {
            @Override
            public void onAuthSuccess(String token, String expiresIn, String openId) {
                params.put("openId", openId);
                params.put("token", token);
                params.put("expireIn", expiresIn);
            }

            @Override
            public void onUserInfo(String nickname, String avatarUrl) {
                params.put("nickName", nickname);
                params.put("avatarUrl", avatarUrl);

                // The avatar URL is saved locally before the server call, so it is kept even if
                // completion fails.
                PreferenceStore.getInstance(ComplateAccountInfoActivity.this).setString("avatarUrl", avatarUrl);
                submitUserInfo();
            }
        });

    }

    private void submitUserInfo() {
        // After onUserInfo the map always holds at least nickName and avatarUrl, so on that path
        // this check always passes.
        if (params.size() > 0) {
            AccountApi api = new AccountApi(this);
            // regId is null when none is stored and is then sent as a null value.
            String regId = PreferenceStore.getInstance(this).getString("jiguangRegId", null);
            params.put("jiguangRegId", regId);
            params.put("userId", api.getUserId());
            // onError is empty, so a failed request leaves the screen as it is with no message.
            api.completeQqRegistration(params, new ResultCallback<UserBean>() {
                @Override
                public void onData(int code, UserBean bean) {
                    handleLoginResult(code, bean);
                }

                @Override
                public void onError(int errorCode, String msg) {

                }
            });
        }
    }

    private void handleLoginResult(int code, UserBean bean) {
        // A 200 with a null bean does nothing: no toast, no result, and the screen stays open.
        if (code == 200) {
            if (bean != null) {
                ToastUtils.showRes(R.string.login_success);
                Intent intent = new Intent();
                intent.putExtra("username", bean.getNickName());
                intent.putExtra("userexp", bean.getLevel());
                intent.putExtra("avatarUrl", bean.getAvatarUrl());
                intent.putExtra("nextLevelRatio", bean.getNextLevelRatio());
                // The caller reads username, userexp, avatarUrl and nextLevelRatio from this
                // intent under result code 20171.
                setResult(20171, intent);
                finish();
            }
        } else {// 登出
            // Any non-200 code shows the switch-account dialog and logs out of QQ.
            showSwitchAccountTip();
            QQLoginHelper.getInstance().logout(this);
        }
    }


    private void showSwitchAccountTip() {
        // Kept in a field so the cancel listener can dismiss it; each call creates a new dialog.
        switchAccountTip = new SwitchAccountTipDialog(this, new SwitchAccountTipDialog.CancelClickListener() {
            @Override
            public void onCancelClick() {
                if (switchAccountTip != null) {
                    switchAccountTip.dismiss();
                }
            }
        });
        switchAccountTip.show();
    }

    private void submitRegistration() {
        String accountName = mAccountRegistEt.getText().toString().trim();
        String pwdFirst = mRegistPwdFirst.getText().toString().trim();
        String pwdSecond = mRegistPwdSecond.getText().toString().trim();
        // Checks run in order on trimmed text and stop at the first failure: account length 4 to
        // 12, first password 6 to 16, second password not empty, both passwords equal, then
        // isValidPassword. An account "abc" fails at once with account_greater_than_six, whatever
        // the passwords are.
        if (accountName.length() >= 4 && accountName.length() <= 12) {
            if (pwdFirst.length() >= 6 && pwdFirst.length() <= 16) {
                if (TextUtils.isEmpty(pwdSecond)) {
                    ToastUtils.showRes(R.string.passwrod_is_not_null);
                } else if (!pwdFirst.equals(pwdSecond)) {
                    ToastUtils.showRes(R.string.double_input_password_different);
                } else {
                    if (!SystemUtils.getInstance().isValidPassword(pwdFirst)) {
                        ToastUtils.showRes(R.string.password_not_match);
                    } else {
                        // pwdSecond equals pwdFirst here, so the value sent is the confirmed
                        // password.
                        registerAccount(accountName, pwdSecond);
                    }
                }
            } else {
                ToastUtils.showRes(R.string.password_greater_than_six);
            }
        } else {
            ToastUtils.showRes(R.string.account_greater_than_six);
        }
    }

    private void registerAccount(String accountName, String pwdSecond) {

        //完善注册信息
        AccountApi accountApi = new AccountApi(this);
        accountApi.completeRegistration(accountApi.getUserId(), accountName, pwdSecond, new ResultCallback<UserBean>() {
            @Override
            public void onData(int code, UserBean bean) {
                // Each listed error code shows its own toast; any unlisted code is ignored without
                // a message.
                switch (code) {
                    case LoginActivity.CODE_ACCOUNT_PWD_NULL:
                        ToastUtils.showRes(R.string.account_and_pwd_isnull);
                        break;
                    case 5002005:
                        ToastUtils.showRes(R.string.login_password_error);
                        break;
                    case 5002003:
                        ToastUtils.showRes(R.string.account_not_exits);
                        break;
                    case LoginActivity.CODE_ACCOUNT_EXIST:
                        ToastUtils.showRes(R.string.account_already);
                        break;
                    case 5002013:
                        ToastUtils.showRes(R.string.need_qq_login);
                        break;
                    case 200:
                        // Both branches finish, and the lottery branch opens TaskActivity first;
                        // no setResult is made on this path, unlike the QQ path.
                        if (bean != null) {
                            if (fromLottery) {
                                startActivity(new Intent(ComplateAccountInfoActivity.this, TaskActivity.class));
                                finish();
                            } else {
                                finish();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
        // Only these two request codes go to the Tencent SDK, and the listener passed here ignores
        // every outcome.
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, responseCode, intent, new IUiListener() {
                @Override
                public void onComplete(Object o) {

                }

                @Override
                public void onError(UiError uiError) {

                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Called for every request code so the base class still receives all results.
        super.onActivityResult(requestCode, responseCode, intent);
    }
}
