/*
 * Binds the five views of NotActivationFragment by id from a source view, checking each against
 * its declared type, and clears them on unbind. A lookup fails with the quoted field description
 * when an id is absent or has another type. After the first unbind the target is null, so a second
 * unbind throws IllegalStateException instead of clearing twice.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.melvavio.one.widget.StrokeTextView;

public class NotActivationFragment_ViewBinding implements Unbinder {
  private NotActivationFragment target;

  @UiThread
  public NotActivationFragment_ViewBinding(NotActivationFragment target, View source) {
    this.target = target;

    target.mTcodeBack = Utils.findRequiredViewAsType(source, R.id.tcode_back, "field 'mTcodeBack'", ImageView.class);
    target.mTcodeGoodsImage = Utils.findRequiredViewAsType(source, R.id.tcode_goods_image, "field 'mTcodeGoodsImage'", ImageView.class);
    target.mTcodeGoodsName = Utils.findRequiredViewAsType(source, R.id.tcode_goods_name, "field 'mTcodeGoodsName'", StrokeTextView.class);
    target.mTcodeDesc = Utils.findRequiredViewAsType(source, R.id.tcode_desc, "field 'mTcodeDesc'", TextView.class);
    // This is the view whose click calls checkLoginAndActivate in the fragment.
    target.mTcodeActivation = Utils.findRequiredViewAsType(source, R.id.tcode_activation, "field 'mTcodeActivation'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotActivationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, which is what makes a repeated unbind detectable
    // above.
    this.target = null;

    target.mTcodeBack = null;
    target.mTcodeGoodsImage = null;
    target.mTcodeGoodsName = null;
    target.mTcodeDesc = null;
    target.mTcodeActivation = null;
  }
}
