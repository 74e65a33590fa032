/*
 * Binds FindPwdFragment's back image and scan button from its layout and nulls them on unbind.
 * ButterKnife.bind in onCreateView creates this binding, and onDestroyView releases it.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class FindPwdFragment_ViewBinding implements Unbinder {
  private FindPwdFragment target;

  @UiThread
  public FindPwdFragment_ViewBinding(FindPwdFragment target, View source) {
    this.target = target;

    target.mFindpwdBackIv = Utils.findRequiredViewAsType(source, R.id.findpwd_back_iv, "field 'mFindpwdBackIv'", ImageView.class);
    target.mFindpwdBt = Utils.findRequiredViewAsType(source, R.id.findpwd_bt, "field 'mFindpwdBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdFragment target = this.target;
    // The first unbind clears target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindpwdBackIv = null;
    target.mFindpwdBt = null;
  }
}
