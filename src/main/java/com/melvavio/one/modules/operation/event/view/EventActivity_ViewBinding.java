/*
 * Binds the six annotated view fields of EventActivity to their views by id and clears them again
 * on unbind. The one-argument constructor searches the window's decor view, while the two-argument
 * one searches any given root.
 */
package com.melvavio.one.modules.operation.event.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.wang.avi.AVLoadingIndicatorView;

public class EventActivity_ViewBinding implements Unbinder {
  private EventActivity target;

  @UiThread
  public EventActivity_ViewBinding(EventActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventActivity_ViewBinding(EventActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, naming the field in the
    // message.
    target.mAllBack = Utils.findRequiredViewAsType(source, R.id.all_back, "field 'mAllBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mLove = Utils.findRequiredViewAsType(source, R.id.love, "field 'mLove'", ImageView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mWebviewParent = Utils.findRequiredViewAsType(source, R.id.webview_parent, "field 'mWebviewParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call; afterwards every bound
    // field of the activity is null, which the activity's null checks on mLove and mWebView
    // tolerate.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllBack = null;
    target.mRecyclerView = null;
    target.mWebView = null;
    target.mLove = null;
    target.mLoading = null;
    target.mWebviewParent = null;
  }
}
