/*
 * Builds the personal-center screen from the activity_me layout: ButterKnife fills the view
 * fields, a pager holds one fragment per tab constant, and a RecyclerView lists the download
 * manager's tasks. Tab headers and pager stay in step through onPageSelected, which clears every
 * header with resetTabs and then highlights one with selectTab; header clicks only move the pager.
 * The user header is refreshed on every onResume by an asynchronous account request, and its
 * callback draws name, level, progress and avatar. The activity registers itself on the download
 * executor in onCreate and removes itself in onDestroy. In between, it reports with toasts whether
 * every listed task finished.
 */
package com.melvavio.one.modules.personal;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.GifLoader;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.game.adapter.DownloadRecycle;
import com.melvavio.one.modules.home.adapter.FragmentPagerAdapter;
import com.melvavio.one.modules.operation.task.dialog.TaskDialog;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.melvavio.one.modules.personal.account.view.AccountManagerFragment;
import com.melvavio.one.modules.personal.account.view.AccountNullFragment;
import com.melvavio.one.modules.personal.award.view.AwardFragment;
import com.melvavio.one.modules.personal.history.view.GameHistoryFragment;
import com.melvavio.one.modules.personal.history.view.VideoHistoryFragment;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;
import com.melvavio.one.modules.personal.property.view.PropertyFragment;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.widget.NoScrollViewPager;
import com.melvavio.one.widget.SpringProgressView;
import com.lzy.okserver.task.ExecutorWithListener;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Hosts the personal-center screen: a header of tabs over a six-page pager, a list of download
 * tasks, and the user's name, level and avatar. It also receives the download manager's
 * all-finished callback through onAllTaskEnd().
 */
public class MeActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, ExecutorWithListener.OnAllTaskEndListener{

    /**
     * Page indexes of the pager. Each value must equal the position of its fragment in
     * setupViewPager's list, because onCreate, onClick and selectTab pass these values straight to
     * setCurrentItem or switch on them. TAB_MANAGER and TAB_ACCOUNT_NULL share one header, so five
     * headers serve six pages.
     */
    private static final int TAB_TOY_CHEST = 0;
    private static final int TAB_PRIZE = 1;//奖励页面
    private static final int TAB_ANIMATOR = 2;//动画页面
    private static final int TAB_MANAGER = 3;//账号管理
    private static final int TAB_ACCOUNT_NULL = 4;//注册页面
    private static final int TAB_GAME_HISTORY = 5;
    /**
     * Read from the intent extra "code" in onCreate, with 2 as the default; it picks the page that
     * onCreate applies last.
     */
    private int requestCode;

    @BindView(R.id.center_game_icon)
    ImageView mCenterGameIcon;
    @BindView(R.id.center_game_name)
    TextView mCenterGameName;
    @BindView(R.id.center_progress_size)
    TextView mCenterProgressSize;
    @BindView(R.id.center_all_size)
    TextView mCenterAllSize;
    @BindView(R.id.progressBar)
    SpringProgressView mProgressBar;
    @BindView(R.id.center_deleter)
    TextView mCenterDeleter;
    @BindView(R.id.download_game)
    LinearLayout mDownloadGame;
    @BindView(R.id.already_prize_text)
    TextView mAlreadyPrizeText;
    @BindView(R.id.already_prize_view)
    View mAlreadyPrizeView;
    @BindView(R.id.already_getprize_lly)
    LinearLayout mAlreadyGetprizeLly;
    @BindView(R.id.already_animator_text)
    TextView mAlreadyAnimatorText;
    @BindView(R.id.already_animator_view)
    View mAlreadyAnimatorView;
    @BindView(R.id.already_animator_lly)
    LinearLayout mAlreadyAnimatorLly;
    @BindView(R.id.my_center_view_page)
    NoScrollViewPager mViewpager;
    @BindView(R.id.me_back)
    ImageView mMeBack;
    @BindView(R.id.me_scan)
    GifImageView mMeScan;
    @BindView(R.id.toy_chest_text)
    TextView mToyChestText;
    @BindView(R.id.toy_chest_view)
    View mToyChestView;
    @BindView(R.id.toy_chest_lly)
    LinearLayout mToyChestLly;
    @BindView(R.id.my_manager_text)
    TextView mMyManagerText;
    @BindView(R.id.my_manager_view)
    View mMyManagerView;
    @BindView(R.id.my_manager_lly)
    LinearLayout mMyManagerLly;
    @BindView(R.id.my_tab_name)
    TextView mMyTabName;
    @BindView(R.id.my_tab_exp)
    TextView mMyTabExp;
    @BindView(R.id.exp_tv)
    TextView mExpTv;
    @BindView(R.id.press_register)
    TextView mPressRegister;
    @BindView(R.id.content_rl)
    RelativeLayout mContentRl;
    @BindView(R.id.content_register)
    LinearLayout mContentRegister;
    @BindView(R.id.user_progress)
    ProgressBar mUserProgress;
    @BindView(R.id.header_icon_user)
    CircleImageView mHeaderIconUser;
    @BindView(R.id.already_game_text)
    TextView mAlreadyGameText;
    @BindView(R.id.already_game_view)
    View mAlreadyGameView;
    @BindView(R.id.already_game_lly)
    LinearLayout mAlreadyGameLly;
    @BindView(R.id.thanks_btn)
    ImageView mThanksBtn;
    /**
     * Holds the latest dialog from showTaskDialog. Its cancel listener reads this field, not the
     * instance it was built with.
     */
    private TaskDialog taskDialog;

    private List<Fragment> fragments;
    public boolean enabled = true;
    /**
     * Built at field initialisation with this activity. Every login check (isOfficial), user id
     * and user request in this class goes through it.
     */
    private AccountApi accountApi = new AccountApi(this);
    private RecyclerView listView;
    /**
     * Shared manager from DownloadService. Its task list feeds the adapter, and its executor is
     * what calls onAllTaskEnd.
     */
    private DownloadManager downloadManager;
    /**
     * The list returned by getAllTask, kept so onAllTaskEnd can read each task's state. The
     * adapter is built from this same list object.
     */
    private List<com.lzy.okserver.download.DownloadInfo> downloadTasks;
    private DownloadRecycle downloadAdapter;
    private boolean hasDownloads;
    private static String downloadPath;
    private static String downloadFolder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        // Must run right after setContentView: every @BindView field is null until then, and
        // resetTabs and setupListeners below dereference them.
        ButterKnife.bind(this);
        //获取到用户已下载
        listView = (RecyclerView) findViewById(R.id.me_list_view);
        downloadManager = DownloadService.getDownloadManager();

        // The scan button shows an animated GIF loaded from resources through the shared
        // GifLoader.
        GifDrawable gifDrawable = GifLoader.getInstance().loadFromResource(R.drawable.ic_scaning);
        mMeScan.setImageDrawable(gifDrawable);

        // Clears all headers first so only the one chosen below is highlighted. A value of -1
        // means no "position" extra; the header then starts on TAB_TOY_CHEST, while
        // setupViewPager, given the same -1, opens TAB_ANIMATOR.
        resetTabs();
        Intent intent = getIntent();
        int position = intent.getIntExtra("position",-1);
        selectTab(position == -1 ? TAB_TOY_CHEST : position);
        setupListeners();
        // Adds this activity as page-change listener before the first setCurrentItem, so page
        // moves from here on go through onPageSelected.
        setupViewPager(position);
        downloadTasks = downloadManager.getAllTask();
        // Created after downloadTasks is set so the adapter receives the same list object.
        // onResume relies on this adapter being non-null.
        downloadAdapter = new DownloadRecycle(this,downloadTasks,hasDownloads,downloadPath);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(downloadAdapter);
        // Registered here and removed in onDestroy, so the shared executor does not keep this
        // activity as a listener after it is destroyed.
        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);

        // Final page choice, applied after setupViewPager: code 0 opens TAB_TOY_CHEST, 1 opens
        // TAB_PRIZE, and the default 2 repeats setupViewPager's choice. Example: position 5 with
        // no code gives 2 here, so the pager is set to 5 again; code 1 with position 5 ends on
        // TAB_PRIZE. Any other code leaves setupViewPager's page.
        requestCode = intent.getIntExtra("code", 2);
        if(requestCode == 0)
            mViewpager.setCurrentItem(TAB_TOY_CHEST,false);
        else if(requestCode == 1)
            mViewpager.setCurrentItem(TAB_PRIZE,false);
        else if(requestCode == 2)
            mViewpager.setCurrentItem(position == -1 ? TAB_ANIMATOR : position,false);
    }

    /**
     * 更新用户信息
     */
    private void updateUserInfo() {

        // fetchUserInfo only starts the request. The header is drawn later in its callback, so the
        // page check below runs before any user data arrives.
        fetchUserInfo(accountApi.getUserId());

        //已注册时从未注册页面切到账号管理页面
        if (accountApi.isOfficial() && mViewpager.getCurrentItem() == TAB_ACCOUNT_NULL) {
            mViewpager.setCurrentItem(TAB_MANAGER, false);
        }
    }

    /**
     * 显示用户信息
     * @param nickName 昵称
     * @param levelDesc 等级描述
     * @param nextLevelRatio 下一级进度
     * @param avatarUrl 头像地址
     */
    private void showUserInfo(String nickName, String levelDesc, float nextLevelRatio, String avatarUrl){
        // 判断是否展示最上面的注册按钮
        boolean official = accountApi.isOfficial();
        // Each view is null-checked before use, so a call made while views are unbound leaves
        // those views alone.
        if(mPressRegister != null){
            mPressRegister.setVisibility(official ? View.GONE : View.VISIBLE);
        }

        if (mMyTabName != null) {
            mMyTabName.setText(nickName);
        }

        if (mMyTabExp != null) {
            mMyTabExp.setText(levelDesc);
        }

        if(mUserProgress != null){
            // The ratio is scaled to 0..100 and truncated by the int cast: 0.375 becomes 37, and
            // 1.0 becomes 100.
            mUserProgress.setProgress((int) (100 * nextLevelRatio));
        }
        if (mHeaderIconUser != null) {
            // A null URL falls back to the bundled avatar. A non-null URL is loaded by Glide into
            // the circle view.
            if (avatarUrl != null) {
                Glide.with(this).load(avatarUrl).into(mHeaderIconUser);
            }else{
                mHeaderIconUser.setImageResource(R.mipmap.img_avatar);
            }
        }
    }

    private void fetchUserInfo(int userId){
        accountApi.getUser(userId, new ResultCallback<UserBean>() {
            @Override
            public void onData(int code, UserBean data) {
                // The reply can arrive after the activity is gone; returning here keeps the
                // callback away from its views.
                if(isPageDestroyed()){
                    return;
                }
                // No user, or a user with no nickname, leaves the header as it was, including
                // avatar and progress.
                if(data != null && data.getNickName() != null){
                    // The level number becomes text by concatenation; for example, level 3 becomes
                    // "3".
                    showUserInfo(data.getNickName(), data.getLevel()+"",
                            data.getNextLevelRatio(), data.getAvatarUrl());
                }
            }

            // Failures are ignored, and the header keeps whatever it showed before.
            @Override
            public void onError(int code, String errorInfo) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the header and the download rows are redrawn from
        // current data without recreating the activity.
        updateUserInfo();
        downloadAdapter.notifyDataSetChanged();
    }

    private void setupListeners() {
        mMeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logs two analytics events, a page-level one and one tagged with this screen as its
        // source, before handing off to ScanDispatcher.
        mMeScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(MeActivity.this,"SecondLevelPageSweepId");
                HashMap<String, String> dataMap = new HashMap<String, String>();
                dataMap.put("type","sweep_myCenterTab");
                MobclickAgent.onEvent(MeActivity.this,"SweepId",dataMap);
                ScanDispatcher.startScan(MeActivity.this);
            }
        });
        // The remaining views share onClick, which tells them apart by view id.
        mThanksBtn.setOnClickListener(this);
        mToyChestLly.setOnClickListener(this);
        mAlreadyGetprizeLly.setOnClickListener(this);
        mAlreadyAnimatorLly.setOnClickListener(this);
        mAlreadyGameLly.setOnClickListener(this);
        mMyManagerLly.setOnClickListener(this);
        mContentRegister.setOnClickListener(this);
    }

    private void setupViewPager(int alreadyItem) {
        // List order is the page index and must match the TAB_ constants: 0 PropertyFragment, 1
        // AwardFragment, 2 VideoHistoryFragment, 3 AccountManagerFragment, 4 AccountNullFragment,
        // 5 GameHistoryFragment.
        fragments = new ArrayList<>();
        fragments.add(new PropertyFragment());
        fragments.add(new AwardFragment());
        fragments.add(new VideoHistoryFragment());
        fragments.add(new AccountManagerFragment());
        fragments.add(new AccountNullFragment());
        fragments.add(new GameHistoryFragment());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewpager.setAdapter(adapter);
        // A limit equal to the page count keeps every fragment created, so switching pages does
        // not rebuild one.
        mViewpager.setOffscreenPageLimit(fragments.size());
        mViewpager.addOnPageChangeListener(this);
        // A value of -1 means no requested page and opens TAB_ANIMATOR. Any other value is used
        // unchecked as a page index.
        mViewpager.setCurrentItem(alreadyItem == -1 ? TAB_ANIMATOR : alreadyItem, false);
    }

    @Override
    public void onPageSelected(int position) {
        // Resets before selecting; selecting alone would leave the previous header bold and
        // coloured as well.
        resetTabs();
        selectTab(position);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void selectTab(int i) {
        TranslateAnimation translateAnimation = new TranslateAnimation(0,150,0,0);
        translateAnimation.setDuration(2000);
        translateAnimation.setRepeatCount(1);
        // Positions 3 and 4 both light the account header. A value outside 0..5 matches no case,
        // so after resetTabs no header is highlighted.
        switch (i) {
            case TAB_TOY_CHEST:
                mToyChestText.setTextColor(getResources().getColor(R.color.my_tab_press_color));
                mToyChestText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mToyChestView.setBackgroundResource(R.drawable.my_center_tab_line);
                break;

            case TAB_PRIZE:
                mAlreadyPrizeText.setTextColor(getResources().getColor(R.color.my_tab_press_color));
                mAlreadyPrizeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mAlreadyPrizeView.setBackgroundResource(R.drawable.my_center_tab_line);
                break;

            case TAB_ANIMATOR:
                mAlreadyAnimatorText.setTextColor(getResources().getColor(R.color.my_tab_press_color));
                mAlreadyAnimatorText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mAlreadyAnimatorView.setBackgroundResource(R.drawable.my_center_tab_line);
                break;

            case TAB_MANAGER:
            case TAB_ACCOUNT_NULL:
                mMyManagerText.setTextColor(getResources().getColor(R.color.my_tab_press_color));
                mMyManagerText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mMyManagerView.setBackgroundResource(R.drawable.my_center_tab_line);
                break;

            case TAB_GAME_HISTORY:
                mAlreadyGameText.setTextColor(getResources().getColor(R.color.my_tab_press_color));
                mAlreadyGameText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                mAlreadyGameView.setBackgroundResource(R.drawable.my_center_tab_line);
                break;
        }
    }

    /**
     * Returns all five headers to the normal colour, plain typeface and white underline. onCreate
     * and onPageSelected call it before selectTab.
     */
    private void resetTabs() {
        mToyChestText.setTextColor(getResources().getColor(R.color.my_tab_nomal_color));
        mAlreadyPrizeText.setTextColor(getResources().getColor(R.color.my_tab_nomal_color));
        mAlreadyAnimatorText.setTextColor(getResources().getColor(R.color.my_tab_nomal_color));
        mAlreadyGameText.setTextColor(getResources().getColor(R.color.my_tab_nomal_color));
        mMyManagerText.setTextColor(getResources().getColor(R.color.my_tab_nomal_color));
        mToyChestText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mAlreadyPrizeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mAlreadyAnimatorText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mAlreadyGameText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mMyManagerText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        mToyChestView.setBackgroundResource(R.drawable.center_white_bg);
        mAlreadyPrizeView.setBackgroundResource(R.drawable.center_white_bg);
        mAlreadyAnimatorView.setBackgroundResource(R.drawable.center_white_bg);
        mAlreadyGameView.setBackgroundResource(R.drawable.center_white_bg);
        mMyManagerView.setBackgroundResource(R.drawable.center_white_bg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.content_register:
                // Only a user who is not yet official is logged and sent to
                // ComplateAccountInfoActivity. For an official user the tap does nothing.
                if(!accountApi.isOfficial()){
                    HashMap<String,String> map = new HashMap<>();
                    map.put("type","myCenterTab");
                    MobclickAgent.onEvent(this, "ClickLoginId",map);
                    startActivity(new Intent(this, ComplateAccountInfoActivity.class));
                }
                break;

            case R.id.thanks_btn:
                // The partner text comes from the stored "partner" preference, with a built-in
                // fallback when it is unset.
                showTaskDialog(PreferenceStore.getInstance(this).getString("partner",
                        "品牌合作方 - 示例公司"));
                break;
            case R.id.toy_chest_lly:
                // Header taps only move the pager; the highlight changes through onPageSelected.
                mViewpager.setCurrentItem(TAB_TOY_CHEST, false);
                break;
            case R.id.already_getprize_lly:
                mViewpager.setCurrentItem(TAB_PRIZE, false);
                break;
            case R.id.already_animator_lly:
                mViewpager.setCurrentItem(TAB_ANIMATOR, false);
                break;
            case R.id.already_game_lly:
                mViewpager.setCurrentItem(TAB_GAME_HISTORY, false);
                break;
            case R.id.my_manager_lly:
                // The account header opens one of two pages by login state: the manager page for
                // an official user, the registration page otherwise.
                if (accountApi.isOfficial()) {
                    mViewpager.setCurrentItem(TAB_MANAGER, false);
                } else {
                    mViewpager.setCurrentItem(TAB_ACCOUNT_NULL, false);
                }
                break;
        }
    }

    private void showTaskDialog(String partnerInfo){
        // Each tap creates a new dialog and overwrites the field. onCancel dismisses whichever
        // dialog the field holds at that moment.
        taskDialog = new TaskDialog(this, new TaskDialog.TaskDialogListener() {
            @Override
            public void onCancel() {
                if(taskDialog != null){
                    taskDialog.dismiss();
                }
            }
        },partnerInfo);
        taskDialog.show();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code, String message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int code, BaseBean data) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so the shared executor no longer holds this
        // activity.
        if (downloadManager != null)
            downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    // 所有下载任务结束后回调，状态 4 为下载完成
    @Override
    public void onAllTaskEnd() {
        // Stops at the first task not in FINISH and shows the partial-completion toast. The
        // completion toast shows only when every task is FINISH or the list is empty. Example:
        // states FINISH, FINISH give the completion toast; FINISH followed by any other state
        // gives the partial one after two checks.
        for(com.lzy.okserver.download.DownloadInfo task : downloadTasks){
            if(task.getState() == DownloadManager.FINISH){
            }else{
                Toast.makeText(this,"所有下载线程结束，部分下载未完成", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        Toast.makeText(this,"所有下载任务完成", Toast.LENGTH_SHORT).show();
    }
}
