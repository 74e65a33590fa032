/*
 * Connects ToyFunctionActivity's view fields to views in a layout. The constructor looks up
 * seventeen ids under a root view and casts each to its field's type, and unbind releases them
 * once. The one-argument form uses the window's decor view as the root, so the activity's content
 * view must already be set.
 */
package com.melvavio.one.modules.brandzone.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Assigns views found under source to target's fields; unbind() nulls them again.
 */
public class ToyFunctionActivity_ViewBinding implements Unbinder {
  /**
   * Not null from construction until unbind; clearing it also marks the binding as already
   * released.
   */
  private ToyFunctionActivity target;

  @UiThread
  public ToyFunctionActivity_ViewBinding(ToyFunctionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToyFunctionActivity_ViewBinding(ToyFunctionActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when an id is missing or has a different
    // type. For example, goods_name must be an ImageView in the layout.
    target.mAllBack = Utils.findRequiredViewAsType(source, R.id.all_back, "field 'mAllBack'", ImageView.class);
    target.mAllTitle = Utils.findRequiredViewAsType(source, R.id.all_title, "field 'mAllTitle'", ImageView.class);
    target.mAllTitleRight = Utils.findRequiredViewAsType(source, R.id.all_title_right, "field 'mAllTitleRight'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mToyGoodsName = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'mToyGoodsName'", ImageView.class);
    // goods_image must be a GifImageView.
    target.mGoodsImage = Utils.findRequiredViewAsType(source, R.id.goods_image, "field 'mGoodsImage'", GifImageView.class);
    target.mGoodsSpeak = Utils.findRequiredViewAsType(source, R.id.goods_speak, "field 'mGoodsSpeak'", TextView.class);
    target.mToyRootView = Utils.findRequiredViewAsType(source, R.id.toy_root_view, "field 'mToyRootView'", RelativeLayout.class);
    target.mToyBuy = Utils.findRequiredViewAsType(source, R.id.toy_buy, "field 'mToyBuy'", ImageView.class);
    target.mShare = Utils.findRequiredViewAsType(source, R.id.share, "field 'mShare'", ImageView.class);
    target.mAddSpineAnimator = Utils.findRequiredViewAsType(source, R.id.add_spine_animator, "field 'mAddSpineAnimator'", ImageView.class);
    target.mAllTitleRightTwo = Utils.findRequiredViewAsType(source, R.id.all_title_right_two, "field 'mAllTitleRightTwo'", ImageView.class);
    target.mToyLookVideo = Utils.findRequiredViewAsType(source, R.id.toy_look_video, "field 'mToyLookVideo'", ImageView.class);
    target.mToyVideo = Utils.findRequiredViewAsType(source, R.id.toy_video, "field 'mToyVideo'", ImageView.class);
    target.mToyGame = Utils.findRequiredViewAsType(source, R.id.toy_game, "field 'mToyGame'", ImageView.class);
    target.mAllTaskBtn = Utils.findRequiredViewAsType(source, R.id.all_task_btn, "field 'mAllTaskBtn'", LinearLayout.class);
    target.mOwaredTips = Utils.findRequiredViewAsType(source, R.id.owared_tips, "field 'mOwaredTips'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToyFunctionActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field is nulled, so the activity keeps no view references and later use of a field
    // finds null.
    target.mAllBack = null;
    target.mAllTitle = null;
    target.mAllTitleRight = null;
    target.mRecyclerView = null;
    target.mToyGoodsName = null;
    target.mGoodsImage = null;
    target.mGoodsSpeak = null;
    target.mToyRootView = null;
    target.mToyBuy = null;
    target.mShare = null;
    target.mAddSpineAnimator = null;
    target.mAllTitleRightTwo = null;
    target.mToyLookVideo = null;
    target.mToyVideo = null;
    target.mToyGame = null;
    target.mAllTaskBtn = null;
    target.mOwaredTips = null;
  }
}
