/*
 * Finds the three views PCodeActivity needs by id and assigns them to its fields, then clears
 * those fields again on unbind.
 */
package com.melvavio.one.modules.scan.view.pcode;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class PCodeActivity_ViewBinding implements Unbinder {
  private PCodeActivity target;

  @UiThread
  public PCodeActivity_ViewBinding(PCodeActivity target) {
    // When only the activity is given, views are searched from its window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PCodeActivity_ViewBinding(PCodeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and its
    // message names the field.
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    target.mPcodeBack = Utils.findRequiredViewAsType(source, R.id.pcode_back, "field 'mPcodeBack'", ImageView.class);
    target.mPcodeLly = Utils.findRequiredViewAsType(source, R.id.pcode_lly, "field 'mPcodeLly'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PCodeActivity target = this.target;
    // unbind works only once; a second call throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mPcodeBack = null;
    target.mPcodeLly = null;
  }
}
