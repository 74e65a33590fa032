/*
 * Shows the user's task list and resource counters and drives the reward-claim flow. On every
 * resume, and on EventBus event type 4, refreshData asks TaskPresenter for resources and tasks,
 * and the presenter calls back into showTasks and showResources. Tapping a task either runs its
 * command or claims its reward. The claimed row index waits in rewardPosition until
 * showRewardResult removes that row, plays a sound and animates coins. tasksBean is the last list
 * shown and maps adapter positions back to tasks.
 */
package com.melvavio.one.modules.operation.task.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.Utils.AnimationHelper;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.lib.media.AudioPlayer;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.operation.task.adapter.TaskListAdapter;
import com.melvavio.one.modules.operation.task.bean.TasksBean;
import com.melvavio.one.modules.operation.task.dialog.TaskRecommendDialog;
import com.melvavio.one.modules.operation.task.presenter.TaskPresenter;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.modules.video.api.VideoApi;
import com.melvavio.one.receiver.EventMessage;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaskActivity extends BaseActivity implements TaskView {

    @BindView(R.id.task_back)
    ImageView mTaskBack;
    @BindView(R.id.task_fire)
    TextView mTaskFire;
    @BindView(R.id.task_stone)
    TextView mTaskStone;
    @BindView(R.id.task_coins)
    TextView mTaskCoins;
    @BindView(R.id.task_rv)
    RecyclerView mTaskRv;
    @BindView(R.id.go_luckdraw)
    ImageView mGoLuckdraw;
    @BindView(R.id.task_no)
    TextView mTaskNo;
    @BindView(R.id.task_content_rl)
    RelativeLayout mTaskContentRl;

    private TaskPresenter presenter;
    private TaskListAdapter adapter;
    /**
     * Holds the last list given to showTasks; it is null until the first load, and while it is
     * null task taps do nothing.
     */
    private TasksBean tasksBean;
    /**
     * Each dialog is built once from the first successful load and reused afterwards, so later
     * loads never change its contents.
     */
    private TaskRecommendDialog gameDialog;
    private TaskRecommendDialog videoDialog;
    /**
     * Only one index is kept, so the most recently started claim decides which row
     * showRewardResult removes.
     */
    private int rewardPosition;
    private AudioPlayer soundPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);

        // Created before any claim can reach showRewardResult, and released in onDestroy.
        soundPlayer = new AudioPlayer();
        // Registered once here and unregistered in onDestroy, so events reach this page even while
        // it is paused.
        registerEventBus();
        initPresenter();
        initRecyclerView();
        initListeners();
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume makes the counters and task states reflect whatever happened
        // while another page was on top.
        refreshData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    /**
     * Runs on the main thread, so it may touch views; only type 4 triggers a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void subscribeEvent(EventMessage eventMessage) {
        switch (eventMessage.getType()) {
            case 4:
                refreshData();
                break;
            default:
                break;
        }
    }

    private void initPresenter() {
        presenter = new TaskPresenter(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mTaskRv.setLayoutManager(linearLayoutManager);
        adapter = new TaskListAdapter(this);
        mTaskRv.setItemAnimator(new DefaultItemAnimator());
        mTaskRv.setAdapter(adapter);
    }

    private void initListeners() {
        mTaskBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        adapter.setOnTaskClickListener(new TaskListAdapter.OnTaskClickListener() {
            @Override
            public void onTaskClick(View view, int position) {
                // Before the first list arrives there is nothing to map the position to.
                if (tasksBean == null) {
                    return;
                }
                TasksBean.Task task = tasksBean.getList().get(position);
                // Status 0 runs the task's command and status 1 claims its reward; any other
                // status ignores the tap.
                switch (task.getStatus()) {
                    case 0:
                        handleCommand(task.getCmd());
                        break;
                    case 1:
                        claimTaskReward(position);
                        break;
                    default:
                        break;
                }
            }
        });

        mGoLuckdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If no pool id is stored, -1 is passed on to the lottery page.
                long awardPoolId = PreferenceStore.getInstance(TaskActivity.this).getLong("awardPoolid", -1L);
                Intent intent = new Intent(TaskActivity.this, LotteryActivity.class);
                intent.putExtra("awardPoolId", awardPoolId);
                startActivity(intent);
                MobclickAgent.onEvent(TaskActivity.this,"ClickLotteryFunctionId");
                HashMap<String,String> lotteryMap=new HashMap<>();
                lotteryMap.put("type","任务引导抽奖");
                MobclickAgent.onEvent(TaskActivity.this,"ClickPlatformLotteryId",lotteryMap);
            }
        });
    }

    private void claimTaskReward(int position) {
        if (tasksBean != null) {
            TasksBean.Task task = tasksBean.getList().get(position);
            // The task is read from tasksBean, so positions must match the list last handed to the
            // adapter in showTasks.
            presenter.claimReward(task.getId());
            rewardPosition = position;
        }
    }

    @Override
    public void showRewardResult(Boolean succ) {
        if (succ) {
            if (adapter != null) {
                // The row is removed first so the empty label appears when the last task is
                // claimed, for example when a one-item list drops to zero.
                adapter.removeTask(rewardPosition);
                if (adapter.getTaskCount() == 0) {
                    mTaskNo.setVisibility(View.VISIBLE);
                }
                soundPlayer.playRaw(this, R.raw.coins, false);
                // coins fly from the claimed task item to the coin counter
                for (int i = 0; i < 5; i++) {
                    Drawable drawable = getResources().getDrawable(R.drawable.syees);
                    // The item view is looked up on each pass; if it is not laid out, for example
                    // scrolled off screen, no coins fly.
                    View taskView = mTaskRv.getLayoutManager().findViewByPosition(rewardPosition);
                    if (taskView == null) {
                        break;
                    }
                    View imageView = taskView.findViewById(R.id.go_dotask);
                    // Each call animates one drawable from the row's go_dotask view to the coin
                    // counter inside mTaskContentRl, with a duration argument of 600; five calls
                    // give five coins.
                    AnimationHelper.flyAlongPath(this, mTaskContentRl, mTaskCoins, imageView, 600, drawable);
                }
                // The counters are reloaded from the server rather than incremented locally.
                presenter.loadResources();
                AccountApi accountApi = new AccountApi(this);
                // The analytics event is sent only when isOfficial is true.
                boolean official = accountApi.isOfficial();
                if (official) {
                    MobclickAgent.onEvent(this, "ClickGetRewardId");
                }
            }
        } else {
            // Covers both a false succ flag and any non-200 code, which the presenter turns into
            // false.
            Toast.makeText(this, "稍后再来领取奖励哦", Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCommand(String cmd) {
        // The three router commands open in-app flows; anything else is parsed as an intent URI.
        switch (cmd) {
            case "melvavio://router/video":
                openVideoList();
                break;
            case "melvavio://router/game":
                openGameList();
                break;
            case "melvavio://router/scan":
                ScanDispatcher.startScan(this);
                break;
            default:
                Log.e("hehe", "cmd:" + cmd);
                try {
                    // Adding the browsable category and clearing the component and selector stop
                    // the parsed URI from naming a specific component, so only activities that
                    // accept browsable intents can handle it. A malformed URI, or one with no
                    // handler, is caught and only printed.
                    Intent intent = Intent.parseUri(cmd, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
        MobclickAgent.onEvent(this, "ClickToDoItId");
    }

    private void openGameList() {
        // Fetches page 1 with 10 hot games; the dialog gets type 2, with the game list in its last
        // argument.
        new GameApi(this).loadHot(1, 10, new ResultCallback<ListBean>() {
            @Override
            public void onData(int errCode, ListBean result) {
                // The answer can arrive after the page is gone, and then no dialog is created.
                if (isPageDestroyed()) {
                    return;
                }
                List list = result.getList();
                if (list != null) {
                    // Only the first list builds the dialog; later taps just reshow it, and a
                    // dialog already showing is not shown again.
                    if (gameDialog == null) {
                        gameDialog = new TaskRecommendDialog(TaskActivity.this, 2, null, list);
                    }
                    if (!gameDialog.isShowing()) {
                        gameDialog.show();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    private void openVideoList() {
        // Follows the same flow as openGameList, but with recommended albums, type 1, and the list
        // in the video slot.
        new VideoApi(this).getRecommendAlbums(1, 10, new ResultCallback<ListBean>() {
            @Override
            public void onData(int errCode, ListBean result) {
                if (isPageDestroyed()) {
                    return;
                }
                List list = result.getList();
                if (list != null) {
                    if (videoDialog == null) {
                        videoDialog = new TaskRecommendDialog(TaskActivity.this, 1, list, null);
                    }
                    if (!videoDialog.isShowing()) {
                        videoDialog.show();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    /**
     * The two requests run independently, so their results can arrive in either order.
     */
    private void refreshData() {
        presenter.loadResources();
        presenter.loadTasks();
    }

    /**
     * Loading and the other BaseView callbacks below are not used by this page.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showTasks(TasksBean tasksBean) {
        // Stored even when null, which disables task taps until the next load.
        this.tasksBean = tasksBean;
        if (tasksBean != null) {
            List<TasksBean.Task> list = tasksBean.getList();
            adapter.setTasks(list);
            // The label is set both ways because a refresh can turn an empty list into a full one.
            if (list.size() == 0) {
                mTaskNo.setVisibility(View.VISIBLE);
            } else {
                mTaskNo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showResources(ResourceBean resourceBean) {
        if (resourceBean != null) {
            mTaskCoins.setText(resourceBean.getGoldCoins() + "");
            mTaskFire.setText(resourceBean.getQkFire() + "");
            mTaskStone.setText(resourceBean.getWsStone() + "");
        }
    }

    @Override
    public void showMessage(int code, String message) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int code, BaseBean baseBean) {

    }
}
