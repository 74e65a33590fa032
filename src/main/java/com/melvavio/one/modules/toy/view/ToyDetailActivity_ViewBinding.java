/*
 * Binds ToyDetailActivity's five view fields by id and clears them again. Construction looks each
 * view up under a root, which is the activity's decor view by default. unbind nulls both the
 * fields and its own target reference.
 */
package com.melvavio.one.modules.toy.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

import pl.droidsonroids.gif.GifImageView;

public class ToyDetailActivity_ViewBinding implements Unbinder {
  private ToyDetailActivity target;

  @UiThread
  public ToyDetailActivity_ViewBinding(ToyDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToyDetailActivity_ViewBinding(ToyDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has another type.
    target.mMeBack = Utils.findRequiredViewAsType(source, R.id.me_back, "field 'mMeBack'", ImageView.class);
    target.mToyName = Utils.findRequiredViewAsType(source, R.id.toy_name, "field 'mToyName'", TextView.class);
    target.mMeScan = Utils.findRequiredViewAsType(source, R.id.me_scan, "field 'mMeScan'", GifImageView.class);
    target.mToyWebview = Utils.findRequiredViewAsType(source, R.id.toy_webview, "field 'mToyWebview'", WebView.class);
    target.mToyDetailBuy = Utils.findRequiredViewAsType(source, R.id.toy_detail_buy, "field 'mToyDetailBuy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyDetailActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMeBack = null;
    target.mToyName = null;
    target.mMeScan = null;
    target.mToyWebview = null;
    target.mToyDetailBuy = null;
  }
}
