/*
 * Shows a prize-pool grid and three face-down cards that the user taps to spend 10 coins per draw.
 * onCreate binds views, reads the pool id and starts the award list load. initViews builds the
 * three PrizeCard holders and starts dealing; dealing chains scale animations card by card and
 * re-enables drawing at the end. A tap passes the coin and drawn checks, then requestDraw asks the
 * server for an award. onAwardReceived and revealAward flip the card and apply the award to the
 * local coins, fire and stone counters, which onResume refreshes from the server. drawCounter and
 * each card's drawn flag carry a round across these callbacks until the third draw triggers
 * resetCards.
 */
package com.melvavio.one.modules.operation.lottery.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.AnimationHelper;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.lib.media.AudioPlayer;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.operation.lottery.adapter.LotteryAdapter;
import com.melvavio.one.modules.operation.lottery.bean.AwardBean;
import com.melvavio.one.modules.operation.lottery.bean.OpAwardInfoBean;
import com.melvavio.one.modules.operation.lottery.bean.TipBean;
import com.melvavio.one.modules.operation.lottery.dialog.LotteryUserHintDialog;
import com.melvavio.one.modules.operation.lottery.model.LotteryRequest;
import com.melvavio.one.modules.operation.lottery.presenter.LotteryPresenter;
import com.melvavio.one.modules.operation.sign.view.SignItActivity;
import com.melvavio.one.modules.operation.task.view.TaskActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;
import com.melvavio.one.widget.StrokeTextView;
import com.melvavio.one.widget.dialog.LotteryResultDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

/**
 * Description: 夺宝界面
 */
@Route(path = "/luckdraw/open")
public class LotteryActivity extends BaseActivity implements View.OnClickListener, LotteryView {

    /**
     * Set by ARouter's inject from the "awardPoolId" extra, defaulting to 0; getAwardPoolId and
     * requestDraw use it only when selectedPoolId is -1.
     */
    @Autowired
    long awardPoolId;
    @BindView(R.id.random_card_lly)
    FrameLayout mRandomCardLly;
    @BindView(R.id.all_back)
    ImageView mLotteryBack;
    @BindView(R.id.lottery_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.parent_one)
    FrameLayout parentOne;
    @BindView(R.id.prize_one)
    FrameLayout prizeOne;
    @BindView(R.id.card_one)
    ImageView mCardOne;
    @BindView(R.id.prize_two)
    FrameLayout prizeTwo;
    @BindView(R.id.card_two)
    ImageView mCardTwo;
    @BindView(R.id.prize_three)
    FrameLayout prizeThree;
    @BindView(R.id.card_three)
    ImageView mCardThree;
    @BindView(R.id.card_parent)
    LinearLayout mCardParent;
    @BindView(R.id.item_goods_name)
    TextView mItemGoodsName;
    @BindView(R.id.three_goods_name)
    TextView mThreeGoodsName;
    @BindView(R.id.two_goods_name)
    TextView mTwoGoodsName;
    @BindView(R.id.item_image)
    ImageView mOneImage;
    @BindView(R.id.two_image)
    ImageView mTwoImage;
    @BindView(R.id.hint_user_lottery)
    LinearLayout mHintUserLottery;
    @BindView(R.id.change)
    TextView mChange;
    @BindView(R.id.lottery_coins)
    TextView mLotteryCoins;
    @BindView(R.id.lottery_count)
    StrokeTextView mLotteryCount;
    /**
     * 钻石
     */
    @BindView(R.id.lottery_stone)
    TextView mLotteryStone;
    /**
     * 火柴
     */
    @BindView(R.id.lottery_fire)
    TextView mLotteryFire;
    @BindView(R.id.lottery_center)
    ImageView mLotteryCenter;
    @BindView(R.id.three_image)
    ImageView mThreeImage;
    @BindView(R.id.sign_get)
    TextView mSignGetTxt;
    @BindView(R.id.goto_lottery)
    TextView mGotoLottery;
    @BindView(R.id.lottery_all_parent)
    RelativeLayout mLotteryAllParent;
    @BindView(R.id.explain_img)
    ImageView mExplainImg;
    @BindView(R.id.lottery_hint_user)
    RelativeLayout mLotteryHintUser;
    /**
     * Looked up again by id in initViews; they point at the same prize frames that ButterKnife
     * binds to prizeOne, prizeTwo and prizeThree, and they become each PrizeCard's cardBack.
     */
    private FrameLayout prizeOneFrame;
    private FrameLayout prizeTwoFrame;
    private FrameLayout prizeThreeFrame;
    /**
     * The per-card frames that revealAward shows for a type-0 award; they are looked up only by id
     * because they have no bound field.
     */
    private FrameLayout consoleOne;
    private FrameLayout consoleTwo;
    private FrameLayout consoleThree;
    private LotteryPresenter presenter;
    private AccountApi accountApi;
    private PreferenceStore prefs;
    private LotteryAdapter adapter;
    /**
     * Null until showData stores the list from the presenter; initViews hands the adapter whatever
     * this holds at that moment.
     */
    private List<OpAwardInfoBean> prizes;
    /**
     * Read from the same "awardPoolId" extra as awardPoolId but with -1 as its default, so -1
     * means the extra was absent; in that case the injected field, which is then 0, is used.
     */
    private long selectedPoolId;
    /**
     * Number of whole draws the coins pay for, written only by showResources; for example 37 coins
     * gives 3.
     */
    private int lotteryCount;
    private ObjectAnimator listAnimator;
    /**
     * Kept so onDestroy can detach its listener; otherwise an end callback would deal cards onto
     * destroyed views.
     */
    private TranslateAnimation cardShiftAnimation;
    /**
     * Replaced at every step of the deal chain, so it always holds the latest scale animation, the
     * only one onDestroy can cancel.
     */
    private AnimatorSet scaleSet;

    /**
     * 金币
     */
    private int coins = 0;

    /**
     * Local mirror of the server's fire count; showResources overwrites it and addFire adds to it
     * between refreshes.
     */
    private int fire = 0;

    /**
     * Local mirror of the server's stone count; showResources overwrites it and addStone adds to
     * it.
     */
    private int stone = 0;
    private AudioPlayer audioPlayer;
    /**
     * Kept in a field so the dialog's own click listeners can dismiss it after starting the next
     * page.
     */
    private LotteryUserHintDialog tipDialog;
    private ObjectAnimator flipOutAnimator;
    private ObjectAnimator flipInAnimator;
    /**
     * Created in initViews; every animation and click path reads these, so playIntroAnimation must
     * not run before they are built.
     */
    private PrizeCard cardOne = null;
    private PrizeCard cardTwo = null;
    private PrizeCard cardThree = null;
    /**
     * Draws taken in the current round; onClick raises it before the request and revealAward
     * compares it with 3 to schedule the re-deal.
     */
    private int drawCounter = 0;
    /**
     * Used only to post the delayed re-deal in revealAward; handleMessage adds nothing to the
     * default handling.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be bound before the first-entry check below and bindClickListeners touch
        // them.
        setContentView(R.layout.activity_lottery);

        ButterKnife.bind(this);

        /*页面注入*/
        ARouter.getInstance().inject(this);

        audioPlayer = new AudioPlayer();

        playStartSound();

        selectedPoolId = getIntent().getLongExtra("awardPoolId", -1);

        prefs = PreferenceStore.getInstance(this);

        presenter = new LotteryPresenter(this);

        accountApi = new AccountApi(this);

        // A missing "entry_one_lottery" counts as 1, so the first visit shows the hint page
        // instead of the cards and stores 2; every later visit shows the cards directly.
        if (prefs.getInt("entry_one_lottery", 1) == 1) {
            if (mRandomCardLly != null && mLotteryHintUser != null) {
                mRandomCardLly.setVisibility(View.GONE);
                mLotteryHintUser.setVisibility(View.VISIBLE);
            }
            prefs.setInt("entry_one_lottery", 2);
        } else {
            if (mRandomCardLly != null && mLotteryHintUser != null) {
                mRandomCardLly.setVisibility(View.VISIBLE);
                mLotteryHintUser.setVisibility(View.INVISIBLE);
            }
        }

        // Must run before initViews: initViews sets a new listener on the explain image that
        // replaces the one set here, so a tap on it shows the hint page.
        bindClickListeners();

        loadLotteryInfo();

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the counters also refresh after the user returns from the
        // sign-in, task or account pages started from the tip dialog.
        loadResources();
    }

    /**
     * 加载用户提示
     */
    private void loadTips() {
        // Reached after every resource refresh and after a tap with fewer than 10 coins; the
        // dialog itself only appears when showTips finds coins below 10.
        new LotteryRequest(this).fetchTips(accountApi.getUserId(), new ResultCallback<TipBean>() {

            @Override
            public void onData(int code, TipBean bean) {

                // Drops the reply if the page was destroyed while the request was pending, so no
                // dialog is built on a dead activity.
                if (!isPageDestroyed()) {

                    List<TipBean.TipsBean> tips = bean.getTips();

                    if (tips != null) {

                        showTips(tips);

                    }
                }
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }

    /**
     * 展示用户提示
     *
     * @param tips
     */
    private void showTips(List<TipBean.TipsBean> tips) {

        // Only a user who cannot afford a draw gets the dialog; numOfCoins is the shortfall, for
        // example 4 coins gives 10 - 4 = 6.
        if (coins < 10) {

            int numOfCoins = 0;

            if (coins < 10) {
                numOfCoins = 10 - coins;
            }

            // Each of the three actions opens a page, logs an analytics event and dismisses the
            // dialog; the tips list and whether the account is official are passed for the dialog
            // to display.
            tipDialog = new LotteryUserHintDialog(this, numOfCoins, tips, accountApi.isOfficial(), new LotteryUserHintDialog.OnHintClickListener() {
                @Override
                public void onJoinClick(View view) {

                    HashMap<String, String> map = new HashMap<>();

                    map.put("type", "抽奖进入");

                    MobclickAgent.onEvent(LotteryActivity.this, "ClickLoginId", map);

                    Intent intent = new Intent(LotteryActivity.this, ComplateAccountInfoActivity.class);

                    // Marks the opened page as reached from the lottery, the same flag the sign-in
                    // action passes.
                    intent.putExtra("lottery_entry", true);

                    startActivity(intent);

                    tipDialog.dismiss();

                }

                @Override
                public void onSignClick(View view) {

                    Intent intent = new Intent(LotteryActivity.this, SignItActivity.class);

                    intent.putExtra("lottery_entry", true);

                    startActivity(intent);

                    // The new-user event is logged only while the "first_install" flag is set; the
                    // all-user event below is logged every time.
                    if (PreferenceStore.getInstance(LotteryActivity.this).getBoolean("first_install", false)) {

                        MobclickAgent.onEvent(LotteryActivity.this, "NewUserCheckedId");
                    }

                    HashMap<String, String> map = new HashMap<>();

                    map.put("type", "引导入口");

                    MobclickAgent.onEvent(LotteryActivity.this, "AllUserCheckedId", map);

                    tipDialog.dismiss();

                }

                @Override
                public void onRewardClick(View view) {

                    // Logs either the new-user or the all-user task event, never both, depending
                    // on the "first_install" flag.
                    if (PreferenceStore.getInstance(LotteryActivity.this).getBoolean("first_install", false)) {

                        MobclickAgent.onEvent(LotteryActivity.this, "NewUserClickTaskId");

                    } else {

                        HashMap<String, String> map = new HashMap<>();

                        map.put("type", "引导入口");

                        MobclickAgent.onEvent(LotteryActivity.this, "AllUserClickTaskId", map);

                    }

                    startActivity(new Intent(LotteryActivity.this, TaskActivity.class));

                    tipDialog.dismiss();

                }
            });

            // Skips showing while the activity is finishing, since the reply can arrive after the
            // user has left.
            if (!isFinishing()) {

                tipDialog.show();

            }

        }
    }

    private void initViews() {

        // Alpha 80 of 255 makes the hint background mostly transparent.
        mHintUserLottery.getBackground().setAlpha(80);

        prizeOneFrame = (FrameLayout) findViewById(R.id.prize_one);

        prizeTwoFrame = (FrameLayout) findViewById(R.id.prize_two);

        prizeThreeFrame = (FrameLayout) findViewById(R.id.prize_three);

        consoleOne = (FrameLayout) findViewById(R.id.console_one);

        consoleTwo = (FrameLayout) findViewById(R.id.console_two);

        consoleThree = (FrameLayout) findViewById(R.id.console_three);

        // The three spans below all run from index 5 to the end, so the first five characters keep
        // the default style and the rest is coloured, sized and underlined.
        SpannableString spannableString = new SpannableString("金币可通过 签到获得");

        int color = getResources().getColor(R.color.lottery_hint_txt);//字体颜色

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);

        spannableString.setSpan(foregroundColorSpan, 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 30 is in pixels, the AbsoluteSizeSpan default when no dip flag is given.
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(30);//字体大小

        spannableString.setSpan(absoluteSizeSpan, 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        UnderlineSpan underlineSpan = new UnderlineSpan();

        spannableString.setSpan(underlineSpan, 5, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSignGetTxt.setText(spannableString);

        // Three columns; showData later replaces the list through setAwards once the presenter
        // delivers it.
        adapter = new LotteryAdapter(this, prizes);

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));

        int dimen  = (int) getResources().getDimension(R.dimen.hository_item_width);

        mRecyclerView.setAdapter(adapter);

        // Each PrizeCard groups one slot's dealt card, prize image, prize frame, name label and
        // consolation frame.
        cardOne = new PrizeCard(mCardOne, mOneImage, prizeOneFrame, mItemGoodsName, consoleOne);

        cardTwo = new PrizeCard(mCardTwo, mTwoImage, prizeTwoFrame, mTwoGoodsName, consoleTwo);

        cardThree = new PrizeCard(mCardThree, mThreeImage, prizeThreeFrame, mThreeGoodsName, consoleThree);

        mGotoLottery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*隐藏用户提示*/
                fadeOutHint();
            }
        });

        mExplainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /*显示用户提示*/
                showHintUser();
            }
        });

        /*抽奖动效*/
        playIntroAnimation();
    }

    /**
     * 隐藏用户提示页面
     */
    private void fadeOutHint() {

        if (mLotteryHintUser != null) {
            // Fades the hint page out over 800 ms; only when it ends are the hint hidden and the
            // card area shown, so the two never share the screen mid-fade.
            AlphaAnimation animation = new AlphaAnimation(1, 0);
            animation.setDuration(800);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mLotteryHintUser != null) {
                        mLotteryHintUser.setVisibility(View.GONE);
                    }

                    if (mRandomCardLly != null) {
                        mRandomCardLly.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mLotteryHintUser.startAnimation(animation);
        }
    }

    /**
     * 抽奖动画
     */
    private void playIntroAnimation() {
        // Slides the award list up from 500 px below into place over 500 ms while the first card
        // starts its deal.
        listAnimator = ObjectAnimator.ofFloat(mRecyclerView, "translationY", 500f, 0f);
        listAnimator.setDuration(500);
        listAnimator.start();
        animateCardReveal(2, cardOne.cardImage);
    }

    /**
     * Deals the cards as a chain: card is the step that runs when this animation ends. Starting
     * with 2 pops in card one, its end pops in card two with 3, then card three with 4, then the
     * change button with -1, whose end matches no branch and stops the chain. With three 400 ms
     * steps, drawing is re-enabled about 1200 ms after the deal starts.
     */
    private void animateCardReveal(final int card, View target) {

        // Runs on every step, so card one is always visible and showing the card drawable,
        // whatever the target is.
        if (cardOne.cardImage != null) {
            cardOne.cardImage.setVisibility(View.VISIBLE);
            cardOne.cardImage.setImageResource(R.drawable.lottery_card);
        }
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, "scaleY", 0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, "scaleX", 0f, 1f);
        scaleSet = new AnimatorSet();
        scaleSet.play(scaleY).with(scaleX);
        scaleSet.setDuration(400);
        // BounceInterpolator makes the 0 to 1 scale overshoot-free but settle with bounces at the
        // end.
        scaleSet.setInterpolator(new BounceInterpolator());
        scaleSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                if (card == 2 && cardTwo.cardImage != null) {

                    cardTwo.cardImage.setVisibility(View.VISIBLE);
                    cardTwo.cardImage.setImageResource(R.drawable.lottery_card);
                    animateCardReveal(3, cardTwo.cardImage);
                } else if (card == 3 && cardThree.cardImage != null) {
                    cardThree.cardImage.setVisibility(View.VISIBLE);
                    cardThree.cardImage.setImageResource(R.drawable.lottery_card);
                    animateCardReveal(4, cardThree.cardImage);
                } else if (card == 4) {
                    if (mChange != null) {
                        mChange.setVisibility(View.VISIBLE);
                        animateCardReveal(-1, mChange);
                        // Clears every drawn flag only once the last card is dealt, so taps during
                        // the deal or the reset slide cannot start a draw.
                        setCardsDrawn(false);
                    }
                }
            }
        });
        scaleSet.start();
    }

    private void loadLotteryInfo() {

        presenter.loadAwards();
    }

    /**
     * 加载各种资源
     */
    private void loadResources() {

        // A local AccountApi is built here; it hides the field of the same name inside this
        // method.
        AccountApi accountApi = new AccountApi(this);

        accountApi.getResources(accountApi.getUserId(), new ResultCallback<ResourceBean>() {
            @Override
            public void onData(int code, ResourceBean bean) {

                if (!isPageDestroyed()) {

                    showResources(bean);
                }
            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    /**
     * 展示各种资源
     *
     * @param bean
     */
    private void showResources(ResourceBean bean) {

        // The server values overwrite any amounts added locally by revealAward since the last
        // refresh.
        coins = bean.getGoldCoins();

        fire = bean.getQkFire();

        stone = bean.getWsStone();

        // The labels are updated only when all four views exist, but the counters above and the
        // tips request below happen regardless.
        if (mLotteryCoins != null && mLotteryFire != null && mLotteryStone != null && mLotteryCount != null) {

            mLotteryCoins.setText(coins + " ");

            showFire(bean.getQkFire());

            showStone(bean.getWsStone());

            // Integer division: 19 coins gives 1 draw, 9 gives 0.
            lotteryCount = coins / 10;

            mLotteryCount.setText(lotteryCount + "");
        }

        // 加载用户提示
        loadTips();
    }

    private void showStone(int wsStone) {

        if (mLotteryStone != null) {

            mLotteryStone.setText(wsStone + " ");
        }

    }

    private void showFire(int fire) {

        if (mLotteryFire != null) {

            mLotteryFire.setText(fire + " ");

        }

    }

    /**
     * 绑定所有点击事件
     */
    private void bindClickListeners() {

        mLotteryBack.setOnClickListener(this);
        mCardOne.setOnClickListener(this);
        mCardTwo.setOnClickListener(this);
        mCardThree.setOnClickListener(this);
        mChange.setOnClickListener(this);
        mExplainImg.setOnClickListener(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     * 获取奖池id
     */
    @Override
    public long getAwardPoolId() {

        // Falls back to the injected field when the extra was absent; when the extra is present
        // both fields hold the same value.
        if (selectedPoolId == -1) {

            return awardPoolId;
        }

        return selectedPoolId;
    }

    /**
     * 奖池信息
     *
     * @param code 状态码
     * @param data
     */
    @Override
    public void showData(int code, BaseBean data) {

        // Assumes the presenter always delivers a ListBean; a null list leaves the adapter
        // unchanged.
        prizes = ((ListBean) data).getList();

        if (prizes != null) {

            adapter.setAwards(prizes);

        }

    }

    /**
     * 抽奖点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {

        PrizeCard prizeCard = null;

        PreferenceStore prefs = PreferenceStore.getInstance(this);

        // The three card cases differ only in which PrizeCard they choose; each logs one analytics
        // event before the shared draw checks below.
        switch (v.getId()) {
            case R.id.all_back:

                SystemUtils.getInstance().hideWithAnimation(mLotteryBack);

                finish();

                break;
            case R.id.card_one:

                prizeCard = cardOne;

                if (prefs.getBoolean("first_install", false)) {
                    MobclickAgent.onEvent(this, "NewUserDrawALotteryId");
                } else {
                    HashMap<String, String> map = new HashMap<>();

                    // The stored "awardPoolid" key marks the platform pool: a match logs a
                    // platform draw, any other pool a brand draw. A missing key reads as -1.
                    if (prefs.getLong("awardPoolid", -1) == getAwardPoolId()) {

                        map.put("type", "平台抽奖");

                    } else {

                        map.put("type", "品牌抽奖");

                    }

                    MobclickAgent.onEvent(this, "AllUserDrawALotteryId", map);
                }

                break;
            case R.id.card_two:

                prizeCard = cardTwo;

                if (prefs.getBoolean("first_install", false)) {

                    MobclickAgent.onEvent(this, "NewUserDrawALotteryId");

                } else {

                    HashMap<String, String> map = new HashMap<>();

                    if (prefs.getLong("awardPoolid", -1) == getAwardPoolId()) {

                        map.put("type", "平台抽奖");

                    } else {

                        map.put("type", "品牌抽奖");

                    }

                    MobclickAgent.onEvent(this, "AllUserDrawALotteryId", map);
                }

                break;
            case R.id.card_three:

                prizeCard = cardThree;

                if (prefs.getBoolean("first_install", false)) {

                    MobclickAgent.onEvent(this, "NewUserDrawALotteryId");

                } else {

                    HashMap<String, String> map = new HashMap<>();

                    if (prefs.getLong("awardPoolid", -1) == getAwardPoolId()) {

                        map.put("type", "平台抽奖");

                    } else {

                        map.put("type", "品牌抽奖");

                    }

                    MobclickAgent.onEvent(this, "AllUserDrawALotteryId", map);
                }

                break;
            case R.id.change:

                // Starts a new round even if the current one has draws left.
                resetCards();

                break;
            default:
                break;
        }

        // A card whose prize frame is already visible has been revealed this round and is ignored.
        if (prizeCard != null && prizeCard.cardBack.getVisibility() != View.VISIBLE) {

            // Below the cost of one draw, the tap only fetches tips, which opens the hint dialog.
            if (coins < 10) {

                loadTips();

            } else if (!prizeCard.drawn) {

                // Marked drawn and counted before the request is sent, so repeated taps while
                // waiting for the server cannot send a second draw for the same card.
                prizeCard.drawn = true;

                drawCounter++;

                if (PreferenceStore.getInstance(this).getBoolean("first_install", false)) {

                    MobclickAgent.onEvent(this, "NewUserDrawALotteryId");

                }
                MobclickAgent.onEvent(this, "AllUserDrawALotteryId");
                requestDraw(prizeCard);
            }
        }
    }

    /**
     * 显示用户提示
     */
    private void showHintUser() {

        if (mLotteryHintUser != null) {

            mLotteryHintUser.setVisibility(View.VISIBLE);

            // Scales the hint page in from nothing over 500 ms; the card area is hidden only when
            // the scale ends, the reverse of fadeOutHint.
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(mLotteryHintUser, "scaleX", 0f, 1f);

            ObjectAnimator scaleY = ObjectAnimator.ofFloat(mLotteryHintUser, "scaleY", 0f, 1f);

            AnimatorSet scaleRoundSet = new AnimatorSet();

            scaleRoundSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    if (mRandomCardLly != null) {

                        mRandomCardLly.setVisibility(View.GONE);
                    }
                }
            });

            scaleRoundSet.setDuration(500);

            scaleRoundSet.playTogether(scaleX, scaleY);

            scaleRoundSet.start();
        }
    }

    /**
     * 重置抽奖卡片
     */
    private void resetCards() {

        // Counts the next round from zero before the reset animations start.
        drawCounter = 0;

        hideCardsAndReset();

    }

    /**
     * Wobbles all nine card views for 500 ms each while the whole card row slides 800 px to the
     * right over 1000 ms. When the slide ends, the wobbles are cancelled, every card view is
     * hidden and the deal starts again from card one. If mCardParent is null, the slide never
     * starts, so neither the clearing nor the new deal happens.
     */
    private void hideCardsAndReset() {

        final ObjectAnimator animator1 = startCardAnimation(cardOne.cardImage);

        final ObjectAnimator animator2 = startCardAnimation(cardTwo.cardImage);

        final ObjectAnimator animator3 = startCardAnimation(cardThree.cardImage);

        final ObjectAnimator animator4 = startCardAnimation(cardOne.cardBack);

        final ObjectAnimator animator5 = startCardAnimation(cardTwo.cardBack);

        final ObjectAnimator animator6 = startCardAnimation(cardThree.cardBack);

        final ObjectAnimator animator7 = startCardAnimation(cardOne.consoleLayout);

        final ObjectAnimator animator8 = startCardAnimation(cardTwo.consoleLayout);

        final ObjectAnimator animator9 = startCardAnimation(cardThree.consoleLayout);

        cardShiftAnimation = new TranslateAnimation(0, 800, 0, 0);

        cardShiftAnimation.setDuration(1000);

        cardShiftAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Stops any of the nine wobbles still running when the slide ends.
                cancelAnimators(animator1, animator2, animator3, animator4, animator5, animator6,
                        animator7, animator8, animator9);

                clearCards();

                animateCardReveal(2, cardOne.cardImage);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        if (mCardParent != null) {

            mCardParent.startAnimation(cardShiftAnimation);
        }
    }

    private void cancelAnimators(ObjectAnimator animator1,
                                 ObjectAnimator animator2,
                                 ObjectAnimator animator3,
                                 ObjectAnimator animator4,
                                 ObjectAnimator animator5,
                                 ObjectAnimator animator6,
                                 ObjectAnimator animator7,
                                 ObjectAnimator animator8,
                                 ObjectAnimator animator9) {

        animator1.cancel();
        animator2.cancel();
        animator3.cancel();
        animator4.cancel();
        animator5.cancel();
        animator6.cancel();
        animator7.cancel();
        animator8.cancel();
        animator9.cancel();
    }

    /**
     * Only hides views; drawn flags stay set until the new deal ends in setCardsDrawn(false).
     */
    private void clearCards() {

        cardOne.hideViews();
        cardTwo.hideViews();
        cardThree.hideViews();
    }

    private void setCardsDrawn(boolean drawn) {
        cardOne.drawn = drawn;
        cardTwo.drawn = drawn;
        cardThree.drawn = drawn;
    }

    /**
     * Each view gets its own animator from AnimationHelper.wobble, started at once and returned so
     * hideCardsAndReset can cancel it later.
     */
    private ObjectAnimator startCardAnimation(View view) {
        ObjectAnimator objectAnimator = AnimationHelper.wobble(view);

        objectAnimator.setDuration(500);
        objectAnimator.start();
        return objectAnimator;
    }

    /**
     * 卡片翻转动画
     *
     * @param target
     * @param card
     */
    private void flipCard(final View target, final PrizeCard card, final int id, final AwardBean bean) {
        // The face image is swapped when the turn-out starts. The turn-in, from 270 to 360
        // degrees, starts when the turn-out has ended, 500 ms later, and the award is revealed
        // only when it ends after 1000 ms more.
        flipOutAnimator = ObjectAnimator.ofFloat(target, "rotationY", 0f, 90f);
        flipOutAnimator.setDuration(500);
        flipOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                card.cardImage.setImageResource(R.drawable.card_positive);
            }
        });
        flipOutAnimator.start();
        flipInAnimator = ObjectAnimator.ofFloat(target, "rotationY", 270f, 360f);
        flipInAnimator.setDuration(1000);
        flipInAnimator.setStartDelay(500);
        flipInAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                revealAward(id, card, bean);
            }
        });

        flipInAnimator.start();
    }

    /**
     * Shows the prize frame in place of the dealt card, refreshes the coin labels from coins,
     * already lowered by 10 in onAwardReceived, then applies the award by type: 1 goods, 2 coins,
     * 0 consolation, 3 stones, 4 fire. An unknown type only swaps the views. For example, 25 coins
     * becomes 15 with 1 draw shown; a type-2 award of 20 then makes 35 with 3 draws.
     */
    private void revealAward(int id, final PrizeCard card, final AwardBean bean) {

        if (card.cardBack != null && card.cardImage != null) {

            card.cardBack.setVisibility(View.VISIBLE);

            card.cardImage.setVisibility(View.GONE);
        }

        if (bean != null) {

            if (mLotteryCoins != null) {

                mLotteryCoins.setText(coins + " ");

            }

            if (mLotteryCount != null) {

                mLotteryCount.setText((coins / 10) + "");

            }

            if (bean.getAwardType() == 1) {
                // 物品头像

                if (card.prizeImage != null && card.nameText != null && card.cardImage != null) {

                    // Goods awards also get the star burst and, 800 ms later, a result dialog with
                    // the award.
                    Glide.with(this).load(bean.getPic()).into(card.prizeImage);

                    card.nameText.setText(bean.getName());

                    // 隐藏卡片正面
                    card.cardImage.setVisibility(View.GONE);

                    playStarBurst();

                    ThreadManager.postDelayed(800, new Runnable() {
                        @Override
                        public void run() {

                            // The page may have been left during the delay.
                            if (!isPageDestroyed()) {

                                new LotteryResultDialog(LotteryActivity.this, bean).show();
                            }

                        }
                    });

                }

                playGoodsSound();

            } else if (bean.getAwardType() == 2) {
                // 金币头像

                if (card.prizeImage != null && card.nameText != null) {

                    Glide.with(this).load(bean.getPic()).into(card.prizeImage);

                    card.nameText.setText(bean.getName() + " +" + bean.getAmount());
                }

                // The coin label and draw count are refreshed inside addCoins.
                addCoins(bean.getAmount());

                if (card.cardImage != null) {

                    card.cardImage.setVisibility(View.GONE);
                }

                Drawable drawable = getResources().getDrawable(R.drawable.syees);

                // Five icons fly from the prize image to the coin label, each starting after a
                // random 700 to 899 ms, so they arrive staggered rather than together.
                for (int i = 0; i < 5; i++) {

                    int delay = (int) (700 + Math.random() * 200);

                    AnimationHelper.flyAlongPath(this, mLotteryAllParent, mLotteryCoins, card.prizeImage, delay, drawable);

                }

                playCoinSound();

            } else if (bean.getAwardType() == 0) {
                // 安慰奖

                if (card.consoleLayout != null) {

                    // Consolation awards show no image or name; only the consolation frame
                    // appears.
                    card.consoleLayout.setVisibility(View.VISIBLE);

                }

                if (card.cardImage != null) {

                    card.cardImage.setVisibility(View.GONE);
                }

                playComfortSound();

            } else if (bean.getAwardType() == 3) {
                // 钻石头像

                if (card.prizeImage != null && card.nameText != null && card.cardImage != null) {

                    Glide.with(this).load(bean.getPic()).into(card.prizeImage);

                    card.nameText.setText(bean.getName() + " +" + bean.getAmount());

                    // 隐藏卡片正面
                    card.cardImage.setVisibility(View.GONE);
                }

                Drawable drawable = getResources().getDrawable(R.drawable.color_stone_icon);

                for (int i = 0; i < 5; i++) {

                    int delay = (int) (700 + Math.random() * 200);

                    // 卡片正面飞入钻石
                    AnimationHelper.flyAlongPath(this, mLotteryAllParent, mLotteryStone, card.prizeImage, delay, drawable);

                }

                playCoinSound();

                addStone(bean.getAmount());

            } else if (bean.getAwardType() == 4) {
                // 火柴头像

                if (card.prizeImage != null && card.nameText != null && card.cardImage != null) {

                    Glide.with(this).load(bean.getPic()).into(card.prizeImage);

                    card.nameText.setText(bean.getName() + " +" + bean.getAmount());

                    // 隐藏卡片正面
                    card.cardImage.setVisibility(View.GONE);
                }

                Drawable drawable = getResources().getDrawable(R.drawable.qk_fire_icon);

                for (int i = 0; i < 5; i++) {

                    int delay = (int) (700 + Math.random() * 200);

                    // 卡片正面飞入火柴
                    AnimationHelper.flyAlongPath(this, mLotteryAllParent, mLotteryFire, card.prizeImage, delay, drawable);

                }

                addFire(bean.getAmount());
            }

        }

        // After the third draw of a round, the cards are reset and dealt again 1500 ms later.
        // drawCounter is cleared by every re-deal, so each round counts its own draws.
        if (drawCounter == 3) {

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    resetCards();

                    drawCounter = 0;

                }
            }, 1500);
        }

    }

    /**
     * Two emitters with identical settings, differing only in the star drawable, each fire once
     * from the centre image so both colours mix in one burst.
     */
    private void playStarBurst() {
        com.effects.particles.ParticleEmitter starBurst = new com.effects.particles.ParticleEmitter(this, 100, R.drawable.star_pink, 800);
        starBurst.setScaleRange(0.7f, 1.3f);
        starBurst.setSpeedRange(0.1f, 0.25f);
        starBurst.setRotationSpeedRange(90, 180);
        starBurst.setFadeOut(200, new AccelerateInterpolator());
        starBurst.oneShot(mLotteryCenter, 70);
        com.effects.particles.ParticleEmitter starBurst2 = new com.effects.particles.ParticleEmitter(this, 100, R.drawable.star_white, 800);
        starBurst2.setScaleRange(0.7f, 1.3f);
        starBurst2.setSpeedRange(0.1f, 0.25f);
        starBurst2.setRotationSpeedRange(90, 180);
        starBurst2.setFadeOut(200, new AccelerateInterpolator());
        starBurst2.oneShot(mLotteryCenter, 70);
    }

    /**
     * 添加火柴
     *
     * @param amount 数量
     */
    private void addFire(int amount) {

        // Local only; the next resource refresh replaces it with the server value.
        fire += amount;

        showFire(fire);

    }

    /**
     * 添加钻石
     *
     * @param amount 钻石数量
     */
    private void addStone(int amount) {

        stone += amount;

        showStone(stone);

    }

    /**
     * 开启获得金币声音
     */
    private void playCoinSound() {

        // Every sound goes through the one AudioPlayer created in onCreate and released in
        // onDestroy.
        audioPlayer.playRaw(this, R.raw.coins, false);
    }

    /**
     * 开奖声音
     */
    public void playStartSound() {

        audioPlayer.playRaw(this, R.raw.lottery_start, false);

    }

    /**
     * 安慰奖声音
     */
    public void playComfortSound() {

        audioPlayer.playRaw(this, R.raw.comfort_prize, false);

    }

    /**
     * 获得物品声音
     */
    public void playGoodsSound() {

        audioPlayer.playRaw(this, R.raw.goods_start, false);

    }

    /**
     * 添加金币
     *
     * @param count
     */
    private void addCoins(int count) {

        // Local only: it keeps the labels in step with the award until loadResources replaces it
        // with the server value. For example, 15 coins plus 20 gives 35 and 3 draws.
        coins += count;

        mLotteryCount.setText((coins / 10) + "");

        if (mLotteryCoins != null) {
            mLotteryCoins.setText(coins + " ");
        }
    }

    /**
     * 抽奖请求
     *
     * @param prizeCard
     */
    private void requestDraw(final PrizeCard prizeCard) {

        // Uses the same pool fallback as getAwardPoolId: the injected id when the extra was
        // absent.
        new LotteryRequest(this).fetchAwards(selectedPoolId == -1 ? awardPoolId : selectedPoolId, accountApi.getUserId(), new ResultCallback() {
            @Override
            public void onData(int code, Object result) {

                if (!isPageDestroyed()) {

                    // Each of these three codes shows its toast and skips the reveal, so no coins
                    // are deducted locally; any other code is treated as success and its result
                    // cast to AwardBean.
                    if (code == 5003003) {

                        ToastUtils.show("没有抽奖活动");

                    } else if (code == 5002003) {

                        ToastUtils.show("用户不存在");

                    } else if (code == 5003004) {

                        ToastUtils.show("不够金币抽奖");

                    } else {

                        if (mLotteryCoins != null) {

                            // Shows coins before the draw's cost is taken off; revealAward writes
                            // the lowered value.
                            mLotteryCoins.setText(coins + " ");

                        }

                        onAwardReceived((AwardBean) result, prizeCard);

                    }
                }
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * 请求成功后的操作
     *
     * @param data 数据
     */
    private void onAwardReceived(AwardBean data, PrizeCard card) {
        if (data != null) {
            // 翻卡片
            String deviceBrand = SystemUtils.getInstance().getDeviceBrand();

            // Mirrors the server's charge for one draw, so the labels show it without waiting for
            // the next refresh.
            coins -= 10;

            // Every reveal receives the first card's id, whichever card was tapped; the card
            // itself travels in card.
            int id = R.id.card_one;

            // On devices whose brand matches either listed name and that run API level 24 or
            // higher, the flip animation is skipped and the award is shown at once.
            if ((deviceBrand.equalsIgnoreCase("huawei") || deviceBrand.equalsIgnoreCase("honor")) && Build.VERSION.SDK_INT >= 24) {

                revealAward(id, card, data);

            } else {

                flipCard(card.cardImage, card, id, data);
            }

        }
    }

    @Override
    protected void onDestroy() {

        // Animators that are still running are stopped and the audio player is released, so that
        // no listener callbacks run after the views are gone. Their listeners go first, because a
        // cancel also ends an animation, which would deal the next card or reveal the award.
        super.onDestroy();

        // The list slide and the flip-out have no end listeners, and the flip-out's start listener
        // has already run, so cancelling them is enough.
        if (listAnimator != null) {

            listAnimator.cancel();
        }

        if (cardShiftAnimation != null) {

            cardShiftAnimation.setAnimationListener(null);
            cardShiftAnimation.cancel();
        }

        if (scaleSet != null) {

            scaleSet.removeAllListeners();
            scaleSet.cancel();
        }

        if (flipInAnimator != null) {

            flipInAnimator.removeAllListeners();
            flipInAnimator.cancel();
        }

        if (flipOutAnimator != null) {

            flipOutAnimator.cancel();
        }

        if (audioPlayer != null) {

            audioPlayer.release();
        }
    }

    /**
     * 卡片类
     */
    public class PrizeCard {
        /**
         * The dealt card picture: it shows the card drawable while face down, is swapped to the
         * card front in flipCard and is hidden when the award is revealed.
         */
        public ImageView cardImage = null;
        public ImageView prizeImage = null;
        /**
         * The prize frame shown on reveal; its visibility also tells onClick whether the card was
         * already revealed this round.
         */
        public FrameLayout cardBack = null;
        public TextView nameText = null;
        public FrameLayout consoleLayout = null;
        public boolean drawn = false;

        public PrizeCard(ImageView cardImage, ImageView prizeImage, FrameLayout cardBack, TextView nameText, FrameLayout consoleLayout) {
            this.cardImage = cardImage;
            this.prizeImage = prizeImage;
            this.cardBack = cardBack;
            this.nameText = nameText;
            this.consoleLayout = consoleLayout;
        }

        /**
         * Hides the card, prize frame and consolation frame before a new deal; the prize image,
         * name text and drawn flag are left as they are.
         */
        public void hideViews() {
            cardBack.setVisibility(View.GONE);
            cardImage.setVisibility(View.GONE);
            consoleLayout.setVisibility(View.GONE);
        }
    }
}
