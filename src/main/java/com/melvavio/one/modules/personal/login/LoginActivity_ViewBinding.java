/*
 * Connects each @BindView field of LoginActivity to its view by resource id and releases those
 * references again. The one-argument constructor searches the window's decor view, while the
 * two-argument constructor searches a given root. Each lookup checks the view's type and fails if
 * the id is absent. unbind clears the stored target first, so a second call is rejected, and then
 * nulls every field the constructor set.
 */
package com.melvavio.one.modules.personal.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

/**
 * Holds the activity until unbind; null afterwards marks the bindings as cleared.
 */
public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the whole window as the search root, so ids anywhere in the activity's content can
        // be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // The string names the field in the error raised when the id is missing or the view has
        // another type, so a layout without login_goback_iv fails here.
        target.mLoginGobackIv = Utils.findRequiredViewAsType(source, R.id.login_goback_iv, "field 'mLoginGobackIv'", ImageView.class);
        target.mRegisterRegistTv = Utils.findRequiredViewAsType(source, R.id.register_regist_tv, "field 'mRegisterRegistTv'", TextView.class);
        target.mLoginRegistTv = Utils.findRequiredViewAsType(source, R.id.login_regist_tv, "field 'mLoginRegistTv'", TextView.class);
        target.mAccountRegistEt = Utils.findRequiredViewAsType(source, R.id.account_regist_et, "field 'mAccountRegistEt'", EditText.class);
        target.mRegistPwdFirst = Utils.findRequiredViewAsType(source, R.id.regist_pwd_first, "field 'mRegistPwdFirst'", EditText.class);
        target.mRegistPwdSecond = Utils.findRequiredViewAsType(source, R.id.regist_pwd_second, "field 'mRegistPwdSecond'", EditText.class);
        target.mInputRegistLl = Utils.findRequiredViewAsType(source, R.id.input_regist_ll, "field 'mInputRegistLl'", LinearLayout.class);
        target.mRegistRl = Utils.findRequiredViewAsType(source, R.id.regist_rl, "field 'mRegistRl'", RelativeLayout.class);
        target.mRegisterLoginTv = Utils.findRequiredViewAsType(source, R.id.register_login_tv, "field 'mRegisterLoginTv'", TextView.class);
        target.mLoginLoginTv = Utils.findRequiredViewAsType(source, R.id.login_login_tv, "field 'mLoginLoginTv'", TextView.class);
        target.mAccountLoginEt = Utils.findRequiredViewAsType(source, R.id.account_login_et, "field 'mAccountLoginEt'", EditText.class);
        target.mLoginHostoryIv = Utils.findRequiredViewAsType(source, R.id.login_hostory_iv, "field 'mLoginHostoryIv'", ImageView.class);
        target.mLoginPwdEt = Utils.findRequiredViewAsType(source, R.id.login_pwd_et, "field 'mLoginPwdEt'", EditText.class);
        target.mForgetPwdLoginTv = Utils.findRequiredViewAsType(source, R.id.forget_pwd_login_tv, "field 'mForgetPwdLoginTv'", TextView.class);
        target.mInputLoginLl = Utils.findRequiredViewAsType(source, R.id.input_login_ll, "field 'mInputLoginLl'", LinearLayout.class);
        // mLoginRl and mRegistRl must both resolve, since setRegisterMode changes their visibility
        // right after binding.
        target.mLoginRl = Utils.findRequiredViewAsType(source, R.id.login_rl, "field 'mLoginRl'", RelativeLayout.class);
        target.mQqLoginTv = Utils.findRequiredViewAsType(source, R.id.qq_login_tv, "field 'mQqLoginTv'", TextView.class);
        target.mSureTv = Utils.findRequiredViewAsType(source, R.id.sure_tv, "field 'mSureTv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field leaves the activity with no view references after unbinding; this
        // list must match the assignments in the constructor.
        target.mLoginGobackIv = null;
        target.mRegisterRegistTv = null;
        target.mLoginRegistTv = null;
        target.mAccountRegistEt = null;
        target.mRegistPwdFirst = null;
        target.mRegistPwdSecond = null;
        target.mInputRegistLl = null;
        target.mRegistRl = null;
        target.mRegisterLoginTv = null;
        target.mLoginLoginTv = null;
        target.mAccountLoginEt = null;
        target.mLoginHostoryIv = null;
        target.mLoginPwdEt = null;
        target.mForgetPwdLoginTv = null;
        target.mInputLoginLl = null;
        target.mLoginRl = null;
        target.mQqLoginTv = null;
        target.mSureTv = null;
    }
}
