/*
 * Connects the eleven bound views of LoginOtherAccountActivity: each id is found under a root
 * view, cast to its field's type and stored on the activity, and unbind later drops every
 * reference. A binding must be created after the activity's layout is set and can be unbound only
 * once.
 */
package com.melvavio.one.modules.personal.account.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class LoginOtherAccountActivity_ViewBinding implements Unbinder {
  private LoginOtherAccountActivity target;

  @UiThread
  public LoginOtherAccountActivity_ViewBinding(LoginOtherAccountActivity target) {
    // The single-argument form searches from the window's decor view, so every id below must be
    // present in the content view set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginOtherAccountActivity_ViewBinding(LoginOtherAccountActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or its view has another class, and the
    // description string names the field involved in that error.
    target.mAccountInfoBack = Utils.findRequiredViewAsType(source, R.id.account_info_back, "field 'mAccountInfoBack'", ImageView.class);
    target.mRegisterRegist = Utils.findRequiredViewAsType(source, R.id.register_regist_tv, "field 'mRegisterRegist'", TextView.class);
    target.mAccountInfoEt = Utils.findRequiredViewAsType(source, R.id.account_info_et, "field 'mAccountInfoEt'", EditText.class);
    target.mLoginHostory = Utils.findRequiredViewAsType(source, R.id.login_hostory_iv, "field 'mLoginHostory'", ImageView.class);
    target.mAccountInfoPwd = Utils.findRequiredViewAsType(source, R.id.account_info_pwd, "field 'mAccountInfoPwd'", EditText.class);
    target.mQQLogin = Utils.findRequiredViewAsType(source, R.id.qq_login_tv, "field 'mQQLogin'", ImageView.class);
    target.mSure = Utils.findRequiredViewAsType(source, R.id.sure_tv, "field 'mSure'", ImageView.class);
    target.mForgetPwd = Utils.findRequiredViewAsType(source, R.id.forget_pwd_login_tv, "field 'mForgetPwd'", TextView.class);
    target.mShowHintInfo = Utils.findRequiredViewAsType(source, R.id.show_hint_info, "field 'mShowHintInfo'", ImageView.class);
    target.mComplateAccountInfoHint = Utils.findRequiredViewAsType(source, R.id.complate_account_info_hint, "field 'mComplateAccountInfoHint'", TextView.class);
    target.mHintTxt = Utils.findRequiredViewAsType(source, R.id.hint_txt, "field 'mHintTxt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginOtherAccountActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw IllegalStateException rather
    // than clear the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind, each of the eleven fields is null, so the activity holds no views from this
    // binding and any later use of them fails.
    target.mAccountInfoBack = null;
    target.mRegisterRegist = null;
    target.mAccountInfoEt = null;
    target.mLoginHostory = null;
    target.mAccountInfoPwd = null;
    target.mQQLogin = null;
    target.mSure = null;
    target.mForgetPwd = null;
    target.mShowHintInfo = null;
    target.mComplateAccountInfoHint = null;
    target.mHintTxt = null;
  }
}
