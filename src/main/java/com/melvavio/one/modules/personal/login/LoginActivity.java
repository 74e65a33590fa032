/*
 * Runs one screen that switches between a login form and a registration form. It sends account, QQ
 * and registration requests through AccountApi and reports the outcome to the calling activity
 * with result codes. onCreate binds the views, picks the form from the isRegister extra, fills in
 * the last stored account and routes the clicks it registers to onClick. The visibility of
 * mRegistRl is the only mode state: setRegisterMode writes it and the confirm button reads it to
 * choose between attemptRegister and attemptLogin. Server replies arrive in ResultCallback.onData
 * and go to one of three handle methods, which show a toast and, on code 200 with a body, set a
 * result and finish. The history popup is built on first use from historyAccounts and shares
 * popupShowing with onDismiss.
 */
package com.melvavio.one.modules.personal.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.QQLoginHelper;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.RegBean;
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.melvavio.one.modules.personal.account.view.pwd.ForgetPwdActivity;
import com.melvavio.one.modules.personal.account.view.pwd.HintPwdFragment;
import com.melvavio.one.modules.personal.account.view.pwd.ResetPwdFragment;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Login and register screen with QQ login, account history and forgot password.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {

    // server result codes
    public static final int CODE_ACCOUNT_EXIST = 5002004;
    public static final int CODE_ACCOUNT_RULE_VIOLATION = 5002007;
    public static final int CODE_PASSWORD_LENGTH = 5002008;
    /**
     * Checked by both handleLoginResult and handleRegisterResult, so either request reports an
     * empty account or password with the same message.
     */
    public static final int CODE_ACCOUNT_PWD_NULL = 5002009;

    // request code for the forgot password screen
    private static final int REQUEST_FORGET_PWD = 20110;

    // history accounts
    private PopupWindow historyPopup;
    /**
     * True from showAsDropDown until the onDismiss callback; toggleHistoryPopup reads it to decide
     * between showing and dismissing.
     */
    private boolean popupShowing;
    /**
     * Set once the popup has been built, so initHistoryPopup runs at most once per activity
     * instance, even if historyAccounts is reloaded later.
     */
    private boolean historyLoaded;

    /**
     * Filled by loadLastAccount in the order AccountApi returns; the last element is the one
     * prefilled and the one shown first in the popup.
     */
    private ArrayList<String> historyAccounts;
    private ArrayAdapter<String> historyAdapter;
    private ListView historyListView;

    // qq
    private Map<String, Object> qqLoginInfo;

    /**
     * Shared by the login, QQ login and registration requests, with this activity passed as its
     * context.
     */
    private AccountApi accountApi = new AccountApi(this);

    // FORGET PASSWORD
    @BindView(R.id.forget_pwd_login_tv)
    TextView mForgetPwdLoginTv;
    // QQ LOGIN
    @BindView(R.id.qq_login_tv)
    TextView mQqLoginTv;
    // register_rl
    @BindView(R.id.register_regist_tv)
    TextView mRegisterRegistTv;
    @BindView(R.id.register_login_tv)
    TextView mRegisterLoginTv;
    @BindView(R.id.regist_pwd_second)
    EditText mRegistPwdSecond;
    @BindView(R.id.regist_pwd_first)
    EditText mRegistPwdFirst;
    @BindView(R.id.account_regist_et)
    EditText mAccountRegistEt;
    /**
     * Its visibility doubles as the mode flag: VISIBLE means the register form is up, GONE means
     * the login form.
     */
    @BindView(R.id.regist_rl)
    RelativeLayout mRegistRl;
    // input_regist_ll
    @BindView(R.id.input_regist_ll)
    LinearLayout mInputRegistLl;
    // login_rl
    @BindView(R.id.login_regist_tv)
    TextView mLoginRegistTv;
    @BindView(R.id.login_login_tv)
    TextView mLoginLoginTv;
    @BindView(R.id.account_login_et)
    EditText mAccountLoginEt;
    @BindView(R.id.login_pwd_et)
    EditText mLoginPwdEt;
    @BindView(R.id.login_hostory_iv)
    ImageView mLoginHostoryIv;
    // input_login_ll
    @BindView(R.id.input_login_ll)
    LinearLayout mInputLoginLl;
    @BindView(R.id.login_rl)
    RelativeLayout mLoginRl;
    // login_goback_iv
    @BindView(R.id.login_goback_iv)
    ImageView mLoginGobackIv;
    // sure_tv
    @BindView(R.id.sure_tv)
    ImageView mSureTv;


    /**
     * handle the account login result.
     *
     * @param result result code : 200 ok
     * @param data   login info
     */
    private void handleLoginResult(int result, UserBean data) {
        // A code not listed here shows nothing, and a 200 with a null body also does nothing, so
        // in both cases the screen stays open.
        switch (result) {
            case 200:
                if (data != null) {
                    ToastUtils.showRes(R.string.login_success);
                    Intent intent = new Intent();
                    intent.putExtra("username", data.getNickName());
                    intent.putExtra("userexp", data.getLevel());
                    intent.putExtra("nextLevelRatio", data.getNextLevelRatio());
                    intent.putExtra("avatarUrl", data.getAvatarUrl());
                    // Only the last setResult call counts, so the caller receives result code
                    // 10001 rather than 20171.
                    setResult(20171, intent);
                    intent.putExtra("success", "success");
                    setResult(10001, intent);
                    finish();
                }
                break;
            case 5002003:
                ToastUtils.showRes(R.string.account_not_exits);
                break;
            case 5002005:
                ToastUtils.showRes(R.string.login_password_error);
                break;
            case CODE_ACCOUNT_PWD_NULL:
                ToastUtils.showRes(R.string.account_and_pwd_isnull);
                break;
        }
    }

    /**
     * load account infos
     * input first editbox
     */
    private void loadLastAccount() {
        // Uses a new AccountApi instead of the field; a null or empty list leaves the account box
        // untouched.
        historyAccounts = new AccountApi(this).getRecentAccounts();
        if (historyAccounts != null && historyAccounts.size() > 0 && mAccountLoginEt != null) {
            // Example: with history [a, b, c] the box is filled with c, the same entry that
            // appears at the top of the history popup.
            mAccountLoginEt.setText(historyAccounts.get(historyAccounts.size() - 1));
        }
    }

    /**
     * handle qq login action;
     *
     * @param result query server 200 success
     * @param data   login info
     */
    private void handleQqLoginResult(int result, UserBean data) {
        // Unlike account login, every non-200 code gets the same single message and logs the QQ
        // session out.
        if (result == 200) {
            if (data != null) {
                ToastUtils.showRes(R.string.login_success);
                Intent intent = new Intent();
                intent.putExtra("username", data.getNickName());
                intent.putExtra("userexp", data.getLevel());
                intent.putExtra("avatarUrl", data.getAvatarUrl());
                intent.putExtra("nextLevelRatio", data.getNextLevelRatio());
                // Finishes with 20171 and no success extra, unlike the account login path, which
                // ends with 10001.
                setResult(20171, intent);
                finish();
            }
        } else {
            ToastUtils.showRes(R.string.login_again);
            QQLoginHelper.getInstance().logout(this);
        }
    }


    /**
     * register action:
     * each result code shows its own message.
     *
     * @param result  code
     * @param regBean register result
     */
    private void handleRegisterResult(int result, RegBean regBean) {
        // A 200 with a null body only shows a toast and keeps the screen open; the default branch
        // shows a fixed message and then the raw code as digits.
        switch (result) {
            case 200:
                ToastUtils.showRes(R.string.register_success);
                if (regBean != null) {
                    ToastUtils.showRes(R.string.register_success);
                    // Registration success returns 20172 with no intent, so unlike the login paths
                    // no user data reaches the caller.
                    setResult(20172);
                    finish();
                }
                break;
            case CODE_ACCOUNT_EXIST:
                ToastUtils.showRes(R.string.account_exist);
                break;
            case CODE_ACCOUNT_RULE_VIOLATION:
                ToastUtils.showRes(R.string.account_inconformity_rule);
                break;
            case CODE_PASSWORD_LENGTH:
                ToastUtils.showRes(R.string.account_password_length_inconformity);
                break;
            case CODE_ACCOUNT_PWD_NULL:
                ToastUtils.showRes(R.string.account_and_pwd_isnull);
                break;
            default:
                ToastUtils.show("用户已存在，请重新注册！");
                ToastUtils.show(result + "");
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before setRegisterMode and loadLastAccount, because both touch bound
        // view fields that are still null until this call.
        ButterKnife.bind(this);
        // A missing isRegister extra defaults to true, so the register form is shown unless the
        // caller asks for login.
        setRegisterMode(getIntent().getBooleanExtra("isRegister", true));

        loadLastAccount();

        bindClickListeners();
    }

    /**
     * show the register form or the login form.
     *
     * @param isRegisterMode true to show the register form
     */
    private void setRegisterMode(boolean isRegisterMode) {
        // Only the two containers and the confirm image change, so text typed in the hidden form
        // is still there after switching back.
        mLoginRl.setVisibility(isRegisterMode ? View.GONE : View.VISIBLE);
        mRegistRl.setVisibility(isRegisterMode ? View.VISIBLE : View.GONE);
        mSureTv.setImageResource(isRegisterMode ? R.drawable.register_text : R.drawable.login_text);
    }

    /**
     * bind listeners
     */
    private void bindClickListeners() {
        // back/close
        mLoginGobackIv.setOnClickListener(this);
        // register
        mLoginRegistTv.setOnClickListener(this);
        // switch to login
        mRegisterLoginTv.setOnClickListener(this);
        // QQ login
        mQqLoginTv.setOnClickListener(this);
        // confirm action
        mSureTv.setOnClickListener(this);
        // 忘记密码
        mForgetPwdLoginTv.setOnClickListener(this);
        // 记录账号
        mLoginHostoryIv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the seven views registered in bindClickListeners has a case here; any other id
        // is ignored.
        switch (v.getId()) {
            // other login.
            case R.id.qq_login_tv:
                // Logs out first, so loginWithQq starts from a cleared QQ session.
                QQLoginHelper.getInstance().logout(LoginActivity.this);
                loginWithQq();
                break;
            case R.id.sure_tv:
                // setRegisterMode only sets VISIBLE or GONE, so one of the two branches always
                // runs.
                switch (mRegistRl.getVisibility()) {
                    case View.VISIBLE:
                        attemptRegister();
                        break;
                    case View.GONE:
                        attemptLogin();
                        break;
                }
                break;
            // back
            case R.id.login_goback_iv:
                // Closing reports 10002 with an empty intent, which is distinct from the success
                // codes 10001, 20171 and 20172.
                setResult(10002, new Intent());
                finish();
                break;
            // switch to login page.
            case R.id.register_login_tv:
                setRegisterMode(false);
                break;
            // switch to register page.
            case R.id.login_regist_tv:
                setRegisterMode(true);
                break;
            // 历史记录
            case R.id.login_hostory_iv:
                toggleHistoryPopup();
                break;
            // 忘记密码
            case R.id.forget_pwd_login_tv:
                // Records the analytics event before opening the reset flow; the reply comes back
                // in onActivityResult under REQUEST_FORGET_PWD.
                MobclickAgent.onEvent(this, "ClickFogotPasswordId");
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivityForResult(intent, REQUEST_FORGET_PWD);
                break;
        }
    }

    /**
     * try account login with the entered account and password
     */
    private void attemptLogin() {
        // Both values are trimmed, so input made only of spaces counts as empty and is rejected
        // before any request is sent.
        String username = mAccountLoginEt.getText().toString().trim();
        String password = mLoginPwdEt.getText().toString().trim();

        if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
            requestLogin(username, password);
        } else {
            ToastUtils.showRes(R.string.account_and_pwd_isnull);
        }
    }

    /**
     * send the login request.
     * add jiguang RegId item as request parameter
     *
     * @param username account
     * @param password password
     */
    private void requestLogin(String username, String password) {
        // If no push id is stored, null is passed on and the request is still sent.
        String jiguangRegId = PreferenceStore.getInstance(this).getString("jiguangRegId", null);
        // request
        accountApi.switchAccount(username, password, jiguangRegId, new ResultCallback<UserBean>() {

            @Override
            public void onData(int result, UserBean user) {
                // The server's result code goes to handleLoginResult, which maps it to a message
                // or to finishing the screen.
                handleLoginResult(result, user);
            }

            @Override
            public void onError(int result, String message) {
            }
        });
    }

    /**
     * 历史记录 popup from account input editbox.
     */
    private void toggleHistoryPopup() {
        // The popup is built on the first tap that finds a non-empty history; with no history
        // historyPopup stays null and the tap does nothing.
        if (historyAccounts != null && historyAccounts.size() > 0 && !historyLoaded) {
            historyLoaded = true;
            initHistoryPopup();
        }
        if (historyPopup != null) {
            if (!popupShowing) {
                // 显示
                int y = -5;
                // Anchored below the account box and shifted up 5 px, so it slightly overlaps the
                // box edge.
                historyPopup.showAsDropDown(mAccountLoginEt, 0, y);
                popupShowing = true;
            } else {
                // 隐藏
                historyPopup.dismiss();
            }
        }
    }

    /**
     * Initialise historical accounts list popup.
     */
    private void initHistoryPopup() {
        // 显示数组，要把原账号颠倒
        ArrayList<String> showAccounts = TimeUtils.reverseList(historyAccounts);
        // The adapter shows the reversed list, while onItemClick indexes historyAccounts, so the
        // two orders must stay mirror images.
        historyAdapter = new ArrayAdapter<>(this, R.layout.item_login_history, showAccounts);
        historyListView = new ListView(this);
        historyListView.setDivider(new ColorDrawable(Color.parseColor("#ffc36b"))); // 设置分割线
        historyListView.setDividerHeight(1); // 设置分割线高度
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(this);
        // Takes the account box width at build time; the height is a fixed 300 px.
        int width = mAccountLoginEt.getWidth();

        int height = 300;
        // Created focusable; with setOutsideTouchable and a background set, a tap outside closes
        // it and triggers onDismiss.
        historyPopup = new PopupWindow(historyListView, width, height, true);
        historyPopup.setOutsideTouchable(true);
        historyPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popup_bg));
        historyPopup.setOnDismissListener(this);
    }

    /**
     * start QQ login and collect the auth and user info.
     */
    private void loginWithQq() {
        // A new map for each attempt, so values from an earlier QQ login are not carried into this
        // request.
        qqLoginInfo = new HashMap<>();
        QQLoginHelper.getInstance().login(this, this, new QQLoginHelper.LoginCallback() {
            @Override
            public void onAuthSuccess(String accessToken, String expiresIn, String openId) {
                qqLoginInfo.put("openId", openId);
                qqLoginInfo.put("token", accessToken);
                qqLoginInfo.put("expireIn", expiresIn);
            }

            @Override
            public void onUserInfo(String nickname, String avatarURL) {
                qqLoginInfo.put("nickName", nickname);
                qqLoginInfo.put("avatarUrl", avatarURL);

                // The avatar is written to preferences before the server call, whether or not the
                // server then accepts the login.
                PreferenceStore.getInstance(LoginActivity.this).setString("avatarUrl", avatarURL);

                // The server request is sent only from here, after the profile fields are in the
                // map.
                requestQqLogin();
            }
        });
    }

    /**
     * 请求登陆接口 通过Qq
     */
    private void requestQqLogin() {
        // Always true when reached from onUserInfo, which has just added two entries.
        if (qqLoginInfo.size() > 0) {
            String jiguangRegId = PreferenceStore.getInstance(this).getString("jiguangRegId", null);
            qqLoginInfo.put("jiguangRegId", jiguangRegId);

            accountApi.loginByQq(qqLoginInfo, new ResultCallback<UserBean>() {
                @Override
                public void onData(int result, UserBean user) {
                    handleQqLoginResult(result, user);
                }

                @Override
                public void onError(int result, String message) {
                }
            });

        }
    }

    /**
     * attempt to register new account;
     * condition
     * 1. account : 4-12 length restrict
     * 2. password : 6-16 restrict
     * 3. both passwords equal and valid
     */
    private void attemptRegister() {
        // All three inputs are trimmed before their lengths are checked, so leading or trailing
        // spaces don't count toward the limits.
        String account = mAccountRegistEt.getText().toString().trim();
        String password = mRegistPwdFirst.getText().toString().trim();
        String passwordSecond = mRegistPwdSecond.getText().toString().trim();

        // account length 4-12.
        if (account.length() < 4 || account.length() > 12) {
            ToastUtils.showRes(R.string.account_greater_than_six);
            return;
        }

        // Example: a 5-character or a 17-character password stops here, before the two entries are
        // compared.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtils.showRes(R.string.password_greater_than_six);
            return;
        }

        // second password empty
        if (TextUtils.isEmpty(passwordSecond)) {
            ToastUtils.showRes(R.string.passwrod_is_not_null);
            return;
        }

        // 第一次输入的密码不等于第二次
        if (!(password.equals(passwordSecond))) {
            ToastUtils.showRes(R.string.double_input_password_different);
            return;
        }
        // check the password format.
        if (!SystemUtils.getInstance().isValidPassword(password)) {
            ToastUtils.showRes(R.string.password_not_match);
            return;
        }
        // passwordSecond equals password at this point, so the value sent is the one both fields
        // agree on.
        requestRegister(account, passwordSecond);
    }

    /**
     * request register account
     *
     * @param username account
     * @param password password
     */
    private void requestRegister(String username, String password) {
        String jiguangRegId = PreferenceStore.getInstance(this).getString("jiguangRegId", null);
        accountApi.register(username, password, jiguangRegId, new ResultCallback<RegBean>() {
            @Override
            public void onData(int result, RegBean regBean) {
                handleRegisterResult(result, regBean);
            }

            @Override
            public void onError(int result, String message) {
            }
        });
    }


    /**
     * forwards QQ login results to the Tencent SDK and
     * closes the screen after a password reset.
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        result data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // callbacks
        if (requestCode == 11101 || requestCode == 10102) {
            // Results for requests 11101 and 10102 are passed to the Tencent SDK so it can deliver
            // the QQ authorization outcome; the listener given here does nothing itself.
            Tencent.onActivityResultData(requestCode, resultCode, data, new IUiListener() {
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
        // Called after the SDK step, so the superclass still receives every result.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // forget password
            case REQUEST_FORGET_PWD:
                // The screen closes when ForgetPwdActivity returns 20111 or 19926. Any other result leaves
                // it open.
                if (resultCode == HintPwdFragment.RESULT_LOGIN_SUCCESS || resultCode == ResetPwdFragment.RESET_PWD_RESULT_CODE) {
                    // password was reset, close the login screen
                    finish();
                }
                break;
        }
    }

    /**
     * The BaseActivity view callbacks are no-ops on this screen; all feedback goes through
     * ToastUtils instead.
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
    public void showData(int type, BaseBean data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * select item from history dropdown list.
     *
     * @param parent   list view
     * @param view     clicked item
     * @param position position in the shown list
     * @param id       row id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list is shown reversed
        mAccountLoginEt.setText(historyAccounts.get(historyAccounts.size() - position - 1));
        // Example: history [a, b, c] is shown as c, b, a, so position 0 maps to index 3 - 0 - 1 =
        // 2, which is c. Dismissing fires onDismiss, which clears popupShowing so the next tap on
        // the history icon shows the list again.
        historyPopup.dismiss();
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal, whether from the history icon, an item tap or a tap outside
        // the popup.
        popupShowing = false;
    }
}
