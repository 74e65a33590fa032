/*
 * Assigns and clears WelcomeFragment's three ImageView fields for ButterKnife: the constructor
 * looks each one up by id under the given root view, and unbind sets them back to null exactly
 * once.
 */
package com.melvavio.one.modules.scan.view.tcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class WelcomeFragment_ViewBinding implements Unbinder {
  private WelcomeFragment target;

  @UiThread
  public WelcomeFragment_ViewBinding(WelcomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not an
    // ImageView, naming the field in the message.
    target.mTcodeBack = Utils.findRequiredViewAsType(source, R.id.tcode_back, "field 'mTcodeBack'", ImageView.class);
    target.mTcodeGoodsImage = Utils.findRequiredViewAsType(source, R.id.tcode_goods_image, "field 'mTcodeGoodsImage'", ImageView.class);
    target.mEnteryChests = Utils.findRequiredViewAsType(source, R.id.entery_chests, "field 'mEnteryChests'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeFragment target = this.target;
    // Clearing target on the first call makes a second unbind fail here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTcodeBack = null;
    target.mTcodeGoodsImage = null;
    target.mEnteryChests = null;
  }
}
