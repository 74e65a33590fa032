package com.melvavio.one.modules.video.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Fills the three view fields of VideoFragment from the layout by id, and clears them again in
 * unbind().
 */
public class VideoFragment_ViewBinding implements Unbinder {
  private VideoFragment target;

  @UiThread
  public VideoFragment_ViewBinding(VideoFragment target, View source) {
    this.target = target;

    target.mAnimRecyclerview = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mAnimRecyclerview'", RecyclerView.class);
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mRocketBack = Utils.findRequiredViewAsType(source, R.id.rocket_back, "field 'mRocketBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoFragment target = this.target;
    // A second clear throws, so unbind() must be called exactly once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnimRecyclerview = null;
    target.mLoading = null;
    target.mRocketBack = null;
  }
}
