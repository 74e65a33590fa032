/*
 * Connects MeActivity's @BindView fields to views in its layout and later clears them. The
 * constructors look up each id under a root view, check its type and store it in the matching
 * field. unbind takes the target back out of this object and sets every one of those fields to
 * null. Construction must happen after the layout is set, and unbind may run only once per
 * binding.
 */
package com.melvavio.one.modules.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.melvavio.one.widget.NoScrollViewPager;
import com.melvavio.one.widget.SpringProgressView;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Holds the bound activity between construction and unbind, and unbind uses that reference to
 * reach the fields.
 */
public class MeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private MeActivity target;

  @UiThread
  public MeActivity_ViewBinding(MeActivity target) {
    // The one-argument form uses the window's decor view as root, so it can find any view in the
    // activity's content. ButterKnife.bind(this) in MeActivity.onCreate leads here, which is why
    // the bind call must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MeActivity_ViewBinding(MeActivity target, View source) {
    // Stored first so that unbind can later reach the same activity.
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is absent under
    // source or the view has another class. A layout without one of these ids therefore stops the
    // activity at bind time instead of leaving a null field.
    target.mCenterGameIcon = Utils.findRequiredViewAsType(source, R.id.center_game_icon, "field 'mCenterGameIcon'", ImageView.class);
    target.mCenterGameName = Utils.findRequiredViewAsType(source, R.id.center_game_name, "field 'mCenterGameName'", TextView.class);
    target.mCenterProgressSize = Utils.findRequiredViewAsType(source, R.id.center_progress_size, "field 'mCenterProgressSize'", TextView.class);
    target.mCenterAllSize = Utils.findRequiredViewAsType(source, R.id.center_all_size, "field 'mCenterAllSize'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", SpringProgressView.class);
    target.mCenterDeleter = Utils.findRequiredViewAsType(source, R.id.center_deleter, "field 'mCenterDeleter'", TextView.class);
    target.mDownloadGame = Utils.findRequiredViewAsType(source, R.id.download_game, "field 'mDownloadGame'", LinearLayout.class);
    target.mAlreadyPrizeText = Utils.findRequiredViewAsType(source, R.id.already_prize_text, "field 'mAlreadyPrizeText'", TextView.class);
    // Plain View fields need no cast, so findRequiredView only checks that the id exists.
    target.mAlreadyPrizeView = Utils.findRequiredView(source, R.id.already_prize_view, "field 'mAlreadyPrizeView'");
    target.mAlreadyGetprizeLly = Utils.findRequiredViewAsType(source, R.id.already_getprize_lly, "field 'mAlreadyGetprizeLly'", LinearLayout.class);
    target.mAlreadyAnimatorText = Utils.findRequiredViewAsType(source, R.id.already_animator_text, "field 'mAlreadyAnimatorText'", TextView.class);
    target.mAlreadyAnimatorView = Utils.findRequiredView(source, R.id.already_animator_view, "field 'mAlreadyAnimatorView'");
    target.mAlreadyAnimatorLly = Utils.findRequiredViewAsType(source, R.id.already_animator_lly, "field 'mAlreadyAnimatorLly'", LinearLayout.class);
    // The pager is bound as NoScrollViewPager; a layout with a plain ViewPager at this id would
    // fail the type check.
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.my_center_view_page, "field 'mViewpager'", NoScrollViewPager.class);
    target.mMeBack = Utils.findRequiredViewAsType(source, R.id.me_back, "field 'mMeBack'", ImageView.class);
    target.mMeScan = Utils.findRequiredViewAsType(source, R.id.me_scan, "field 'mMeScan'", GifImageView.class);
    target.mToyChestText = Utils.findRequiredViewAsType(source, R.id.toy_chest_text, "field 'mToyChestText'", TextView.class);
    target.mToyChestView = Utils.findRequiredView(source, R.id.toy_chest_view, "field 'mToyChestView'");
    target.mToyChestLly = Utils.findRequiredViewAsType(source, R.id.toy_chest_lly, "field 'mToyChestLly'", LinearLayout.class);
    target.mMyManagerText = Utils.findRequiredViewAsType(source, R.id.my_manager_text, "field 'mMyManagerText'", TextView.class);
    target.mMyManagerView = Utils.findRequiredView(source, R.id.my_manager_view, "field 'mMyManagerView'");
    target.mMyManagerLly = Utils.findRequiredViewAsType(source, R.id.my_manager_lly, "field 'mMyManagerLly'", LinearLayout.class);
    target.mMyTabName = Utils.findRequiredViewAsType(source, R.id.my_tab_name, "field 'mMyTabName'", TextView.class);
    target.mMyTabExp = Utils.findRequiredViewAsType(source, R.id.my_tab_exp, "field 'mMyTabExp'", TextView.class);
    target.mExpTv = Utils.findRequiredViewAsType(source, R.id.exp_tv, "field 'mExpTv'", TextView.class);
    target.mPressRegister = Utils.findRequiredViewAsType(source, R.id.press_register, "field 'mPressRegister'", TextView.class);
    target.mContentRl = Utils.findRequiredViewAsType(source, R.id.content_rl, "field 'mContentRl'", RelativeLayout.class);
    target.mContentRegister = Utils.findRequiredViewAsType(source, R.id.content_register, "field 'mContentRegister'", LinearLayout.class);
    target.mUserProgress = Utils.findRequiredViewAsType(source, R.id.user_progress, "field 'mUserProgress'", ProgressBar.class);
    target.mHeaderIconUser = Utils.findRequiredViewAsType(source, R.id.header_icon_user, "field 'mHeaderIconUser'", CircleImageView.class);
    target.mAlreadyGameText = Utils.findRequiredViewAsType(source, R.id.already_game_text, "field 'mAlreadyGameText'", TextView.class);
    target.mAlreadyGameView = Utils.findRequiredView(source, R.id.already_game_view, "field 'mAlreadyGameView'");
    target.mAlreadyGameLly = Utils.findRequiredViewAsType(source, R.id.already_game_lly, "field 'mAlreadyGameLly'", LinearLayout.class);
    target.mThanksBtn = Utils.findRequiredViewAsType(source, R.id.thanks_btn, "field 'mThanksBtn'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before the views are released. A
    // second unbind therefore meets null and throws instead of clearing twice.
    MeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the views be collected while the activity object lives on.
    // MeActivity code that reads these fields afterwards sees null, as the view checks in
    // showUserInfo allow for.
    target.mCenterGameIcon = null;
    target.mCenterGameName = null;
    target.mCenterProgressSize = null;
    target.mCenterAllSize = null;
    target.mProgressBar = null;
    target.mCenterDeleter = null;
    target.mDownloadGame = null;
    target.mAlreadyPrizeText = null;
    target.mAlreadyPrizeView = null;
    target.mAlreadyGetprizeLly = null;
    target.mAlreadyAnimatorText = null;
    target.mAlreadyAnimatorView = null;
    target.mAlreadyAnimatorLly = null;
    target.mViewpager = null;
    target.mMeBack = null;
    target.mMeScan = null;
    target.mToyChestText = null;
    target.mToyChestView = null;
    target.mToyChestLly = null;
    target.mMyManagerText = null;
    target.mMyManagerView = null;
    target.mMyManagerLly = null;
    target.mMyTabName = null;
    target.mMyTabExp = null;
    target.mExpTv = null;
    target.mPressRegister = null;
    target.mContentRl = null;
    target.mContentRegister = null;
    target.mUserProgress = null;
    target.mHeaderIconUser = null;
    target.mAlreadyGameText = null;
    target.mAlreadyGameView = null;
    target.mAlreadyGameLly = null;
    target.mThanksBtn = null;
  }
}
