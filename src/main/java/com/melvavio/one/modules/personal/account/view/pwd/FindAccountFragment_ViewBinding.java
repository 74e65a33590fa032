/*
 * Connects FindAccountFragment's four @BindView fields to views in its inflated layout and clears
 * them again. ButterKnife.bind in onCreateView creates this binding, and onDestroyView calls its
 * unbind.
 */
package com.melvavio.one.modules.personal.account.view.pwd;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class FindAccountFragment_ViewBinding implements Unbinder {
  private FindAccountFragment target;

  @UiThread
  public FindAccountFragment_ViewBinding(FindAccountFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout that drops one of these ids fails at bind time.
    target.mFindaccountBackIv = Utils.findRequiredViewAsType(source, R.id.findaccount_back_iv, "field 'mFindaccountBackIv'", ImageView.class);
    target.mFindaccountName = Utils.findRequiredViewAsType(source, R.id.findaccount_name, "field 'mFindaccountName'", EditText.class);
    target.mFindaccountHostoryIv = Utils.findRequiredViewAsType(source, R.id.findaccount_hostory_iv, "field 'mFindaccountHostoryIv'", ImageView.class);
    target.mFindaccountBt = Utils.findRequiredViewAsType(source, R.id.findaccount_bt, "field 'mFindaccountBt'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindAccountFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFindaccountBackIv = null;
    target.mFindaccountName = null;
    target.mFindaccountHostoryIv = null;
    target.mFindaccountBt = null;
  }
}
