/*
 * Fills HintPwdFragment's four @BindView fields from its inflated layout and sets them back to
 * null on unbind. ButterKnife.bind in onCreateView creates this binding, and onDestroyView calls
 * unbind.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class HintPwdFragment_ViewBinding implements Unbinder {
  private HintPwdFragment target;

  @UiThread
  public HintPwdFragment_ViewBinding(HintPwdFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the expected type.
    target.mHintpwdBackIv = Utils.findRequiredViewAsType(source, R.id.hintpwd_back_iv, "field 'mHintpwdBackIv'", ImageView.class);
    target.mHintpwdTv = Utils.findRequiredViewAsType(source, R.id.hintpwd_tv, "field 'mHintpwdTv'", TextView.class);
    target.mPutinpwdEt = Utils.findRequiredViewAsType(source, R.id.putinpwd_et, "field 'mPutinpwdEt'", EditText.class);
    target.mHintpwdLoginBt = Utils.findRequiredViewAsType(source, R.id.hintpwd_login_bt, "field 'mHintpwdLoginBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HintPwdFragment target = this.target;
    // The first unbind clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHintpwdBackIv = null;
    target.mHintpwdTv = null;
    target.mPutinpwdEt = null;
    target.mHintpwdLoginBt = null;
  }
}
