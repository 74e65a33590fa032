/*
 * Shows the sign-in screen. onCreate fires the sign-in request through SignItPresenter, and the
 * reply arrives in showData. showData fills the reward list, plays the seal animation and sounds
 * once seven days are reached, and fills the seventh-day reward area. It then asks AccountApi for
 * the user's resource totals and writes them into three counters. The lottery button either opens
 * LotteryActivity or, when this screen was opened from the lottery, just closes it.
 */
package com.melvavio.one.modules.operation.sign.view;

import android.animation.AnimatorSet;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SignRecycleNoScrollUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.base.view.BaseView;
import com.melvavio.one.lib.media.AudioPlayer;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.brandzone.adapter.ItemDividerDecoration;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.operation.sign.adapter.SignItAdapter;
import com.melvavio.one.modules.operation.sign.anim.SignAnimator;
import com.melvavio.one.modules.operation.sign.bean.Reward;
import com.melvavio.one.modules.operation.sign.bean.RewardItem;
import com.melvavio.one.modules.operation.sign.bean.SignItBean;
import com.melvavio.one.modules.operation.sign.presenter.SignItPresenter;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class SignItActivity extends BaseActivity implements BaseView {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.all_back)
    ImageView mAllBack;
    @BindView(R.id.seven_day_image)
    ImageView mSevenDayImage;
    @BindView(R.id.seven_fire)
    TextView mSevenFire;
    @BindView(R.id.serven_stone)
    TextView mServenStone;
    @BindView(R.id.go_lottery)
    TextView goLottery;
    @BindView(R.id.stone_desc)
    TextView mStoneDesc;
    @BindView(R.id.fire_desc)
    TextView mFireDesc;
    @BindView(R.id.coins_desc)
    TextView mCoinsDesc;
    @BindView(R.id.resource_parent)
    LinearLayout mResourceParent;
    @BindView(R.id.one_resource)
    TextView mOneResource;
    @BindView(R.id.item_root_view)
    FrameLayout mItemRootView;
    @BindView(R.id.signed_icon)
    ImageView mSignedIcon;
    @BindView(R.id.qian_kun_fire)
    TextView mQianKunFire;
    @BindView(R.id.nvwa_tone)
    TextView mNvwaTone;
    @BindView(R.id.total_coins)
    TextView mTotalCoins;

    /**
     * Set from the lottery_entry extra; true makes the lottery button only close this screen.
     */
    private boolean fromLottery;

    /**
     * Set in showData to the first item of the first day's rewards.
     */
    private RewardItem selectedRewardItem;
    private SignItAdapter adapter;
    private AccountApi accountHelper;
    private AudioPlayer soundPlayer;
    /**
     * Stays null unless the seventh-day branch of showData ran; onDestroy cancels it.
     */
    private AnimatorSet animator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_it);
        soundPlayer = new AudioPlayer();
        // The request is issued before ButterKnife.bind and initViews, and the reply reaches
        // showData through the callback. The null checks in showData on the adapter and several
        // views cover a reply that arrives before they exist.
        SignItPresenter presenter = new SignItPresenter(this);

        presenter.loadSignIt();
        ButterKnife.bind(this);
        accountHelper = new AccountApi(this);
        // Defaults to false when the extra is missing, so the lottery button then opens
        // LotteryActivity.
        fromLottery = getIntent().getBooleanExtra("lottery_entry", false);
        initViews();
        initClickListeners();
    }

    private void refreshResource() {
        // On success all three counters are overwritten. On error nothing changes, so the previous
        // text stays on screen.
        accountHelper.getResources(accountHelper.getUserId(), new ResultCallback<ResourceBean>() {
            @Override
            public void onData(int code, ResourceBean bean) {
                showQianKunFire(bean.getQkFire());
                showNvwaTone(bean.getWsStone());
                showTotalCoins(bean.getGoldCoins());
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * Skips the write when the view is not bound; the number is shown followed by a space.
     */
    private void showTotalCoins(int goldCoins) {
        if (mTotalCoins != null) {
            mTotalCoins.setText(goldCoins + " ");
        }
    }

    private void showNvwaTone(int nvStones) {
        if (mNvwaTone != null) {
            mNvwaTone.setText(nvStones + " ");
        }
    }

    private void showQianKunFire(int qkFire) {
        if (mQianKunFire != null) {
            mQianKunFire.setText(qkFire + "  ");
        }
    }

    private void initClickListeners() {
        // Read once when the listeners are set up, defaulting to -1 when no pool id is stored. The
        // click handler uses this captured value even if the preference changes later.
        final long awardPoolid = PreferenceStore.getInstance(this).getLong("awardPoolid",-1L);

        //返回
        mAllBack.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );

        //去抽奖
        goLottery.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 当 标志不是从抽奖来才判断， 点击抽奖跳到抽奖页面
                        if (fromLottery == false) {
                            Intent intent = new Intent(SignItActivity.this, LotteryActivity.class);
                            //跳转时带入awardPoolid
                            intent.putExtra("awardPoolId",awardPoolid);
                            // Two analytics events follow: a plain click count and one tagged with
                            // the entry type.
                            startActivity(intent);
                            MobclickAgent.onEvent(SignItActivity.this, "ClickLotteryFunctionId");
                            HashMap<String, String> lotteryFromType = new HashMap<String, String>();
                            lotteryFromType.put("type", "签到的引导抽奖");
                            MobclickAgent.onEvent(SignItActivity.this, "ClickPlatformLotteryId", lotteryFromType);
                        }
                        // Runs on both paths, so this screen closes whether or not a lottery page
                        // was opened.
                        finish();
                    }
                }
        );
    }

    private void initViews() {
        String stoneDesc = getResources().getString(R.string.color_stone);
        SpannableString spannable = new SpannableString(stoneDesc);
        int color = getResources().getColor(R.color.sign_stone_desc);
        // Colours characters 0 to 3 of the stone text; setSpan throws IndexOutOfBoundsException if
        // the string is shorter than 4 characters.
        spannable.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mStoneDesc.setText(spannable);

        String fireDesc = getResources().getString(R.string.qiankun_fire);
        spannable = new SpannableString(fireDesc);
        spannable.setSpan(new ForegroundColorSpan(color), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mFireDesc.setText(spannable);

        String coinsDesc = getResources().getString(R.string.coins_desc);
        spannable = new SpannableString(coinsDesc);
        // Only the first three characters of the coins text are coloured, using the same colour as
        // the other two descriptions.
        spannable.setSpan(new ForegroundColorSpan(color), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mCoinsDesc.setText(spannable);

        // Starts with null data; showData later supplies the reward list, day count and success
        // flag.
        adapter = new SignItAdapter(this, null, soundPlayer);
        SignRecycleNoScrollUtils gridLayoutManager = new SignRecycleNoScrollUtils(this, 3, false);
        gridLayoutManager.setScrollable(false);
        mRecyclerView.addItemDecoration(new ItemDividerDecoration(this, 0));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Errors forwarded by SignItPresenter end here with no visible effect, as do the loading and
     * empty callbacks.
     */
    @Override
    public void showMessage(int code, String message) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * Expects a SignItBean whose reward list has at least seven entries, the first of them with at
     * least one item, because it reads entries 0 and 6 directly. A null bean leaves the screen
     * unchanged and skips the resource refresh.
     */
    @Override
    public void showData(int code, BaseBean responseData) {
        SignItBean bean = (SignItBean) responseData;
        if (bean != null) {
            selectedRewardItem = bean.getRewardList().get(0).getItems().get(0);
            if (adapter != null) {
                adapter.setData(bean.getRewardList(),bean.getDays(), bean.isSucc());
            }
            // 签到过七天之后，显示封印的动画
            if (bean.getDays() > 6 && mSignedIcon != null && mItemRootView != null) {
                // For example, 7 days shows the seal and 6 does not. The sounds play only when
                // isSucc is true, while the animation and overlay appear either way.
                mSignedIcon.setVisibility(View.VISIBLE);
                if (bean.isSucc()) {
                    soundPlayer.playRaw(this, R.raw.seal_sound_effects, false);
                    // 800ms 后播放获得资源的声音
                    ThreadManager.schedule(800l, new Runnable() {
                        @Override
                        public void run() {
                            soundPlayer.playRaw(SignItActivity.this, R.raw.coins, false);
                        }
                    });
                }
                animator = SignAnimator.playScaleAnimation(mSignedIcon);
                mItemRootView.setVisibility(View.VISIBLE);
                // Alpha 0x7f is 127 of 255, leaving the overlay's background Drawable about half
                // opaque.
                mItemRootView.getBackground().setAlpha(0x7f);
            }

            /**
             * 第七天的资源可能有一个或多个
             */
            List<RewardItem> sevenReward = bean.getRewardList().get(6).getItems();
            // Index 6 is the seventh entry; its picture is loaded into the same image view on
            // every pass of the loop.
            String img = bean.getRewardList().get(6).getPic();
                // With an empty seventh-day item list the loop body never runs, and neither view's
                // visibility is changed.
                for (int j = 0;j < sevenReward.size(); j++) {
                    RewardItem item = sevenReward.get(j);
                    // 领取的资源有多个
                    if (sevenReward.size() > 1) {
                        // The branch depends on the list size, not on j, so every pass takes the
                        // same branch. Example: items of type 2 and type 3 give size 2, so the
                        // first pass sets the fire text to name plus " x" plus amount and the
                        // second pass sets the stone text. Types 3 and 4 share the stone view, a
                        // later item overwrites an earlier one in the same view, and any other
                        // type shows no text.
                        mResourceParent.setVisibility(View.VISIBLE);
                        mOneResource.setVisibility(View.GONE);
                        if (mSevenDayImage != null && mSevenFire != null && mServenStone != null) {
                            Glide.with(this).load(img).into(mSevenDayImage);
                            if (item.getRewardType() == 2) {
                                mSevenFire.setText(item.getName() + " x" + item.getAmount());
                            } else if (item.getRewardType() == 3) {
                                mServenStone.setText(item.getName() + " x" + item.getAmount());
                            } else if (item.getRewardType() == 4) {
                                mServenStone.setText(item.getName() + " x" + item.getAmount());
                            }
                        }

                    } else {  // 领取的资源图标只有一个
                        // A single item is written into one_resource, the view shown here.
                        mResourceParent.setVisibility(View.GONE);
                        mOneResource.setVisibility(View.VISIBLE);
                        if (mSevenDayImage != null && mSevenFire != null && mServenStone != null) {
                            Glide.with(this).load(img).into(mSevenDayImage);
                            mOneResource.setText(item.getName() + " x" + item.getAmount());
                        }
                    }
                }
            // Runs once per non-null reply, after the list and seventh-day area are filled.
            refreshResource();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // animator is null unless the seal branch ran, hence the check; the sound player created
        // in onCreate is released here.
        if (animator != null) {
            animator.cancel();
        }
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }
}
