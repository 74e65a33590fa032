/*
 * Tests of LotteryActivity against the award pool stock held in StubServer's store. Before each
 * test every pool's stock array is cloned. After it, the saved values are copied back into the
 * same arrays, so tests can rewrite stock freely. onlyInStock leaves a single prize of pool 1 in
 * stock, so a test can choose what the server's draw returns. open starts the page for a pool and
 * waits for the coin label, and the assertions then compare the page with the user record on the
 * server. runTasksUntil steps the main looper one task at a time, so tests can leave the page
 * partway through the deal or flip animations.
 */
package com.melvavio.one.modules.operation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.modules.operation.lottery.dialog.LotteryUserHintDialog;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.operation.sign.view.SignItActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.personal.account.view.SelectAdressActivity;
import com.melvavio.one.widget.dialog.LotteryResultDialog;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import com.melvavio.one.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LotteryTest {

    // award indexes of seed pool 1
    private static final int GOODS = 0;
    private static final int COINS = 1;
    private static final int STONE = 2;
    private static final int FIRE = 3;
    private static final int NONE = 4;

    /**
     * Stock copies keyed by pool id, filled in setUp and used only by restoreStock.
     */
    private final Map<Long, int[]> savedStock = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        // Clones are needed because onlyInStock writes into the server's arrays in place.
        for (Map.Entry<Long, int[]> e : StubServer.store().stock.entrySet()) {
            savedStock.put(e.getKey(), e.getValue().clone());
        }
    }

    @After
    public void restoreStock() {
        for (Map.Entry<Long, int[]> e : savedStock.entrySet()) {
            // Copies into the arrays the store already holds instead of replacing them, so
            // references to those arrays see the restored stock.
            System.arraycopy(e.getValue(), 0, StubServer.store().stock.get(e.getKey()), 0, e.getValue().length);
        }
    }

    /** Leaves only that prize of pool 1 in stock, so the server's draw picks it. */
    private static void onlyInStock(int index) {
        int[] stock = StubServer.store().stock.get(1L);
        for (int i = 0; i < stock.length; i++) {
            // The chosen index gets -1 and every other index gets 0; for example,
            // onlyInStock(STONE) gives 0, 0, -1, 0, 0 for the five indexes named above.
            stock[i] = i == index ? -1 : 0;
        }
    }

    /**
     * The coin label stays empty until the page has its data, so a non-empty label marks the page
     * as ready.
     */
    private static LotteryActivity open(long poolId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class);
        intent.putExtra("awardPoolId", poolId);
        final LotteryActivity page = Host.start(LotteryActivity.class, intent);
        Host.await(() -> text(page, R.id.lottery_coins).length() > 0);
        return page;
    }

    private static String text(Activity page, int id) {
        // Starts from the window's decor view, so the same View helper can also read views inside
        // a prize card.
        return text(page.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static boolean shown(Activity page, int id) {
        return page.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static LotteryResultDialog drawGoods(final LotteryActivity page, int card) {
        // The dialog shown before the click is remembered, so an earlier result dialog is not
        // taken as the new one.
        final Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(card).performClick();
        Host.await(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof LotteryResultDialog);
        return (LotteryResultDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void drawWithEnoughCoinsRevealsTheServersPrizeAndTakesTenCoinsThere() {
        Store.User user = Steps.guest();
        LotteryActivity page = open(1);
        // A new guest opens with 30 coins, shown with a trailing space, and a count of 3.
        assertEquals("30 ", text(page, R.id.lottery_coins));
        assertEquals("3", text(page, R.id.lottery_count));
        onlyInStock(GOODS);

        LotteryResultDialog dialog = drawGoods(page, R.id.card_one);

        // One draw costs 10 coins on the server, 30 − 10 = 20, and adds one award.
        assertEquals(20, user.goldCoins);
        assertEquals(1, user.awards.size());
        assertEquals("星星机器人公仔", text(page.findViewById(R.id.prize_one), R.id.item_goods_name));
        assertTrue(shown(page, R.id.prize_one));
        assertEquals("20 ", text(page, R.id.lottery_coins));
        // The count drops from 3 to 2 after the draw.
        assertEquals("2", text(page, R.id.lottery_count));
        assertTrue(((TextView) dialog.findViewById(R.id.dialog_goods_name)).getText().toString().contains("星星机器人公仔"));
        assertEquals("1份", ((TextView) dialog.findViewById(R.id.amount)).getText().toString());
    }

    @Test
    public void prizeDialogOpensTheAddressScreenAndTheAwardsTab() throws Exception {
        Steps.guest();
        LotteryActivity page = open(1);
        onlyInStock(GOODS);

        // Goods are still the only prize in stock, so the second draw below wins the same toy.
        drawGoods(page, R.id.card_one).findViewById(R.id.entery_select_address).performClick();
        Intent address = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectAdressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals("星星机器人公仔", address.getStringExtra("toy_name"));

        LotteryResultDialog second = drawGoods(page, R.id.card_two);
        second.findViewById(R.id.already_prize).performClick();
        assertFalse(second.isShowing());
        // peek leaves the intent queued, so followNext can still start MeActivity from it.
        Intent cabinet = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(MeActivity.class.getName(), cabinet.getComponent().getClassName());
        // The awards tab is opened through code extra 1.
        assertEquals(1, cabinet.getIntExtra("code", -1));
        final Activity me = Host.followNext();
        Host.await(() -> Host.texts(me).contains("星星机器人公仔"));
    }

    @Test
    public void tooFewCoinsShowsTheTipsDialogWithTheServersTips() throws Exception {
        // 5 coins is below the 10 a draw costs, so the tips dialog comes up on opening.
        Steps.guest().goldCoins = 5;
        open(1);
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof LotteryUserHintDialog);
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        assertEquals("5个", ((TextView) tips.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("今天签到可得5金币", ((TextView) tips.findViewById(R.id.days_sign)).getText().toString());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.guest_show).getVisibility());
        Steps.assertShownWhole(tips.findViewById(R.id.dialog_title), tips.findViewById(R.id.days_sign),
                tips.findViewById(R.id.join_ours), tips.findViewById(R.id.sign_it), tips.findViewById(R.id.take_the_reward));

        tips.findViewById(R.id.sign_it).performClick();
        Intent sign = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SignItActivity.class.getName(), sign.getComponent().getClassName());
        // The sign-in screen is told through lottery_entry that it was reached from the lottery,
        // and the dialog closes.
        assertTrue(sign.getBooleanExtra("lottery_entry", false));
        assertFalse(tips.isShowing());
    }

    @Test
    public void eachAwardTypeIsRevealedOnItsCardAndCountedOnTheServer() {
        Store.User user = Steps.guest();
        final LotteryActivity page = open(1);
        // Coins are raised only after the page has shown its 30, so the page's labels and the
        // server's count run apart below.
        user.goldCoins = 100;

        onlyInStock(COINS);
        page.findViewById(R.id.card_one).performClick();
        Host.await(() -> shown(page, R.id.prize_one));
        assertEquals("金币 +20", text(page.findViewById(R.id.prize_one), R.id.item_goods_name));
        // The label reads 40, which is 30 − 10 + 20 from the 30 it showed on opening, not from the
        // 100 set after it.
        assertEquals("40 ", text(page, R.id.lottery_coins));

        onlyInStock(STONE);
        page.findViewById(R.id.card_two).performClick();
        Host.await(() -> shown(page, R.id.prize_two));
        assertEquals("五色石 +2", text(page, R.id.two_goods_name));
        // Stone is counted by the server and on the page's stone label.
        assertEquals("2 ", text(page, R.id.lottery_stone));

        onlyInStock(FIRE);
        page.findViewById(R.id.card_three).performClick();
        Host.await(() -> "麒麟火 +2".equals(text(page, R.id.three_goods_name)));
        assertEquals("2 ", text(page, R.id.lottery_fire));

        // the third draw of a round deals the cards again
        Host.await(() -> !shown(page, R.id.prize_one) && !shown(page, R.id.prize_three));
        // Waits 2 seconds after the new deal before the fourth draw.
        Host.idle(2000);
        onlyInStock(NONE);
        page.findViewById(R.id.card_one).performClick();
        // With only index NONE in stock, the draw shows console_one instead of a prize.
        Host.await(() -> shown(page, R.id.console_one));

        // Four draws at 10 coins each and one prize of 20: 100 − 40 + 20 = 80.
        assertEquals(100 - 40 + 20, user.goldCoins);
        assertEquals(2, user.wsStone);
        assertEquals(2, user.qkFire);
        // None of these prizes is goods, so the user has no awards.
        assertEquals(0, user.awards.size());
    }

    /** Runs the main thread's tasks one at a time, as they come due or arrive, until done holds. */
    private static void runTasksUntil(Callable<Boolean> done) throws Exception {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // A wall-clock limit of 15 seconds, checked between tasks.
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            // A zero time means no main-thread task is queued, so it sleeps 5 ms to let server
            // replies arrive from other threads.
            if (main.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(5);
            } else {
                // One task per pass, so done is checked after every step and the test can stop in
                // the middle of an animation.
                main.runOneTask();
            }
        }
    }

    @Test
    public void leavingThePageStopsTheDealAndTheFlipAndShowsNoPrizeDialogAfterIt() throws Exception {
        Steps.guest();
        onlyInStock(GOODS);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryActivity.class).putExtra("awardPoolId", 1L);
        // left while the cards are dealt in
        ActivityController<LotteryActivity> dealing = Robolectric.buildActivity(LotteryActivity.class, intent).create();
        assertFalse(shown(dealing.get(), R.id.card_three));
        dealing.get().finish();
        dealing.destroy();
        Host.idle(1500);
        // 1500 ms after destroy, the third card and the change button are still hidden, so the
        // deal did not go on.
        assertFalse(shown(dealing.get(), R.id.card_three));
        assertFalse(shown(dealing.get(), R.id.change));

        // left while a card turns: the reply starts the turn, and the page goes before its frames run
        ActivityController<LotteryActivity> flipping = Robolectric.buildActivity(LotteryActivity.class, intent).setup();
        final LotteryActivity page = flipping.get();
        Host.await(() -> text(page, R.id.lottery_coins).length() > 0);
        page.findViewById(R.id.card_one).performClick();
        // A non-zero rotation means the server's reply has started the flip of card one.
        runTasksUntil(() -> page.findViewById(R.id.card_one).getRotationY() != 0);
        page.finish();
        // The page goes through pause, stop and destroy in order while its flip is in progress.
        flipping.pause().stop().destroy();
        Host.idle(2000);
        assertFalse(shown(page, R.id.prize_one));

        // left once an item shows, before its dialog
        final LotteryActivity won = open(1);
        won.findViewById(R.id.card_one).performClick();
        // Stops the moment the prize card shows, before its dialog is posted, and then leaves
        // through all_back.
        runTasksUntil(() -> shown(won, R.id.prize_one));
        won.findViewById(R.id.all_back).performClick();
        Host.idle(1200);
        // Even after 1200 ms more, no result dialog is the latest dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LotteryResultDialog);
    }

    @Test
    public void theHintOverlayShowsOnTheFirstVisitOnly() {
        Steps.guest();
        final LotteryActivity first = open(1);
        // On the first visit the hint overlay shows and the card row is GONE until goto_lottery is
        // tapped.
        assertTrue(shown(first, R.id.lottery_hint_user));
        assertEquals(View.GONE, first.findViewById(R.id.random_card_lly).getVisibility());
        first.findViewById(R.id.goto_lottery).performClick();
        Host.await(() -> shown(first, R.id.random_card_lly) && !shown(first, R.id.lottery_hint_user));

        // The second page opens in the same test, so whatever the first visit stored still holds,
        // and the hint stays hidden.
        LotteryActivity second = open(1);
        assertTrue(shown(second, R.id.random_card_lly));
        assertFalse(shown(second, R.id.lottery_hint_user));
    }

    @Test
    public void theServersRefusalsLeaveTheCardFaceDownWithTheirMessage() {
        Store.User user = Steps.guest();
        final LotteryActivity page = open(1);
        // Set after open, so the page opens normally, but the draw itself is refused with a toast
        // and no coins taken.
        user.goldCoins = 5;
        page.findViewById(R.id.card_one).performClick();
        Host.await(() -> "不够金币抽奖".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, user.goldCoins);
        assertFalse(shown(page, R.id.prize_one));

        user.goldCoins = 30;
        // Pool 3 has no lottery event, so the server refuses the draw and the coins stay at 30.
        final LotteryActivity empty = open(3);
        empty.findViewById(R.id.card_one).performClick();
        Host.await(() -> "没有抽奖活动".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, user.goldCoins);
        assertFalse(shown(empty, R.id.prize_one));
    }
}
