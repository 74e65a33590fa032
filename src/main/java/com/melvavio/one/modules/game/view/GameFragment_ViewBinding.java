/*
 * Connects GameFragment's three view fields to views found by id in the inflated layout, and
 * clears them again. The constructor requires each view to exist with the expected type. unbind
 * may run only once: the first call nulls the target reference, so a second call throws
 * IllegalStateException.
 */
package com.melvavio.one.modules.game.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.wang.avi.AVLoadingIndicatorView;

public class GameFragment_ViewBinding implements Unbinder {
  private GameFragment target;

  @UiThread
  public GameFragment_ViewBinding(GameFragment target, View source) {
    this.target = target;

    target.mRecycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'mRecycleView'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mRocketBack = Utils.findRequiredViewAsType(source, R.id.rocket_back, "field 'mRocketBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycleView = null;
    target.mLoading = null;
    target.mRocketBack = null;
  }
}
