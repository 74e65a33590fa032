/*
 * Fills the three ImageView fields of ActivationSuccessFragment by id from a source view, and
 * nulls them again on unbind. A lookup fails if its id is absent or has a different type, and the
 * quoted field description names the field in that error.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class ActivationSuccessFragment_ViewBinding implements Unbinder {
  private ActivationSuccessFragment target;

  @UiThread
  public ActivationSuccessFragment_ViewBinding(ActivationSuccessFragment target, View source) {
    this.target = target;

    target.mTcodeBack = Utils.findRequiredViewAsType(source, R.id.tcode_back, "field 'mTcodeBack'", ImageView.class);
    target.mTcodeGoodsImage = Utils.findRequiredViewAsType(source, R.id.tcode_goods_image, "field 'mTcodeGoodsImage'", ImageView.class);
    target.mEnteryChests = Utils.findRequiredViewAsType(source, R.id.entery_chests, "field 'mEnteryChests'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActivationSuccessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind hits the check above and throws instead of
    // clearing twice.
    this.target = null;

    target.mTcodeBack = null;
    target.mTcodeGoodsImage = null;
    target.mEnteryChests = null;
  }
}
