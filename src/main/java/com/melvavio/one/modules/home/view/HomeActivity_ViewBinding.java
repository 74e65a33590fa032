/*
 * Butter Knife-style binder that fills the view fields of a HomeActivity from its layout and later
 * clears them. The constructor looks up each required view by id in a source view and stores it in
 * the matching activity field. unbind then sets every one of those fields back to null. The two
 * steps must run in that order, once each: the views must already be inflated when the constructor
 * runs, and unbind refuses to run a second time.
 */
package com.melvavio.one.modules.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.melvavio.one.widget.NoScrollViewPager;
import com.melvavio.one.widget.StrokeTextView;
import com.melvavio.one.widget.progressbar.ArcProgress;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the bound activity until unbind; a null target marks the bindings as cleared.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches the whole window from its decor view, so the activity's content view must already
    // be set or the first lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source or the view has another type. The
    // quoted field text goes into that error message, so a layout change shows up at bind time
    // instead of as a later null pointer.
    target.mTabVideo = Utils.findRequiredViewAsType(source, R.id.tab_video, "field 'mTabVideo'", ImageView.class);
    target.mTabGame = Utils.findRequiredViewAsType(source, R.id.tab_game, "field 'mTabGame'", ImageView.class);
    target.mHomeLl = Utils.findRequiredViewAsType(source, R.id.home_ll, "field 'mHomeLl'", LinearLayout.class);
    target.mUserHeadImage = Utils.findRequiredViewAsType(source, R.id.user_head_image, "field 'mUserHeadImage'", CircleImageView.class);
    target.mTabName = Utils.findRequiredViewAsType(source, R.id.tab_name, "field 'mTabName'", TextView.class);
    target.mTabToy = Utils.findRequiredViewAsType(source, R.id.tab_toy, "field 'mTabToy'", ImageView.class);
    target.mTabScan = Utils.findRequiredViewAsType(source, R.id.tab_scan, "field 'mTabScan'", GifImageView.class);
    // Field names need not match ids: mPegasus is bound to home_surprise, so renaming either side
    // means editing this line.
    target.mPegasus = Utils.findRequiredViewAsType(source, R.id.home_surprise, "field 'mPegasus'", ImageView.class);
    target.mTest = Utils.findRequiredViewAsType(source, R.id.test, "field 'mTest'", TextView.class);
    target.mMainViewpager = Utils.findRequiredViewAsType(source, R.id.main_viewpager, "field 'mMainViewpager'", NoScrollViewPager.class);
    target.mTabBrandzone = Utils.findRequiredViewAsType(source, R.id.tab_brandzone, "field 'mTabBrandzone'", ImageView.class);
    target.mArcprogress = Utils.findRequiredViewAsType(source, R.id.arcprogress, "field 'mArcprogress'", ArcProgress.class);
    target.mTabMainGold = Utils.findRequiredViewAsType(source, R.id.tab_main_gold, "field 'mTabMainGold'", TextView.class);
    target.mTabMainTone = Utils.findRequiredViewAsType(source, R.id.tab_main_tone, "field 'mTabMainTone'", TextView.class);
    target.mTabMainGodfire = Utils.findRequiredViewAsType(source, R.id.tab_main_godfire, "field 'mTabMainGodfire'", TextView.class);
    target.mTabMyCenter = Utils.findRequiredViewAsType(source, R.id.tab_my_center, "field 'mTabMyCenter'", LinearLayout.class);
    target.mTabMainLeve = Utils.findRequiredViewAsType(source, R.id.tab_main_leve, "field 'mTabMainLeve'", StrokeTextView.class);
    target.mHomePegasusContent = Utils.findRequiredViewAsType(source, R.id.home_pegasus_content, "field 'mHomePegasusContent'", RelativeLayout.class);
    target.mCloudReward = Utils.findRequiredViewAsType(source, R.id.cloud_reward, "field 'mCloudReward'", ImageView.class);
    target.mHomeReward = Utils.findRequiredViewAsType(source, R.id.home_reward, "field 'mHomeReward'", ImageView.class);
    target.mCloudSign = Utils.findRequiredViewAsType(source, R.id.cloud_sign, "field 'mCloudSign'", ImageView.class);
    target.mHomeSign = Utils.findRequiredViewAsType(source, R.id.home_sign, "field 'mHomeSign'", ImageView.class);
    target.mCloudLuckdraw = Utils.findRequiredViewAsType(source, R.id.cloud_luckdraw, "field 'mCloudLuckdraw'", ImageView.class);
    target.mHomeLuckdraw = Utils.findRequiredViewAsType(source, R.id.home_luckdraw, "field 'mHomeLuckdraw'", ImageView.class);
    target.mCloudPegasus = Utils.findRequiredViewAsType(source, R.id.cloud_pegasus, "field 'mCloudPegasus'", ImageView.class);
  }

  /**
   * Subclasses that override this must call it, since only this body clears the target and its
   * fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these references are dropped, the activity no longer holds its views; code that reads
    // these fields afterwards gets null.
    target.mTabVideo = null;
    target.mTabGame = null;
    target.mHomeLl = null;
    target.mUserHeadImage = null;
    target.mTabName = null;
    target.mTabToy = null;
    target.mTabScan = null;
    target.mPegasus = null;
    target.mTest = null;
    target.mMainViewpager = null;
    target.mTabBrandzone = null;
    target.mArcprogress = null;
    target.mTabMainGold = null;
    target.mTabMainTone = null;
    target.mTabMainGodfire = null;
    target.mTabMyCenter = null;
    target.mTabMainLeve = null;
    target.mHomePegasusContent = null;
    target.mCloudReward = null;
    target.mHomeReward = null;
    target.mCloudSign = null;
    target.mHomeSign = null;
    target.mCloudLuckdraw = null;
    target.mHomeLuckdraw = null;
    target.mCloudPegasus = null;
  }
}
