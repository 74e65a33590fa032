/*
 * Checks the daily sign-in screen under Robolectric against the StubServer, asserting both the
 * user record the server holds and what the page draws from it. Each test makes a guest through
 * Steps and may rewrite its last sign day and run length before opening. It then opens the page
 * and waits for the coin total and all six day cells. Day stamps are counted in order through the
 * list's layout manager, while the seventh day has a separate block found through its image. One
 * test rewrites the server's private weekly reward list by reflection and restores it in a finally
 * block.
 */
package com.melvavio.one.modules.operation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melvavio.one.R;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.operation.sign.view.SignItActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import com.melvavio.one.Steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignItTest {

    /**
     * Runs before every test so each one starts with the server up and a new app process, keeping
     * preferences and page state from the previous test out.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
    }

    /**
     * Builds the launch intent and adds the lottery_entry flag only when asked, because that flag
     * changes what the lottery button does, as the first test shows.
     */
    private static SignItActivity open(boolean fromLottery) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignItActivity.class);
        if (fromLottery) {
            intent.putExtra("lottery_entry", true);
        }
        final SignItActivity page = Host.start(SignItActivity.class, intent);
        // Both conditions are needed because the total and the cells fill in separately.
        // stampedCells reads positions 0 to 5 from the layout manager, which gives null for any
        // cell not yet laid out.
        Host.await(() -> text(page.findViewById(R.id.total_coins)).length() > 0
                && ((RecyclerView) page.findViewById(R.id.recycler_view)).getChildCount() == 6);
        return page;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** How many of the six day cells carry the stamp, checking that they are the first ones. */
    private static int stampedCells(SignItActivity page) {
        RecyclerView cells = (RecyclerView) page.findViewById(R.id.recycler_view);
        int stamped = 0;
        for (int i = 0; i < 6; i++) {
            View cell = cells.getLayoutManager().findViewByPosition(i);
            // The inner assertion makes the stamps contiguous from day one. With stamps on cells
            // 0, 1 and 2, stamped equals 0, 1 and 2 as each cell is reached. A stamp on cell 2
            // after a bare cell 1 fails, because stamped would still be 1.
            if (cell.findViewById(R.id.signed_icon).getVisibility() == View.VISIBLE) {
                assertEquals("stamps follow the signed days from day one", i, stamped);
                stamped++;
            }
        }
        return stamped;
    }

    /** The seventh day's block (the day cells use the same view ids). */
    private static View seventh(SignItActivity page) {
        // Two parent steps lift the lookup from the seventh image to its whole block. Later
        // findViewById calls for signed_icon or one_resource then resolve inside that block, not
        // at the same ids in the first day cell.
        return (View) page.findViewById(R.id.seven_day_image).getParent().getParent();
    }

    private static boolean seventhStamped(SignItActivity page) {
        return seventh(page).findViewById(R.id.signed_icon).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openingSignInTwiceADaySignsOnceAndStampsTheServersDays() {
        Store.User user = Steps.guest();
        SignItActivity first = open(false);
        assertEquals(1, user.signDays);
        assertEquals(StubServer.store().today(), user.lastSignDay);
        // A guest signing for the first time ends at 35 coins, and the label shows the number
        // followed by a space.
        assertEquals(35, user.goldCoins);
        assertEquals("35 ", text(first.findViewById(R.id.total_coins)));
        assertEquals(1, stampedCells(first));

        SignItActivity second = open(false);
        assertEquals(1, user.signDays);
        assertEquals(35, user.goldCoins);
        assertEquals(1, stampedCells(second));
        assertEquals("35 ", text(second.findViewById(R.id.total_coins)));

        // From a normal entry the lottery button starts LotteryActivity and closes this page.
        second.findViewById(R.id.go_lottery).performClick();
        Intent lottery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        assertTrue(second.isFinishing());

        // When the page is opened with lottery_entry, the same button only closes it and starts
        // nothing, so the assertNull below holds.
        SignItActivity fromLottery = open(true);
        fromLottery.findViewById(R.id.go_lottery).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(fromLottery.isFinishing());
    }

    @Test
    public void aRunOfDaysIsStampedAndAGapStartsAgain() {
        Store.User user = Steps.guest();
        // A last sign yesterday with a run of 2 makes today day 3, giving three leading stamps and
        // no seventh-day stamp.
        user.lastSignDay = StubServer.store().today().minusDays(1);
        user.signDays = 2;
        SignItActivity page = open(false);
        assertEquals(3, user.signDays);
        assertEquals(3, stampedCells(page));
        assertFalse(seventhStamped(page));

        // A last sign two days back breaks the run, so the stored 4 is dropped and today counts as
        // day 1 again.
        user.lastSignDay = StubServer.store().today().minusDays(2);
        user.signDays = 4;
        page = open(false);
        assertEquals(1, user.signDays);
        assertEquals(1, stampedCells(page));
    }

    @Test
    public void theSeventhDayStampsTheWholeWeekAndShowsItsSeveralRewards() {
        Store.User user = Steps.guest();
        // A run of 6 ending yesterday makes today day 7. That stamps all six cells and the seventh
        // block, and shows the two rewards in resource_parent instead of the single-reward view.
        user.lastSignDay = StubServer.store().today().minusDays(1);
        user.signDays = 6;
        SignItActivity page = open(false);
        assertEquals(7, user.signDays);
        assertEquals(6, stampedCells(page));
        assertTrue(seventhStamped(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.resource_parent).getVisibility());
        assertEquals(View.GONE, seventh(page).findViewById(R.id.one_resource).getVisibility());
        assertEquals("金币 x30", text(page.findViewById(R.id.seven_fire)));
        assertEquals("五色石 x2", text(page.findViewById(R.id.serven_stone)));
        // The balance is written as two 30s, the second matching the seventh day's coin item shown
        // as x30. The stone item raises wsStone to 2.
        assertEquals(30 + 30, user.goldCoins);
        assertEquals(2, user.wsStone);
    }

    @Test
    public void aSingleSeventhDayRewardIsShownOnItsOwn() throws Exception {
        // signRewards is private to Store, so reflection reaches the live array the server answers
        // from.
        Field field = Store.class.getDeclaredField("signRewards");
        field.setAccessible(true);
        JsonArray week = (JsonArray) field.get(StubServer.store());
        // Index 6 is the seventh day of the zero-based week array. Keeping only the first of its
        // items gives a week that ends with a single reward.
        JsonObject seventh = week.get(6).getAsJsonObject();
        JsonArray several = seventh.getAsJsonArray("items");
        JsonArray single = new JsonArray();
        single.add(several.get(0));
        seventh.add("items", single);
        // The finally block puts the original items array back, so later tests on the same store
        // see the two-reward seventh day again.
        try {
            Steps.guest();
            SignItActivity page = open(false);
            // With one item the group view hides and the seventh block's own one_resource text
            // shows the item, even though this guest is only on day one.
            assertEquals(View.GONE, page.findViewById(R.id.resource_parent).getVisibility());
            assertEquals(View.VISIBLE, seventh(page).findViewById(R.id.one_resource).getVisibility());
            assertEquals("金币 x30", text(seventh(page).findViewById(R.id.one_resource)));
        } finally {
            seventh.add("items", several);
        }
    }
}
