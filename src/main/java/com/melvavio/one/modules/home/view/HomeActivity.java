/*
 * Hosts the main screen: a pager of brand-zone, video, game and, when enabled, toy fragments; a
 * bottom tab bar whose icons follow the selected page; a top bar with the user's name, level,
 * progress arc and resource balances; and a slide-out panel of lottery, sign-in and task
 * shortcuts. onCreate must set up services and startTab before initTopBar, because setupViewPager,
 * which initTopBar calls, reads startTab and toyEnabled. A GiftPresenter fetches data and answers
 * through the HomeView callbacks (showResource, showSignHint, showTaskHint, showMessage), which
 * update views and the hint flags. The panel's open state lives in pegasusExpanded: the panel
 * button toggles it, a touch outside the panel clears it, and it decides which idle animation the
 * button plays. EventBus events and child-activity results trigger user-info refreshes, the login
 * screen or tab switches.
 */
package com.melvavio.one.modules.home.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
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
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.ActivityStackManager;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.GifLoader;
import com.melvavio.one.Utils.GlideCacheManager;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.lib.media.AudioPlayer;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.brandzone.view.BrandZoneFragment;
import com.melvavio.one.modules.game.view.GameFragment;
import com.melvavio.one.modules.home.adapter.FragmentPagerAdapter;
import com.melvavio.one.modules.home.animation.HomeAnimator;
import com.melvavio.one.modules.home.presenter.GiftPresenter;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.operation.sign.view.SignItActivity;
import com.melvavio.one.modules.operation.task.view.TaskActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;
import com.melvavio.one.modules.personal.account.bean.SetupBean;
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.melvavio.one.modules.personal.account.view.LoginOtherAccountActivity;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.modules.toy.view.ToyFragment;
import com.melvavio.one.modules.video.view.VideoFragment;
import com.melvavio.one.receiver.EventMessage;
import com.melvavio.one.receiver.TextValue;
import com.melvavio.one.widget.NoScrollViewPager;
import com.melvavio.one.widget.StrokeTextView;
import com.melvavio.one.widget.dialog.SurpriseDialog;
import com.melvavio.one.widget.progressbar.ArcProgress;
import com.lzy.okserver.download.DownloadService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@Route(path = "/home/open")
public class HomeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View
        .OnClickListener, HomeView {
    /**
     * Request code matched in onActivityResult: with LOTTERY_RESULT_CODE the returned intent's
     * user extras go to applyLoginResult, and with REFRESH_RESULT_CODE the user info is fetched
     * again.
     */
    private static final int ACTIVITY_REQUEST_CODE = 20170;
    public static final int LOTTERY_RESULT_CODE = 20171;
    public static final int REFRESH_RESULT_CODE = 20172;
    /**
     * Result codes a child activity can return to move the pager to the video page (1) or the game
     * page (2); the second switch in onActivityResult checks them whatever the request code was.
     */
    public static final int SWITCH_VIDEO_TAB_CODE = 201708110;
    public static final int SWITCH_GAME_TAB_CODE = 201708111;

    /**
     * Start page index, expected to be 0 to 3; the router injector fills it from the "code" extra,
     * then initBaseServices reads that extra again with a default of 1.
     */
    @Autowired
    int startTab;

    @BindView(R.id.main_viewpager)
    NoScrollViewPager mMainViewpager;

    @BindView(R.id.tab_brandzone)
    ImageView mTabBrandzone;
    @BindView(R.id.tab_video)
    ImageView mTabVideo;
    @BindView(R.id.tab_scan)
    GifImageView mTabScan;
    @BindView(R.id.tab_game)
    ImageView mTabGame;
    @BindView(R.id.tab_toy)
    ImageView mTabToy;

    @BindView(R.id.home_ll)
    LinearLayout mHomeLl;
    @BindView(R.id.test)
    TextView mTest;

    @BindView(R.id.tab_main_gold)
    TextView mTabMainGold;
    @BindView(R.id.tab_main_tone)
    TextView mTabMainTone;
    @BindView(R.id.tab_main_godfire)
    TextView mTabMainGodfire;

    @BindView(R.id.tab_my_center)
    LinearLayout mTabMyCenter;
    @BindView(R.id.arcprogress)
    ArcProgress mArcprogress;
    @BindView(R.id.user_head_image)
    CircleImageView mUserHeadImage;
    @BindView(R.id.tab_name)
    TextView mTabName;
    @BindView(R.id.tab_main_leve)
    StrokeTextView mTabMainLeve;
    @BindView(R.id.cloud_pegasus)
    ImageView mCloudPegasus;
    @BindView(R.id.home_surprise)
    ImageView mPegasus;
    @BindView(R.id.home_pegasus_content)
    RelativeLayout mHomePegasusContent;
    @BindView(R.id.home_luckdraw)
    ImageView mHomeLuckdraw;
    @BindView(R.id.home_sign)
    ImageView mHomeSign;
    @BindView(R.id.home_reward)
    ImageView mHomeReward;
    @BindView(R.id.cloud_luckdraw)
    ImageView mCloudLuckdraw;
    @BindView(R.id.cloud_sign)
    ImageView mCloudSign;
    @BindView(R.id.cloud_reward)
    ImageView mCloudReward;

    /**
     * Read from the "switchConf" preference; decides whether a fourth (toy) page and its tab
     * exist.
     */
    private boolean toyEnabled;

    private AudioPlayer soundPlayer;
    private HomeAnimator homeAnimator = new HomeAnimator();
    /**
     * The three pending-hint flags that updatePegasusVisibility combines: any one of them true
     * while the panel is closed makes the button jump.
     */
    private boolean hasSignReward = false;
    private boolean luckdrawAvailable = false;
    private boolean hasRewardTask = false;
    /**
     * True while the shortcut panel is slid open; onClick, collapsePegasus and
     * updatePegasusVisibility all read it.
     */
    private Boolean pegasusExpanded = false;

    private AccountApi accountApi;
    private PreferenceStore prefs;
    private GiftPresenter homePresenter;
    private int currentTab = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);

        soundPlayer= new AudioPlayer();

        // Must run before selectTab and initTopBar, since it sets startTab and toyEnabled, which
        // they read.
        initBaseServices();
        initHomePresenter();
        // Marks the start tab before the pager exists (a new pager set to page 0 fires no
        // onPageSelected); the pager's onPageSelected updates the icons whenever its page changes.
        selectTab(startTab);
        initTopBar();

        loadHomeData();
        bindClickListeners();
        initDownloadDir();
        // At this point all three hint flags are still false, so the button starts bouncing until
        // the presenter reports a pending sign, task or lottery hint.
        refreshPegasus();
    }

    private void refreshPegasus() {
        updatePegasusVisibility();
    }
    private void initDownloadDir() {
        // Download targets go to a folder under the external storage root.
        DownloadService.getDownloadManager().setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath() + "/aaa/");
    }

    private void initBaseServices() {
        EventBus.getDefault().register(this);
        ARouter.getInstance().inject(this);
        // Overwrites the injected value with the same extra, so a launch without "code" opens page
        // 1 (video), not 0.
        startTab = getIntent().getIntExtra("code",1);

        accountApi = new AccountApi(this);
        prefs = PreferenceStore.getInstance(this);
        // Missing preference means false, giving a three-page pager with the toy tab hidden.
        toyEnabled = prefs.getBoolean("switchConf", false);
    }

    private void loadHomeData() {
        requestHomeData();
    }

    private void logUserId() {
        AccountApi accountApi = new AccountApi(this);
        long userId = accountApi.getUserId();
        Log.e("hehe","userId=" + userId);
    }

    private void initHomePresenter() {
        homePresenter = new GiftPresenter(this);
    }

    private void requestHomeData() {
        homePresenter.checkGift(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so the touch reaches the views as usual; the bounds test below only
        // adds a collapse and never changes the returned value.
        boolean ret = super.dispatchTouchEvent(ev);

        int[] location = new int[2];
        // Raw screen coordinates are compared with the panel's on-screen origin. Example: a panel
        // at (600, 300) that is 200 by 400 px; a touch at x = 550 lies left of it and collapses
        // the panel, while x = 600 (the edge itself) counts as inside. Every later move event
        // outside the panel calls collapsePegasus again, which does nothing once pegasusExpanded
        // is false.
        mHomePegasusContent.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();

        // 点击功能区以外的位置时收起功能区
        if (x < location[0] || x > location[0] + mHomePegasusContent.getWidth()
                || y < location[1] || y > location[1] + mHomePegasusContent.getHeight()) {
            collapsePegasus();
        }
        return ret;
    }


    /**
     * 显示获奖弹窗，确认后刷新用户信息
     * @param msg
     */
    @Override
    public void showMessage(String msg) {
        final SurpriseDialog dialog=new SurpriseDialog(this,msg);

        // Confirming the dialog refetches the user so the new reward shows in the top bar, then
        // closes it.
        dialog.setClickListener(new SurpriseDialog.SurpriseClickListener() {
            @Override
            public void onSurpriseClick(final SurpriseDialog surpriseDialog) {
                refreshUserInfo();
                dialog.dismiss();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        dialog.show();
    }

    @Override
    public void showLoading() {
    }

    //刷新资源
    @Override
    public void showResource(ResourceBean bal) {

        // A null balance leaves the old values; each view is null-checked on its own, and the
        // numbers are turned into text by concatenation with "".
        if (bal != null) {
            if (mTabMainGodfire != null) {
                mTabMainGodfire.setText("" + bal.getQkFire());
            }
            if (mTabMainGold != null) {
                mTabMainGold.setText("" + bal.getGoldCoins());
            }
            if (mTabMainTone != null) {
                mTabMainTone.setText("" + bal.getWsStone());
            }
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showSignHint(boolean active) {
        // The flag is stored before updatePegasusVisibility so the new value decides the button
        // animation.
        hasSignReward = active;
        if (active) {
            if (mHomeSign != null) {
                mHomeSign.setImageResource(R.drawable.main_sign_has);
            }
        } else {
            if (mHomeSign != null) {
                mHomeSign.setImageResource(R.drawable.main_sign);
            }
        }
        updatePegasusVisibility();
    }

    private void updatePegasusVisibility() {
        // The button bounces when nothing is pending or the panel is already open, and jumps only
        // when the panel is closed and at least one of sign, lottery or task is pending. Example:
        // hasRewardTask true with the panel closed gives a jump; after the panel opens, the same
        // flags give a bounce.
        if (!(hasSignReward || luckdrawAvailable || hasRewardTask) || pegasusExpanded) {
            homeAnimator.startBounce(mPegasus);
        } else {
            homeAnimator.startJump(mPegasus);
        }
        // The button's cloud floats whichever animation the button got.
        homeAnimator.startFloat(mCloudPegasus, true);
    }

    @Override
    public void showTaskHint(boolean active) {
        hasRewardTask = active;
        if (active) {
            if (mHomeReward != null) {
                mHomeReward.setImageResource(R.drawable.main_reward_has);
            }
        } else {
            if (mHomeReward != null) {
                mHomeReward.setImageResource(R.drawable.main_reward);
            }
        }
        updatePegasusVisibility();
    }

    private void initTopBar() {
        // Tilts the level arc by -30 degrees before the pager and labels are set up.
        mArcprogress.setRotation(-30);
        setupViewPager();

        // 根据服务器地址显示当前环境
        switch ("http://api.demo.example") {
            case "http://203.0.113.10:9020"://开发环境
                mTest.setText("开发环境");
                break;
            case "http://203.0.113.10:9080"://测试环境
                mTest.setText("测试环境");
                break;
            default://现网
                mTest.setText("线上环境");
                mTest.setVisibility(View.GONE);

                break;
        }
        mTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The scan tab shows an animated GIF loaded from a drawable resource instead of a static
        // icon.
        GifDrawable gifDrawable = GifLoader.getInstance().loadFromResource(R.drawable.ic_scaning);
        mTabScan.setImageDrawable(gifDrawable);
    }

    private void bindClickListeners() {
        mTabVideo.setOnClickListener(this);
        mTabGame.setOnClickListener(this);
        mTabToy.setOnClickListener(this);
        mTabScan.setOnClickListener(this);
        mTabMyCenter.setOnClickListener(this);
        mPegasus.setOnClickListener(this);
        mTabBrandzone.setOnClickListener(this);

        // Returning false leaves the touch unconsumed, so the click listener set above still
        // fires.
        mPegasus.setOnTouchListener((v, event) -> {
                    return false;
                }
        );
        mHomeLuckdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lottery icon drops its highlight on tap; showUserInfo sets it again on the
                // next refresh if the conditions still hold.
                mHomeLuckdraw.setImageResource(R.drawable.main_luckdraw);
                // -1 is passed as is when no pool id is stored.
                long awardPoolId = prefs.getLong("awardPoolid", -1);
                Intent intent = new Intent(HomeActivity.this, LotteryActivity.class);
                intent.putExtra("awardPoolId", awardPoolId);
                startActivity(intent);
                collapsePegasus();
                MobclickAgent.onEvent(HomeActivity.this, "ClickLotteryFunctionId");
                //功能入口统计:抽奖
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "功能入口");
                MobclickAgent.onEvent(HomeActivity.this, "ClickPlatformLotteryId", map);
            }
        });
        mHomeSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeSign.setImageResource(R.drawable.main_sign);
                Intent intent = new Intent(HomeActivity.this, SignItActivity.class);
                startActivity(intent);
                collapsePegasus();

                // New-user events fire only while "first_install" is true; onDestroy sets it to
                // false.
                PreferenceStore prefs = PreferenceStore.getInstance(HomeActivity.this);
                if (prefs.getBoolean("first_install", false)) {
                    MobclickAgent.onEvent(HomeActivity.this, "NewUserCheckedId");
                }
                //功能入口统计:全部用户签到
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "功能入口");
                MobclickAgent.onEvent(HomeActivity.this, "AllUserCheckedId", map);
            }
        });
        mHomeReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeReward.setImageResource(R.drawable.main_reward);
                Intent intent = new Intent(HomeActivity.this, TaskActivity.class);
                // Request 2017 matches no case in the first switch of onActivityResult, so only
                // this activity's result code, in the second switch, has an effect.
                startActivityForResult(intent, 2017);
                collapsePegasus();

                PreferenceStore prefs = PreferenceStore.getInstance(HomeActivity.this);
                if (prefs.getBoolean("first_install", false)) {
                    MobclickAgent.onEvent(HomeActivity.this, "NewUserClickTaskId");
                }
                //功能入口统计:全部用户领取任务
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "功能入口");
                MobclickAgent.onEvent(HomeActivity.this, "AllUserClickTaskId", map);
            }
        });
    }


    private void setupViewPager() {
        // Adding order fixes the page indices 0 brand zone, 1 video, 2 game, 3 toy, which the tab
        // clicks, selectTab and the result-code switches all rely on.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new BrandZoneFragment());

        fragments.add(new VideoFragment());
        fragments.add(new GameFragment());
        if (toyEnabled) {
            fragments.add(new ToyFragment());
            mTabToy.setVisibility(View.VISIBLE);
        } else {
            mTabToy.setVisibility(View.GONE);
        }

        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(),
                fragments);
        mMainViewpager.setAdapter(adapter);
        // The limit equals the page count (3 or 4), so every fragment is kept and none is rebuilt
        // when switching tabs.
        mMainViewpager.setOffscreenPageLimit(fragments.size());

        mMainViewpager.addOnPageChangeListener(this);
        // Values outside 0 to 3 leave the pager on page 0, while selectTab, called earlier with
        // the same value, highlighted no tab.
        if (startTab == 0) {
            mMainViewpager.setCurrentItem(0, false);
        } else if (startTab == 1) {
            mMainViewpager.setCurrentItem(1, false);
        } else if (startTab == 2) {
            mMainViewpager.setCurrentItem(2, false);
        }else if (startTab == 3) {
            mMainViewpager.setCurrentItem(3, false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Animations stop while the screen is hidden; onResume restarts them through
        // showPegasusAfterDelay(0), whose end callback calls updatePegasusVisibility.
        homeAnimator.cancelAll();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no delay, the panel fades in and slides back to its rest position on every resume.
        showPegasusAfterDelay(0);

        refreshUserInfo();
        homePresenter.loadBalance();
        homePresenter.loadSignState();
        // Sign and balance are requested at once; the task state follows one second later.
        ThreadManager.postDelayed(1000, new Runnable() {
            @Override
            public void run() {
                homePresenter.loadTaskState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_surprise:
                // Opening branch: the flag is set before the slide starts, so a touch outside
                // during the slide already collapses the panel.
                if (pegasusExpanded == false) {
                    Animator.AnimatorListener animExpanded = new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            // The button takes no clicks while the slide runs and gets its
                            // listener back when the slide ends or repeats.
                            mPegasus.setOnClickListener(null);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mPegasus.setOnClickListener(HomeActivity.this);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {
                            mPegasus.setOnClickListener(HomeActivity.this);
                        }
                    };
                    pegasusExpanded = true;
                    // Moves the panel content left by exactly its width to reveal the shortcuts.
                    homeAnimator.translateX(mHomePegasusContent, -getResources().getDimension(R.dimen
                            .pegasuscontent_width), animExpanded);
                    // Starts the idle animations of the button and the three shortcuts; the button
                    // bounces since the panel is now open.
                    resetCloudIcons(1000);

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "展开");
                    MobclickAgent.onEvent(this, "ClickFunctionEntranceId", map);
                } else {
                    // Closing branch: the content slides left by the screen width plus the panel
                    // width, e.g. 1080 + 300 gives -1380 px, then showPegasusAfterDelay waits that
                    // slide's duration before sliding it back in from the right.
                    DisplayMetrics metrics = DensityUtils.getDisplayMetrics(this);
                    int screenWidth = metrics.widthPixels;
                    final Animator.AnimatorListener animUnexpanded = new Animator
                            .AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            mPegasus.setOnClickListener(null);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            mPegasus.setOnClickListener(HomeActivity.this);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            mPegasus.setOnClickListener(HomeActivity.this);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    };
                    pegasusExpanded = false;

                    Animator slowAnim = homeAnimator.translateXSlow(mHomePegasusContent, -(screenWidth +
                            getResources().getDimension(R.dimen.pegasuscontent_width)), animUnexpanded);
                    showPegasusAfterDelay(slowAnim.getDuration());

                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "收起");
                    MobclickAgent.onEvent(this, "ClickFunctionEntranceId", map);
                }
                break;
            //扫码点击事件
            case R.id.tab_scan:
                playClickSound();
                //主页_扫码
                MobclickAgent.onEvent(this, "MainpageSweepId");
                startScan();
                break;
            //我的点击事件
            case R.id.tab_my_center:
                playClickSound();
                Intent intent = new Intent(this, MeActivity.class);
                intent.putExtra("exp", mTabMainLeve.getText().toString());
                startActivity(intent);
                //主页_我的 统计
                MobclickAgent.onEvent(this, "MindDetailId");
                break;
            //主题专区点击事件，
            case R.id.tab_brandzone:
                // Glide's memory cache is cleared on every tab tap, before switching page.
                GlideCacheManager.getInstance().clearMemory(this);
                playClickSound();
                // No smooth scroll; the pager's onPageSelected then moves the highlight via
                // selectTab. Tapping the tab of the page already shown fires no page event and
                // leaves the icons as they are.
                mMainViewpager.setCurrentItem(0, false);
                //主页-点击品牌专区统计
                MobclickAgent.onEvent(this, "MainPageClickThemeId");
                break;
            //视频点击事件
            case R.id.tab_video:
                GlideCacheManager.getInstance().clearMemory(this);
                playClickSound();
                mMainViewpager.setCurrentItem(1, false);
                //主页_点击视频
                MobclickAgent.onEvent(this, "MainpageClickVideoId");
                break;
            case R.id.tab_game:
                GlideCacheManager.getInstance().clearMemory(this);
                playClickSound();
                // Page 2 exists whatever toyEnabled is, since the pager always has at least three
                // pages.
                mMainViewpager.setCurrentItem(2, false);
                //主页_游戏
                MobclickAgent.onEvent(this, "MainpageGameId");
                break;
            case R.id.tab_toy:
                GlideCacheManager.getInstance().clearMemory(this);
                playClickSound();
                // Page 3 exists only when toyEnabled; otherwise this tab is GONE and takes no
                // taps.
                mMainViewpager.setCurrentItem(3, false);
                //玩具
                MobclickAgent.onEvent(this, "MainpageToyId");
                break;

            default:
                break;
        }
    }


    private void playClickSound() {
        soundPlayer.playRaw(this, R.raw.home_click, false);
    }

    private void collapsePegasus() {
        // Does nothing when the panel is already closed, so repeated outside touches start no more
        // fades.
        if (pegasusExpanded == true) {
            // Fades the content out over 500 ms; the delayed call below waits the same 500 ms,
            // then fades it back in and slides it in from the right.
            ObjectAnimator.ofFloat(mHomePegasusContent, "alpha", 1.0f, 0.0f).setDuration(500)
                    .start();
            showPegasusAfterDelay(500);
            pegasusExpanded = false;
        }
    }

    private void showPegasusAfterDelay(long delayMillis) {
        // Runs after delayMillis through ThreadManager, so the screen width and panel width are
        // read when it fires, not when it is posted.
        ThreadManager.postDelayed(delayMillis, new Runnable() {
            @Override
            public void run() {
                DisplayMetrics metrics = DensityUtils.getDisplayMetrics(HomeActivity.this);
                int screenWidth = metrics.widthPixels;

                ObjectAnimator.ofFloat(mHomePegasusContent, "alpha", 0.0f, 1.0f).setDuration
                        (100).start();

                // Starts the content one panel width to the right of its rest position and slides
                // it to 0 over 800 ms, covering both the collapse fade and the slide-off in
                // onClick.
                ObjectAnimator animator = ObjectAnimator.ofFloat(mHomePegasusContent,
                        "translationX", getResources().getDimension(R.dimen.pegasuscontent_width),
                        0f);
                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Once the content is back in place, the button animation is chosen again
                        // from the current flags and pegasusExpanded.
                        updatePegasusVisibility();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                animator.setDuration(800).start();
            }
        });
    }

    /**
     * Restarts the idle animations of the button, its cloud, and each of the three shortcuts with
     * its cloud.
     */
    private void resetCloudIcons(int duration) {
        homeAnimator.startBounce(mPegasus);
        homeAnimator.startFloat(mCloudPegasus, true);
        homeAnimator.startSwayLeft(mHomeReward);
        homeAnimator.startFloat(mCloudReward, false);
        homeAnimator.startWave(mHomeSign);
        homeAnimator.startFloat(mCloudSign, true);
        homeAnimator.startSwayRight(mHomeLuckdraw);
        homeAnimator.startFloat(mCloudLuckdraw, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeEvent(TextValue user) {
        // Any TextValue event with a non-null value refetches the user for the top bar.
        if (user.getValue() != null) {
            refreshUserInfo();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sessionPassEvent(EventMessage message) {
        // Only type 1 is handled: a toast, a setup request whose results are ignored, then the
        // login screen opened in login mode.
        switch (message.getType()) {
            case 1:
                ToastUtils.showRes(R.string.request_login);
                // accountApi is normally set in initBaseServices; it is created here again if it
                // is still null.
                if (accountApi == null) {
                    accountApi = new AccountApi(this);
                }
                accountApi.initSetup(new ResultCallback<SetupBean>() {
                    @Override
                    public void onData(int code, SetupBean setupBean) {
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                    }
                });
                Intent intent = new Intent(this, LoginOtherAccountActivity.class);
                intent.putExtra("isRegister", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void startScan() {
        ScanDispatcher.startScan(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the sharing SDK first, before the code switches.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        // First switch: by request code; requests with code 49374 are handed to ScanDispatcher.
        switch (requestCode) {
            case ACTIVITY_REQUEST_CODE:
                if (resultCode == LOTTERY_RESULT_CODE) {
                    applyLoginResult(data);
                } else if (resultCode == REFRESH_RESULT_CODE) {
                    refreshUserInfo();
                }
                break;
            case 49374:
                ScanDispatcher.handleActivityResult(this, requestCode, resultCode, data);
                break;
            default:
                break;
        }

        // Second switch: by result code alone. Example: TaskActivity (request 2017) returning
        // SWITCH_GAME_TAB_CODE shows the game page.
        switch (resultCode) {
            case SWITCH_VIDEO_TAB_CODE:
                if (mMainViewpager != null) {
                    mMainViewpager.setCurrentItem(1, false);
                }
                break;
            case SWITCH_GAME_TAB_CODE:
                if (mMainViewpager != null) {
                    mMainViewpager.setCurrentItem(2, false);
                }
                break;
            default:
                break;
        }
    }

    private void applyLoginResult(Intent data) {
        String username = data.getStringExtra("username");
        String userexp = data.getStringExtra("userexp");
        String userHead = data.getStringExtra("avatarUrl");
        // The ratio is scaled and truncated to a whole percent: 0.456 gives 45; a missing extra
        // gives 0.
        double nextLevelRatio = data.getDoubleExtra("nextLevelRatio", 0);
        // The name is also saved under "user_name" before the views are updated.
        PreferenceStore.getInstance(this).setString("user_name", username);
        if (mTabName != null) {
            mTabName.setText(username);
        }
        if (mTabMainLeve != null) {
            mTabMainLeve.setText(userexp);
        }
        if (mArcprogress != null) {
            mArcprogress.setProgress((int) (nextLevelRatio * 100));
        }
        if (mUserHeadImage != null) {
            Glide.with(this).load(userHead).into(mUserHeadImage);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void refreshUserInfo() {
        // Asynchronous: the views are updated only in the callback, and errors leave the top bar
        // unchanged.
        accountApi.getUser(accountApi.getUserId(), new ResultCallback<UserBean>() {
            @Override
            public void onData(int code, UserBean user) {
                // Drops a reply that arrives after the page is destroyed, so views and Glide are
                // not touched then.
                if (!isPageDestroyed()) {
                    showUserInfo(user);
                }
            }

            @Override
            public void onError(int code, String errMsg) {
            }
        });
    }

    private void showUserInfo(UserBean user) {
        // A missing nickname counts as no data: nothing is updated, not even the lottery flag.
        if (user == null || user.getNickName() == null) {
            return;
        }
        if (mTabName != null) {
            mTabName.setText(user.getNickName() + "");
        }
        if (mTabMainLeve != null) {
            mTabMainLeve.setText(user.getLevel() + "");
        }
        if (mArcprogress != null) {
            // Same scaling as applyLoginResult: a ratio of 0.8 gives 80.
            mArcprogress.setProgress((int) (user.getNextLevelRatio() * 100));
        }
        if (mUserHeadImage != null) {
            Glide.with(this).load(user.getAvatarUrl()).into(mUserHeadImage);
        }
        int gold = user.getGoldCoins();
        // The lottery is flagged only with more than 10 gold and a stored pool id. Example: 11
        // gold with pool id 5 gives the highlighted icon; exactly 10 gold, or no stored pool (-1),
        // gives the plain one.
        long awardPoolId = prefs.getLong("awardPoolid", -1);
        if (gold > 10 && awardPoolId != -1) {
            luckdrawAvailable = true;
            mHomeLuckdraw.setImageResource(R.drawable.main_luckdraw_has);
            // Only the available case re-picks the button animation; the else branch changes the
            // flag and icon only.
            updatePegasusVisibility();
        } else {
            luckdrawAvailable = false;
            if (mHomeLuckdraw != null) {
                mHomeLuckdraw.setImageResource(R.drawable.main_luckdraw);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Called by the pager for swipes and for setCurrentItem calls that change the page, so the
        // tab icons always follow the page shown.
        selectTab(position);
    }

    private void resetTabIcons() {
        mTabBrandzone.setImageResource(R.drawable.tab_brandzone_ic_normal);
        mTabVideo.setImageResource(R.drawable.tab_video_ic_normal);
        mTabGame.setImageResource(R.drawable.tab_game_ic_normal);
        mTabToy.setImageResource(R.drawable.tab_toy_ic_normal);
    }

    private void selectTab(int position) {
        // Every icon is reset first, so exactly one tab is highlighted for 0 to 3 and none for any
        // other position.
        resetTabIcons();
        switch (position) {
            case 0:
                mTabBrandzone.setImageResource(R.drawable.tab_brandzone_ic_selected);
                break;
            case 1:
                mTabVideo.setImageResource(R.drawable.tab_video_ic_selected);
                break;
            case 2:
                mTabGame.setImageResource(R.drawable.tab_game_ic_selected);
                break;
            case 3:
                mTabToy.setImageResource(R.drawable.tab_toy_ic_selected);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void showMessage(int code, String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Uses the application context to clear "first_install", so the new-user sign and task
        // events stop in later sessions unless something sets it again.
        PreferenceStore prefs = PreferenceStore.getInstance(MyApplication.getAppContext());
        prefs.setBoolean("first_install", false);
        // Animations are cancelled and the sound player released after EventBus unregistration;
        // onCreate creates the player, but it is still null-checked here.
        homeAnimator.cancelAll();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    @Override
    public void onBackPressed() {
        ActivityStackManager manager = ActivityStackManager.getInstance();
        // Back is handed to ActivityStackManager, and super is not called, so this method does not
        // finish the activity itself.
        manager.handleBackPressed();
    }

    @Override
    public void showEmpty() {
    }

    @Override
    public void showData(int code, BaseBean data) {

    }
}
