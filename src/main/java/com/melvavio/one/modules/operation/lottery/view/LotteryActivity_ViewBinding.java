/*
 * Binds the lottery activity's view fields to views in a layout tree and releases them again.
 * Construction looks up every field by resource id and assigns it with its expected type. unbind
 * then nulls the same fields and can run only once per binding, so lookups must happen after the
 * activity's content is in place.
 */
package com.melvavio.one.modules.operation.lottery.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melvavio.one.R;
import com.melvavio.one.widget.StrokeTextView;

public class LotteryActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks a binding already cleared.
   */
  private LotteryActivity target;

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target) {
    // The one-argument form searches the window's decor view, which reaches every view attached to
    // the activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LotteryActivity_ViewBinding(LotteryActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing from the source tree or the view is of
    // another class. A layout change that drops or retypes one of these views therefore breaks
    // construction.
    target.mLotteryBack = Utils.findRequiredViewAsType(source, R.id.all_back, "field 'mLotteryBack'", ImageView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.lottery_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mGotoLottery = Utils.findRequiredViewAsType(source, R.id.goto_lottery, "field 'mGotoLottery'", TextView.class);
    target.mLotteryCoins = Utils.findRequiredViewAsType(source, R.id.lottery_coins, "field 'mLotteryCoins'", TextView.class);
    target.mLotteryHintUser = Utils.findRequiredViewAsType(source, R.id.lottery_hint_user, "field 'mLotteryHintUser'", RelativeLayout.class);
    target.mCardOne = Utils.findRequiredViewAsType(source, R.id.card_one, "field 'mCardOne'", ImageView.class);
    target.mCardTwo = Utils.findRequiredViewAsType(source, R.id.card_two, "field 'mCardTwo'", ImageView.class);
    target.mCardThree = Utils.findRequiredViewAsType(source, R.id.card_three, "field 'mCardThree'", ImageView.class);
    target.mChange = Utils.findRequiredViewAsType(source, R.id.change, "field 'mChange'", TextView.class);
    target.mRandomCardLly = Utils.findRequiredViewAsType(source, R.id.random_card_lly, "field 'mRandomCardLly'", FrameLayout.class);
    // item_image and item_goods_name are the same ids LotteryAdapter reads from its rows, so
    // renaming them touches both.
    target.mOneImage = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'mOneImage'", ImageView.class);
    target.mItemGoodsName = Utils.findRequiredViewAsType(source, R.id.item_goods_name, "field 'mItemGoodsName'", TextView.class);
    target.mTwoImage = Utils.findRequiredViewAsType(source, R.id.two_image, "field 'mTwoImage'", ImageView.class);
    target.mTwoGoodsName = Utils.findRequiredViewAsType(source, R.id.two_goods_name, "field 'mTwoGoodsName'", TextView.class);
    target.mThreeImage = Utils.findRequiredViewAsType(source, R.id.three_image, "field 'mThreeImage'", ImageView.class);
    target.mThreeGoodsName = Utils.findRequiredViewAsType(source, R.id.three_goods_name, "field 'mThreeGoodsName'", TextView.class);
    target.mSignGetTxt = Utils.findRequiredViewAsType(source, R.id.sign_get, "field 'mSignGetTxt'", TextView.class);
    target.prizeOne = Utils.findRequiredViewAsType(source, R.id.prize_one, "field 'prizeOne'", FrameLayout.class);
    target.parentOne = Utils.findRequiredViewAsType(source, R.id.parent_one, "field 'parentOne'", FrameLayout.class);
    target.prizeTwo = Utils.findRequiredViewAsType(source, R.id.prize_two, "field 'prizeTwo'", FrameLayout.class);
    target.prizeThree = Utils.findRequiredViewAsType(source, R.id.prize_three, "field 'prizeThree'", FrameLayout.class);
    target.mHintUserLottery = Utils.findRequiredViewAsType(source, R.id.hint_user_lottery, "field 'mHintUserLottery'", LinearLayout.class);
    target.mLotteryFire = Utils.findRequiredViewAsType(source, R.id.lottery_fire, "field 'mLotteryFire'", TextView.class);
    target.mLotteryStone = Utils.findRequiredViewAsType(source, R.id.lottery_stone, "field 'mLotteryStone'", TextView.class);
    // mLotteryCount must be the project's StrokeTextView, not a plain TextView, for the type check
    // to pass.
    target.mLotteryCount = Utils.findRequiredViewAsType(source, R.id.lottery_count, "field 'mLotteryCount'", StrokeTextView.class);
    target.mLotteryCenter = Utils.findRequiredViewAsType(source, R.id.lottery_center, "field 'mLotteryCenter'", ImageView.class);
    target.mCardParent = Utils.findRequiredViewAsType(source, R.id.card_parent, "field 'mCardParent'", LinearLayout.class);
    target.mLotteryAllParent = Utils.findRequiredViewAsType(source, R.id.lottery_all_parent, "field 'mLotteryAllParent'", RelativeLayout.class);
    target.mExplainImg = Utils.findRequiredViewAsType(source, R.id.explain_img, "field 'mExplainImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LotteryActivity target = this.target;
    // A second call finds the target already nulled and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding no longer keeps the activity
    // reachable.
    this.target = null;

    // Nulling every field lets the views be released while the activity object lives on. Code that
    // reads them after unbind sees null.
    target.mLotteryBack = null;
    target.mRecyclerView = null;
    target.mGotoLottery = null;
    target.mLotteryCoins = null;
    target.mLotteryHintUser = null;
    target.mCardOne = null;
    target.mCardTwo = null;
    target.mCardThree = null;
    target.mChange = null;
    target.mRandomCardLly = null;
    target.mOneImage = null;
    target.mItemGoodsName = null;
    target.mTwoImage = null;
    target.mTwoGoodsName = null;
    target.mThreeImage = null;
    target.mThreeGoodsName = null;
    target.mSignGetTxt = null;
    target.prizeOne = null;
    target.parentOne = null;
    target.prizeTwo = null;
    target.prizeThree = null;
    target.mHintUserLottery = null;
    target.mLotteryFire = null;
    target.mLotteryStone = null;
    target.mLotteryCount = null;
    target.mLotteryCenter = null;
    target.mCardParent = null;
    target.mLotteryAllParent = null;
    target.mExplainImg = null;
  }
}
