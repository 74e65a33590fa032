/*
 * Lets the user sign in with another account, either by typing an account and password or through
 * QQ, and closes itself after a successful sign-in. onCreate styles the hint, registers this
 * activity as the click handler for eight of the bound views and prefills the account field from
 * the saved recent accounts. onClick dispatches by view id; the history icon builds a popup of
 * recent accounts once and then toggles it, and onDismiss keeps isPopupShowing in step. Password
 * login runs attemptLogin, then submitLogin, then handleSwitchResult, while QQ login fills
 * loginParams across two callbacks before submitQQLogin sends them. onActivityResult relays QQ
 * results to Tencent and closes the screen when the forgot-password screen returns one of two
 * result codes.
 */
package com.melvavio.one.modules.personal.account.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.melvavio.one.modules.personal.account.view.pwd.ForgetPwdActivity;
import com.melvavio.one.modules.personal.account.view.pwd.HintPwdFragment;
import com.melvavio.one.modules.personal.account.view.pwd.ResetPwdFragment;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description: 别的账号登陆
 */

public class LoginOtherAccountActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, PopupWindow.OnDismissListener {
    @BindView(R.id.account_info_back)
    ImageView mAccountInfoBack; //返回
    @BindView(R.id.register_regist_tv)
    TextView mRegisterRegist;  //注册
    @BindView(R.id.account_info_et)
    EditText mAccountInfoEt;
    @BindView(R.id.login_hostory_iv)
    ImageView mLoginHostory;  //登录历史记录
    @BindView(R.id.show_hint_info)
    ImageView mShowHintInfo; //完善帐号资料显示
    @BindView(R.id.complate_account_info_hint)
    TextView mComplateAccountInfoHint;
    @BindView(R.id.account_info_pwd)
    EditText mAccountInfoPwd; //密码
    @BindView(R.id.qq_login_tv)
    ImageView mQQLogin; //qq登录
    @BindView(R.id.sure_tv)
    ImageView mSure; //登录
    @BindView(R.id.forget_pwd_login_tv)
    TextView mForgetPwd;
    @BindView(R.id.hint_txt)
    TextView mHintTxt; //完善帐号资料文字提示
    /**
     * Built by buildHistoryPopup on the first history click and stays null while there are no
     * recent accounts, so the history icon does nothing in that case.
     */
    private PopupWindow historyPopup;
    /**
     * Read once in initData; its last entry is the one prefilled and the one row 0 of the popup
     * selects.
     */
    private ArrayList<String> historyAccounts;
    private ListView historyListView;
    /**
     * Guards buildHistoryPopup so the popup is created at most once; later changes to the recent
     * accounts are not reflected in it.
     */
    private boolean isHistoryLoaded; //历史用户信息已经加载
    /**
     * Replaced with a new map on each QQ attempt, so values from an earlier attempt do not carry
     * over.
     */
    private Map<String, Object> loginParams;//qq登录
    /**
     * Used to start ForgetPwdActivity and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_FORGET_PWD = 20110;
    /**
     * True from showAsDropDown until onDismiss; it decides whether the next history click shows or
     * dismisses the popup.
     */
    private boolean isPopupShowing;

    /**
     * Starts true, so the first toggleHint call makes the hint visible and sets this to false;
     * each later call flips both again.
     */
    private boolean isHintVisible = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_other_account);
        ButterKnife.bind(this);

        // setHintView and initListener use the bound fields, so they must run after
        // ButterKnife.bind.
        setHintView();
        initListener();
        initData();
    }

    private void setHintView() {
        // The spans run from index 3 to the end of this 11-character string, so only 补充当前账号信息 is
        // coloured, resized and underlined, while 你可以 keeps the TextView's own style.
        SpannableString hintInfo = new SpannableString("你可以补充当前账号信息");
        int hintColor = getResources().getColor(R.color.other_hint_txt);
        hintInfo.setSpan(new ForegroundColorSpan(hintColor), 3, hintInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The one-argument AbsoluteSizeSpan takes pixels, so 26 is not scaled by screen density.
        hintInfo.setSpan(new AbsoluteSizeSpan(26), 3, hintInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        hintInfo.setSpan(new UnderlineSpan(), 3, hintInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mComplateAccountInfoHint.setText(hintInfo);

        mSure.setImageResource(R.drawable.login_text);
    }

    private void initListener() {
        mAccountInfoBack.setOnClickListener(this);
        mLoginHostory.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mQQLogin.setOnClickListener(this);
        mForgetPwd.setOnClickListener(this);
        mShowHintInfo.setOnClickListener(this);
        mComplateAccountInfoHint.setOnClickListener(this);
        mHintTxt.setOnClickListener(this);

    }

    private void initData() {
        this.historyAccounts = new AccountApi(this).getRecentAccounts();
        // A null or empty history leaves the account field blank; otherwise the last element is
        // shown, for example index 2 when there are three accounts.
        if (this.historyAccounts != null && this.historyAccounts.size() > 0) {
            if (this.mAccountInfoEt != null) {
                this.mAccountInfoEt.setText(this.historyAccounts.get(historyAccounts.size() - 1));
            }
        }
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

    @Override
    public void onClick(View v) {

        // Each case matches a view registered in initListener; any id without a case is ignored.
        switch (v.getId()) {
            case R.id.account_info_back: //返回
                finish();
                break;
            case R.id.login_hostory_iv:
                //显示或关闭登录历史列表
                toggleHistoryPopup();
                break;
            case R.id.sure_tv://登录
                attemptLogin();
                break;
            case R.id.forget_pwd_login_tv: //忘记密码
                Intent intent = new Intent(this, ForgetPwdActivity.class);
                startActivityForResult(intent, REQUEST_CODE_FORGET_PWD);
                break;
            case R.id.qq_login_tv:  //qq登录
                //先注销上一次登录，再登录
                QQLoginHelper.getInstance().logout(this);
                loginWithQQ();
                break;
            case R.id.hint_txt: //提示显示
                toggleHint();
                break;
            // show_hint_info and hint_txt share the same toggle.
            case R.id.show_hint_info:
                toggleHint();
                break;
            case R.id.complate_account_info_hint: //完善帐号资料文字提示
                // finish runs right after ComplateAccountInfoActivity is started, so pressing back
                // there does not return to this screen.
                Intent complateIntent = new Intent(LoginOtherAccountActivity.this, ComplateAccountInfoActivity.class);
                startActivity(complateIntent);
                finish();
                break;
        }
    }

    private void toggleHint() {
        if (isHintVisible) {
            mComplateAccountInfoHint.setVisibility(View.VISIBLE);
            isHintVisible = false;
        } else {
            mComplateAccountInfoHint.setVisibility(View.GONE);
            isHintVisible = true;
        }
    }

    private void toggleHistoryPopup() {
        // The popup is built only when at least one recent account exists and it has not been
        // built yet.
        if (this.historyAccounts != null && this.historyAccounts.size() > 0 && !this.isHistoryLoaded) {
            this.isHistoryLoaded = true;
            buildHistoryPopup();
        }
        if (historyPopup != null) {
            if(!isPopupShowing){
                // Anchors the popup below the account field, raised by 5 pixels; when it is
                // already showing, dismiss runs and onDismiss resets isPopupShowing, not this
                // method.
                historyPopup.showAsDropDown(mAccountInfoEt, 0, -5);
                isPopupShowing=true;
            }else {
                historyPopup.dismiss();
            }
        }
    }

    private void buildHistoryPopup() {
        // The adapter shows TimeUtils.reverseList of historyAccounts, and onItemClick maps each
        // row to index size - position - 1 of historyAccounts.
        ArrayList<String> reverseList = TimeUtils.reverseList(this.historyAccounts);
        ArrayAdapter<String> adapter = new ArrayAdapter(this, R.layout.item_login_history, reverseList);
        this.historyListView = new ListView(this);
        this.historyListView.setDivider(new ColorDrawable(Color.parseColor("#ffc36b")));
        this.historyListView.setDividerHeight(1);
        this.historyListView.setAdapter(adapter);
        this.historyListView.setOnItemClickListener(this);
        // The width is read at click time, after layout, so the popup matches the account field's
        // width; the height is a fixed 300 pixels.
        int width = mAccountInfoEt.getWidth();
        // Passing true makes the popup focusable; with setOutsideTouchable and a background
        // drawable, an outside touch or the back key dismisses it and calls onDismiss.
        this.historyPopup = new PopupWindow(this.historyListView, width, 300, true);
        this.historyPopup.setOutsideTouchable(true);
        this.historyPopup.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.popup_bg));
        //触发关闭事件
        this.historyPopup.setOnDismissListener(this);
    }

    //qq登录
    private void loginWithQQ() {
        // A fresh map for each attempt, filled by the two callbacks below.
        loginParams = new HashMap<>();
        QQLoginHelper.getInstance().login(this, this, new QQLoginHelper.LoginCallback() {
            @Override
            public void onAuthSuccess(String accessToken, String expiresIn, String openId) {
                loginParams.put("openId", openId);
                loginParams.put("token", accessToken);
                loginParams.put("expireIn", expiresIn);
            }

            @Override
            public void onUserInfo(String nickName, String avatarUrl) {

                loginParams.put("nickName", nickName);
                loginParams.put("avatarUrl", avatarUrl);
                // Only this callback calls submitQQLogin, so a QQ attempt that never delivers user
                // info is never sent.
                PreferenceStore.getInstance(LoginOtherAccountActivity. this).setString("avatarUrl", avatarUrl);
                submitQQLogin();
            }
        });
    }

    private void submitQQLogin() {
        // After onUserInfo the map holds at least the nickName and avatarUrl entries, so this
        // guard stops only a call with an empty map.
        if (loginParams.size() > 0) {
            // jiguangRegId is null when nothing is saved; HashMap accepts the null value, so the
            // key is added either way.
            final String jiguangRegId = PreferenceStore.getInstance(this).getString("jiguangRegId", null);
            loginParams.put("jiguangRegId", jiguangRegId);

            new AccountApi(this).loginByQq(loginParams, new ResultCallback<UserBean>() {
                @Override
                public void onData(int code, UserBean user) {
                    handleLoginResult(code, user);
                }

                @Override
                public void onError(int code, String message) {
                }
            });
        }
    }

    //登录结果处理
    private void handleLoginResult(int code, UserBean user) {
        // Only code 200 with a non-null user shows success and closes the screen; 200 with a null
        // user does nothing, and any other code shows login_again and logs QQ out.
        if (code == 200) {
            if (user != null) {
                ToastUtils.showRes(R.string.login_success);
                finish();
            }
        } else {
            ToastUtils.showRes(R.string.login_again);
            QQLoginHelper.getInstance().logout(LoginOtherAccountActivity.this);
        }
    }

    //登录
    private void attemptLogin() {
        // Both inputs are trimmed first, so surrounding spaces do not count toward the length
        // limits.
        String account = this.mAccountInfoEt.getText().toString().trim();
        String passWord = mAccountInfoPwd.getText().toString().trim();
        // The checks run in order: account length 4 to 12, then password length 6 to 16, then
        // isValidPassword; for example, account abc fails the first check and shows
        // account_greater_than_six.
        if (account.length() >= 4 && account.length() <= 12) {
            //密码长度在6到16位之间
            if(passWord.length() >= 6 && passWord.length() <= 16){
                boolean isValid = SystemUtils.getInstance().isValidPassword(passWord);
                if (!isValid) {
                    ToastUtils.showRes(R.string.password_not_match);
                } else {
                    if (TextUtils.isEmpty(account)) {
                        ToastUtils.show("用户名为空");
                    } else if (TextUtils.isEmpty(passWord)) {
                        ToastUtils.show("密码为空");
                    } else if (isValid) {
                        submitLogin(account, passWord);
                    }
                }
            }else {
                ToastUtils.showRes(R.string.password_greater_than_six);
            }
        } else {
            ToastUtils.showRes(R.string.account_greater_than_six);
        }
    }

    private void submitLogin(String account, String passWord) {
        // The stored jiguangRegId, or null when none is saved, goes to switchAccount with the
        // credentials.
        final String jiguangRegId = PreferenceStore.getInstance(LoginOtherAccountActivity.this).getString("jiguangRegId", null);
        new AccountApi(this).switchAccount(account, passWord, jiguangRegId, new ResultCallback<UserBean>() {
            @Override
            public void onData(int code, UserBean user) {
                handleSwitchResult(code, user);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    private void handleSwitchResult(int code, UserBean user) {
        // Code 200 closes the screen only when a user is present; 5002003, 5002005 and
        // CODE_ACCOUNT_PWD_NULL each show their own message, and any other code shows nothing.
        switch (code) {
            case 200:
                if (user != null) {
                    ToastUtils.showRes(R.string.switch_success);
                    finish();
                }
                break;
            case 5002003: //帐号不存在
                ToastUtils.showRes(R.string.account_not_exits);
                break;
            case 5002005:
                ToastUtils.showRes(R.string.login_password_error);
                break;
            case LoginActivity.CODE_ACCOUNT_PWD_NULL:
                ToastUtils.showRes(R.string.account_and_pwd_isnull);
                break;
            default:

                break;
        }

    }

    //QQ登录结果需要转交给Tencent处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //QQ登录结果回调
        if (requestCode == 11101 || requestCode == 10102) {
            // Results for these two request codes are handed to the Tencent SDK; the listener
            // given here takes no action of its own.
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

        // super runs for every request code, after the QQ relay and before the forgot-password
        // check.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FORGET_PWD:
                // Closes this screen when ForgetPwdActivity returns result code 20111 or 19926.
                if (resultCode == HintPwdFragment.RESULT_LOGIN_SUCCESS || resultCode == ResetPwdFragment.RESET_PWD_RESULT_CODE) {
                    finish();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mAccountInfoEt != null) {
            // Rows are counted from the end of historyAccounts: with three accounts, row 0 selects
            // index 2 and row 2 selects index 0.
            this.mAccountInfoEt.setText(this.historyAccounts.get(this.historyAccounts.size() - position - 1));
        }
        // Dismissing here calls onDismiss, which clears isPopupShowing so the next history click
        // reopens the popup.
        this.historyPopup.dismiss();
    }

    //监听关闭事件
    @Override
    public void onDismiss() {
        // Runs on every dismissal, whether from dismiss, an outside touch or the back key, so the
        // flag matches the popup's real state.
        isPopupShowing = false;
    }
}
