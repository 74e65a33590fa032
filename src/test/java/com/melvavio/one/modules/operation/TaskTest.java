/*
 * Exercises the daily task list screen against the StubServer: how each row's labels and button
 * follow the server's task state, and where tapping a row leads. The open helper waits until the
 * expected number of rows and the coin label are drawn. Rows and their buttons are then read by
 * position from the layout manager. Tapping an unfinished task opens a recommendation dialog whose
 * slots lead to a video or an H5 game, and the test waits for the server's progress and claim
 * records to change. One test empties the server's album and game maps by reflection and refills
 * them in a finally block.
 */
package com.melvavio.one.modules.operation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.melvavio.one.R;
import com.melvavio.one.SchemeFilterActivity;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.operation.task.bean.TasksBean;
import com.melvavio.one.modules.operation.task.dialog.TaskDialog;
import com.melvavio.one.modules.operation.task.dialog.TaskRecommendDialog;
import com.melvavio.one.modules.operation.task.view.TaskActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.splash.presenter.SplashPresenter;
import com.melvavio.one.modules.video.view.VideoDetailsActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import com.melvavio.one.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
    }

    /**
     * The row count is a parameter because it changes: a fresh guest has 5 tasks, and one task
     * already claimed today leaves 4. Waiting on the exact count also ensures every position later
     * read by row is laid out.
     */
    private static TaskActivity open(final int tasks) {
        final TaskActivity page = Host.start(TaskActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TaskActivity.class));
        Host.await(() -> rows(page).getChildCount() == tasks && text(page, R.id.task_coins).length() > 0);
        return page;
    }

    private static RecyclerView rows(Activity page) {
        return (RecyclerView) page.findViewById(R.id.task_rv);
    }

    /**
     * findViewByPosition returns null for a row that is not laid out, so callers rely on open
     * having waited.
     */
    private static View row(Activity page, int position) {
        return rows(page).getLayoutManager().findViewByPosition(position);
    }

    private static TextView button(Activity page, int position) {
        return (TextView) row(page, position).findViewById(R.id.go_dotask);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The dialog the last tap opened (none was showing before it). */
    private static Dialog awaitDialog() {
        // Requiring isShowing, and not just a non-null latest dialog, stops an earlier dialog that
        // has since closed from being returned.
        Host.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Row 0's button opens the recommendation dialog. Its three names must be shown in full, and
     * choosing a slot must close the dialog at once.
     */
    private static void pickRecommendation(TaskActivity page, int slot) {
        button(page, 0).performClick();
        Dialog dialog = awaitDialog();
        Steps.assertShownWhole(dialog.findViewById(R.id.recommend_one_name), dialog.findViewById(R.id.recommend_two_name),
                dialog.findViewById(R.id.recommend_three_name));
        dialog.findViewById(slot).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void taskAdvancedByWatchingBecomesClaimableAndClaimingRaisesTheCoins() {
        Store.User user = Steps.guest();
        TaskActivity page = open(5);
        // A fresh guest's first task asks for two watched episodes, with two still missing and a
        // reward of 10 coins, and its button still shows the unfinished label.
        assertEquals("看2集动画", ((TextView) row(page, 0).findViewById(R.id.task_desc)).getText().toString());
        assertEquals("还差2个", ((TextView) row(page, 0).findViewById(R.id.toy_size)).getText().toString());
        assertEquals("去完成", button(page, 0).getText().toString());
        assertEquals("x10", ((TextView) row(page, 0).findViewById(R.id.reward_count)).getText().toString());

        // Each pass watches one recommendation, and the wait compares task 1's progress with the
        // history size read before the pick. If the history starts empty, the first pass waits for
        // progress above 0 and the second for progress above 1, which reaches the goal of two.
        for (int slot : new int[]{R.id.recommend_one_bg, R.id.recommend_two_bg}) {
            final int watched = user.videoHistory.size();
            pickRecommendation(page, slot);
            Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
            Host.await(() -> StubServer.store().requests().contains("/user/watchVideo 200")
                    && user.taskProgress.get(1) != null && user.taskProgress.get(1) > watched);
        }

        // A new page reads the finished task: its button turns to the claim label, the
        // remaining-count label hides, and the coins still read 30.
        final TaskActivity back = open(5);
        assertEquals("领取奖励", button(back, 0).getText().toString());
        assertEquals(View.GONE, row(back, 0).findViewById(R.id.toy_size).getVisibility());
        assertEquals("30", text(back, R.id.task_coins));

        button(back, 0).performClick();
        // A claim removes the row, so the adapter drops to 4 items, and adds the row's 10 coins,
        // taking 30 to 40. The next task, playing one game, moves up to row 0.
        Host.await(() -> rows(back).getAdapter().getItemCount() == 4 && "40".equals(text(back, R.id.task_coins)));
        assertEquals(40, user.goldCoins);
        assertTrue(user.tasksClaimed.contains(1));
        assertEquals("玩1个游戏", ((TextView) row(back, 0).findViewById(R.id.task_desc)).getText().toString());
    }

    @Test
    public void theGameTaskRecommendsTheHotH5GamesAndPlayingAdvancesIt() {
        final Store.User user = Steps.guest();
        TaskActivity page = open(5);
        button(page, 1).performClick();
        Dialog dialog = awaitDialog();
        assertTrue(dialog instanceof TaskRecommendDialog);
        assertEquals("拼图乐园", ((TextView) dialog.findViewById(R.id.recommend_one_name)).getText().toString());
        assertEquals("泡泡龙", ((TextView) dialog.findViewById(R.id.recommend_two_name)).getText().toString());
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.recommend_three_bg).getVisibility());

        dialog.findViewById(R.id.recommend_two_bg).performClick();
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Html5GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("http://api.playhub.example/page/game-bubble.html", game.getStringExtra("h5_url"));
        Host.await(() -> Integer.valueOf(1).equals(user.taskProgress.get(2)));

        TaskActivity back = open(5);
        assertEquals("领取奖励", button(back, 1).getText().toString());
    }

    @Test
    public void withNothingToRecommendTheFirstSlotIsHiddenLikeTheOthers() throws Exception {
        Steps.guest();
        Store store = StubServer.store();
        // Copies are saved before clearing, because the maps themselves are emptied in place. Each
        // clear and refill is made while holding the store's monitor.
        Map<String, Map<Integer, JsonObject>> saved = new LinkedHashMap<>();
        try {
            for (String list : new String[]{"albums", "games"}) {
                Field field = Store.class.getDeclaredField(list);
                field.setAccessible(true);
                @SuppressWarnings("unchecked")
                Map<Integer, JsonObject> items = (Map<Integer, JsonObject>) field.get(store);
                saved.put(list, new LinkedHashMap<>(items));
                synchronized (store) {
                    items.clear();
                }
            }
            // With no album or game to offer, every slot of both recommendation dialogs is
            // invisible, the first one included.
            TaskActivity page = open(5);
            for (int task : new int[]{0, 1}) {
                button(page, task).performClick();
                Dialog dialog = awaitDialog();
                for (int slot : new int[]{R.id.recommend_one_bg, R.id.recommend_two_bg, R.id.recommend_three_bg}) {
                    assertEquals(View.INVISIBLE, dialog.findViewById(slot).getVisibility());
                }
                // Each dialog is cancelled before the next row is tapped, so awaitDialog finds the
                // newly opened one.
                dialog.findViewById(R.id.task_dialog_cancle).performClick();
            }
        } finally {
            // The refill runs even when an assertion fails, so other tests still find their albums
            // and games.
            for (Map.Entry<String, Map<Integer, JsonObject>> list : saved.entrySet()) {
                Field field = Store.class.getDeclaredField(list.getKey());
                field.setAccessible(true);
                synchronized (store) {
                    ((Map<Integer, JsonObject>) field.get(store)).putAll(list.getValue());
                }
            }
        }
    }

    @Test
    public void buttonsFollowTheTaskStatusAndARefusedClaimIsToldToComeBackLater() {
        final Store.User user = Steps.guest();
        // Setting taskDay to today makes the progress put on task 3 count for the current day, so
        // row 2 opens claimable.
        user.taskDay = StubServer.store().today();
        user.taskProgress.put(3, 1);
        final TaskActivity page = open(5);
        assertEquals("领取奖励", button(page, 2).getText().toString());
        // Marking task 3 as claimed on the server behind the open page makes the tap a refused
        // claim. The come-back-later toast shows, the list keeps 5 rows, and the coins stay at 30.
        user.tasksClaimed.add(3);
        button(page, 2).performClick();
        Host.await(() -> "稍后再来领取奖励哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows(page).getAdapter().getItemCount());
        assertEquals(30, user.goldCoins);

        // a status the app does not know keeps the row's previous button and does nothing when tapped
        TasksBean other = new Gson().fromJson("{\"list\":[{\"id\":9,\"status\":2,\"cmd\":\"melvavio://router/video\","
                + "\"desc\":\"d\",\"remains\":1,\"reward\":{\"amount\":1,\"pic\":\"p\"}}]}", TasksBean.class);
        // Task 3 now stands claimed for today, so this page opens with 4 rows.
        TaskActivity fresh = open(4);
        String shownBefore = button(fresh, 0).getText().toString();
        fresh.showTasks(other);
        // The idle lets the adapter rebind row 0 before its text is read.
        Host.idle(50);
        assertEquals("d", ((TextView) row(fresh, 0).findViewById(R.id.task_desc)).getText().toString());
        assertEquals(shownBefore, button(fresh, 0).getText().toString());
        // Tapping a row with the unknown status must send no request and start no activity; the
        // idle gives any stray request time to show up in the log.
        int requests = StubServer.store().requests().size();
        button(fresh, 0).performClick();
        Host.idle(300);
        assertEquals(requests, StubServer.store().requests().size());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theDrawTaskLeadsToTheLotteryOfTheBootstrapsPoolWhereADrawCountsForIt() throws Exception {
        final Store.User user = Steps.guest();
        TaskActivity page = open(5);
        // Row 4 is the draw task. The intent its button starts is fed to SchemeFilterActivity,
        // which starts LotteryActivity for pool 1, and Host.followNext brings that screen up.
        assertEquals("去抽一次奖", ((TextView) row(page, 4).findViewById(R.id.task_desc)).getText().toString());
        button(page, 4).performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Host.start(SchemeFilterActivity.class, link);
        final LotteryActivity lottery = (LotteryActivity) Host.followNext();
        assertEquals(1, lottery.getIntent().getLongExtra("awardPoolId", 0));
        // A draw is only possible once the coins and prize list have loaded; one card tap then
        // counts as progress 1 on task 5.
        Host.await(() -> text(lottery, R.id.lottery_coins).length() > 0
                && ((RecyclerView) lottery.findViewById(R.id.lottery_recycler_view)).getAdapter().getItemCount() > 0);
        lottery.findViewById(R.id.card_one).performClick();
        Host.await(() -> Integer.valueOf(1).equals(user.taskProgress.get(5)));
    }

    @Test
    public void thanksDialogShowsTheBootstrapsPartnerTextAndCloses() throws Exception {
        Steps.guest();
        // A SplashPresenter with no view loads the bootstrap, whose partner text lands in
        // preferences under partner. Waiting on that key ensures the thanks dialog has text to
        // show.
        new SplashPresenter(null, RuntimeEnvironment.getApplication()).loadBootstrap(RuntimeEnvironment.getApplication());
        Host.await(() -> PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getString("partner", null) != null);

        MeActivity me = Host.start(MeActivity.class, new Intent(RuntimeEnvironment.getApplication(), MeActivity.class));
        me.findViewById(R.id.thanks_btn).performClick();
        Dialog thanks = awaitDialog();
        // The thanks button on MeActivity must open a TaskDialog whose partner text holds both
        // partner lines from the bootstrap.
        assertTrue(thanks instanceof TaskDialog);
        String partner = ((TextView) thanks.findViewById(R.id.task_dialog_partner)).getText().toString();
        assertTrue(partner, partner.contains("品牌合作方 - 示例玩具公司") && partner.contains("游戏支持 - 示例游戏工作室"));
        Steps.assertShownWhole(thanks.findViewById(R.id.task_dialog_title), thanks.findViewById(R.id.task_dialog_partner));
        Steps.assertApart(thanks.findViewById(R.id.task_dialog_title), thanks.findViewById(R.id.task_dialog_partner));

        // The cancel view must close the dialog.
        thanks.findViewById(R.id.task_dialog_cancle).performClick();
        assertFalse(thanks.isShowing());
    }
}
