/*
 * Binds the five view fields of BrandZoneDetailActivity to their layout views by id and clears
 * them again on unbind.
 */
package com.melvavio.one.modules.brandzone.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.melvavio.one.widget.RightMoveViewPager;

import pl.droidsonroids.gif.GifImageView;

public class BrandZoneDetailActivity_ViewBinding implements Unbinder {
  private BrandZoneDetailActivity target;

  @UiThread
  public BrandZoneDetailActivity_ViewBinding(BrandZoneDetailActivity target) {
    // This overload searches from the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BrandZoneDetailActivity_ViewBinding(BrandZoneDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.mBranddetailBack = Utils.findRequiredViewAsType(source, R.id.branddetail_back, "field 'mBranddetailBack'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_brandzone, "field 'mViewPager'", RightMoveViewPager.class);
    target.mBranddetailScan = Utils.findRequiredViewAsType(source, R.id.branddetail_scan, "field 'mBranddetailScan'", GifImageView.class);
    target.mBranddetailBg = Utils.findRequiredViewAsType(source, R.id.branddetail_bg, "field 'mBranddetailBg'", ImageView.class);
    target.mSoundBtn = Utils.findRequiredViewAsType(source, R.id.sound_btn, "field 'mSoundBtn'", ImageView.class);
  }

  /**
   * Nulls the stored target before clearing the fields, so a second unbind throws instead of
   * clearing them twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    BrandZoneDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBranddetailBack = null;
    target.mViewPager = null;
    target.mBranddetailScan = null;
    target.mBranddetailBg = null;
    target.mSoundBtn = null;
  }
}
