/*
 * Connects SignItActivity's view fields to the views of its layout and clears them again. The
 * constructor looks up each id in the given root view, which defaults to the window's decor view,
 * and assigns the result to the matching field. A missing view, or one of the wrong class, makes
 * the lookup throw, and the quoted field name appears in that error. unbind drops the target and
 * sets every field back to null.
 */
package com.melvavio.one.modules.operation.sign.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;

public class SignItActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind treats null as the sign that the bindings are
   * already cleared.
   */
  private SignItActivity target;

  @UiThread
  public SignItActivity_ViewBinding(SignItActivity target) {
    // The decor view holds the content set by setContentView, so this form only finds the views
    // after the layout is set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignItActivity_ViewBinding(SignItActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mAllBack = Utils.findRequiredViewAsType(source, R.id.all_back, "field 'mAllBack'", ImageView.class);
    target.mSevenDayImage = Utils.findRequiredViewAsType(source, R.id.seven_day_image, "field 'mSevenDayImage'", ImageView.class);
    target.mSevenFire = Utils.findRequiredViewAsType(source, R.id.seven_fire, "field 'mSevenFire'", TextView.class);
    target.mServenStone = Utils.findRequiredViewAsType(source, R.id.serven_stone, "field 'mServenStone'", TextView.class);
    target.goLottery = Utils.findRequiredViewAsType(source, R.id.go_lottery, "field 'goLottery'", TextView.class);
    target.mStoneDesc = Utils.findRequiredViewAsType(source, R.id.stone_desc, "field 'mStoneDesc'", TextView.class);
    target.mFireDesc = Utils.findRequiredViewAsType(source, R.id.fire_desc, "field 'mFireDesc'", TextView.class);
    target.mCoinsDesc = Utils.findRequiredViewAsType(source, R.id.coins_desc, "field 'mCoinsDesc'", TextView.class);
    target.mResourceParent = Utils.findRequiredViewAsType(source, R.id.resource_parent, "field 'mResourceParent'", LinearLayout.class);
    target.mOneResource = Utils.findRequiredViewAsType(source, R.id.one_resource, "field 'mOneResource'", TextView.class);
    target.mItemRootView = Utils.findRequiredViewAsType(source, R.id.item_root_view, "field 'mItemRootView'", FrameLayout.class);
    target.mSignedIcon = Utils.findRequiredViewAsType(source, R.id.signed_icon, "field 'mSignedIcon'", ImageView.class);
    target.mQianKunFire = Utils.findRequiredViewAsType(source, R.id.qian_kun_fire, "field 'mQianKunFire'", TextView.class);
    target.mNvwaTone = Utils.findRequiredViewAsType(source, R.id.nvwa_tone, "field 'mNvwaTone'", TextView.class);
    target.mTotalCoins = Utils.findRequiredViewAsType(source, R.id.total_coins, "field 'mTotalCoins'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignItActivity target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so this binding object no longer holds
    // the activity.
    this.target = null;

    target.mRecyclerView = null;
    target.mAllBack = null;
    target.mSevenDayImage = null;
    target.mSevenFire = null;
    target.mServenStone = null;
    target.goLottery = null;
    target.mStoneDesc = null;
    target.mFireDesc = null;
    target.mCoinsDesc = null;
    target.mResourceParent = null;
    target.mOneResource = null;
    target.mItemRootView = null;
    target.mSignedIcon = null;
    target.mQianKunFire = null;
    target.mNvwaTone = null;
    target.mTotalCoins = null;
  }
}
