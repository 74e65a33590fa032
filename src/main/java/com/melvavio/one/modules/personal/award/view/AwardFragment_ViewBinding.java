/*
 * Binds AwardFragment's three view fields to their views by id, and clears them again on request.
 * The constructor looks each view up in the source view. unbind nulls the fields and forgets the
 * target, so a second unbind throws IllegalStateException.
 */
package com.melvavio.one.modules.personal.award.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.wang.avi.AVLoadingIndicatorView;

public class AwardFragment_ViewBinding implements Unbinder {
  private AwardFragment target;

  @UiThread
  public AwardFragment_ViewBinding(AwardFragment target, View source) {
    this.target = target;

    // The quoted field names are used only in the error text when a view is missing or has the
    // wrong type.
    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mHintContent = Utils.findRequiredViewAsType(source, R.id.hint_content, "field 'mHintContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AwardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mLoading = null;
    target.mHintContent = null;
  }
}
