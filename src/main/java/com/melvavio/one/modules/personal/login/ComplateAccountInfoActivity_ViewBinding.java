/*
 * Connects the six view fields of ComplateAccountInfoActivity to their views and clears them on
 * unbind. The one-argument constructor searches under the window's decor view, so it works only
 * after setContentView has run, as in onCreate. Each findRequiredViewAsType call throws if its id
 * is missing or the view has another type, which stops the screen from opening with half-bound
 * fields. unbind can run once; the second call throws IllegalStateException.
 */
package com.melvavio.one.modules.personal.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class ComplateAccountInfoActivity_ViewBinding implements Unbinder {
  private ComplateAccountInfoActivity target;

  @UiThread
  public ComplateAccountInfoActivity_ViewBinding(ComplateAccountInfoActivity target) {
    // The decor view is the root of the whole window, so every id in the content layout is
    // reachable from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ComplateAccountInfoActivity_ViewBinding(ComplateAccountInfoActivity target, View source) {
    this.target = target;

    target.mCompliteBack = Utils.findRequiredViewAsType(source, R.id.complite_back, "field 'mCompliteBack'", ImageView.class);
    target.mAccountRegistEt = Utils.findRequiredViewAsType(source, R.id.account_regist_et, "field 'mAccountRegistEt'", EditText.class);
    target.mRegistPwdFirst = Utils.findRequiredViewAsType(source, R.id.regist_pwd_first, "field 'mRegistPwdFirst'", EditText.class);
    target.mRegistPwdSecond = Utils.findRequiredViewAsType(source, R.id.regist_pwd_second, "field 'mRegistPwdSecond'", EditText.class);
    target.mQQComplateInfo = Utils.findRequiredViewAsType(source, R.id.qq_login_tv, "field 'mQQComplateInfo'", ImageView.class);
    // mQQComplateInfo is bound to qq_login_tv as an ImageView, matching the field's declared type.
    target.mSureTv = Utils.findRequiredViewAsType(source, R.id.sure_tv, "field 'mSureTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplateAccountInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at the check above instead of
    // touching the activity again.
    this.target = null;

    target.mCompliteBack = null;
    target.mAccountRegistEt = null;
    target.mRegistPwdFirst = null;
    target.mRegistPwdSecond = null;
    target.mQQComplateInfo = null;
    target.mSureTv = null;
  }
}
