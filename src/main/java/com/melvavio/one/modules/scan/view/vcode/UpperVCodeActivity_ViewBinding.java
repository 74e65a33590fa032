/*
 * Assigns and clears UpperVCodeActivity's back button and description fields for ButterKnife; the
 * one-argument constructor searches from the activity's decor view.
 */
package com.melvavio.one.modules.scan.view.vcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class UpperVCodeActivity_ViewBinding implements Unbinder {
  private UpperVCodeActivity target;

  @UiThread
  public UpperVCodeActivity_ViewBinding(UpperVCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpperVCodeActivity_ViewBinding(UpperVCodeActivity target, View source) {
    this.target = target;

    // Throws if me_back or security_desc is missing from the layout or is of another view type.
    target.mVcodeBack = Utils.findRequiredViewAsType(source, R.id.me_back, "field 'mVcodeBack'", ImageView.class);
    target.mSecurityDesc = Utils.findRequiredViewAsType(source, R.id.security_desc, "field 'mSecurityDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpperVCodeActivity target = this.target;
    // Clearing target on the first call makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVcodeBack = null;
    target.mSecurityDesc = null;
  }
}
