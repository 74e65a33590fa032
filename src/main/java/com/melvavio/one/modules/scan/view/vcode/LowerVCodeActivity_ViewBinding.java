/*
 * Assigns and clears LowerVCodeActivity's back button, image and description fields for
 * ButterKnife. The one-argument constructor searches from the activity's decor view, and unbind
 * returns the fields to null once.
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

public class LowerVCodeActivity_ViewBinding implements Unbinder {
  private LowerVCodeActivity target;

  @UiThread
  public LowerVCodeActivity_ViewBinding(LowerVCodeActivity target) {
    // The decor view is the window's root, so the lookups reach every view of the content layout
    // set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LowerVCodeActivity_ViewBinding(LowerVCodeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or has another view type, so the layout must define
    // me_back, vcode_image and security_desc.
    target.mVcodeBack = Utils.findRequiredViewAsType(source, R.id.me_back, "field 'mVcodeBack'", ImageView.class);
    target.mVcodeImage = Utils.findRequiredViewAsType(source, R.id.vcode_image, "field 'mVcodeImage'", ImageView.class);
    target.mSecurityDesc = Utils.findRequiredViewAsType(source, R.id.security_desc, "field 'mSecurityDesc'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LowerVCodeActivity target = this.target;
    // A second unbind throws here because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVcodeBack = null;
    target.mVcodeImage = null;
    target.mSecurityDesc = null;
  }
}
