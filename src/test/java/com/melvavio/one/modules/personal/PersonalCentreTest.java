/*
 * Robolectric tests drive MeActivity and the screens it starts against StubServer, whose Store
 * keeps users, stock, awards and a log of handled requests. Each test sets up a session with logIn
 * or guest, and some first seed store data or call an app API directly. The test then opens
 * MeActivity with a "position" or "code" extra that picks the ViewPager page, waits with
 * Host.await for asynchronous loads, and checks views, started intents, toasts and the request
 * log. Tests that change a store user's password or avatar set the field back at the end, because
 * later tests log into the same accounts.
 */
package com.melvavio.one.modules.personal;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.integration.android.IntentIntegrator;
import com.melvavio.one.R;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.game.view.Html5GameActivity;
import com.melvavio.one.modules.personal.history.view.GameHistoryFragment;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.view.AccountManagerFragment;
import com.melvavio.one.modules.personal.account.view.IntroductoryPageActivity;
import com.melvavio.one.modules.personal.account.view.SelectAdressActivity;
import com.melvavio.one.modules.personal.account.view.pwd.ResetPasswordActivity;
import com.melvavio.one.modules.personal.award.view.AwardFragment;
import com.melvavio.one.modules.personal.history.view.VideoHistoryFragment;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.melvavio.one.modules.scan.CustomScanActivity;
import com.melvavio.one.modules.personal.property.view.PropertyFragment;
import com.melvavio.one.modules.operation.lottery.model.LotteryRequest;
import com.melvavio.one.modules.video.api.VideoApi;
import com.melvavio.one.modules.video.view.VideoDetailsActivity;
import com.melvavio.one.receiver.PlainMarker;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import static com.melvavio.one.Steps.guest;
import static com.melvavio.one.Steps.keepCode;
import static com.melvavio.one.Steps.logIn;
import static com.melvavio.one.modules.personal.AccountsTest.string;
import static com.melvavio.one.Steps.throughClient;
import static com.melvavio.one.modules.personal.AccountsTest.text;
import static com.melvavio.one.modules.personal.AccountsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {

    /**
     * Runs before every test: the server is started if it is not already running, then
     * Host.newProcess is called so each test starts from a new host process.
     */
    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
    }

    /**
     * The intent's extras choose the first page; theStartTabComesFromTheExtras shows how
     * "position" and "code" are read.
     */
    private static MeActivity open(Intent extras) {
        return Host.start(MeActivity.class, extras);
    }

    /**
     * Pages seen in these tests: 0 toy chest, 1 awards, 2 video history, 3 account manager for a
     * logged-in user, 4 the account page for a guest, 5 game history.
     */
    private static int page(MeActivity me) {
        return ((ViewPager) me.findViewById(R.id.my_center_view_page)).getCurrentItem();
    }

    /**
     * Returns the first attached fragment of the type. Throwing AssertionError makes a missing
     * fragment fail the test with the type named, rather than with a null dereference later.
     */
    private static <T extends Fragment> T fragment(MeActivity me, Class<T> type) {
        for (Fragment f : me.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type);
    }

    /** The texts of the given view id in each row of the fragment's list, in order. */
    private static List<String> rows(Fragment fragment, int textId) {
        // The list is measured and laid out by hand so that it creates and binds its row views;
        // before that, getChildCount can be zero. Only rows that fit in 4000 px are bound, which
        // is enough for the short lists used here.
        RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.recycle_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Finds the list but does not lay it out, so getChildAt on the result only returns rows after
     * rows() has run. Every click on a row below comes after a rows() call.
     */
    private static RecyclerView list(Fragment fragment) {
        return (RecyclerView) fragment.getView().findViewById(R.id.recycle_view);
    }


    /**
     * A logged-in user's header, toy chest and account manager all come from the server's data,
     * and the logout and scan buttons start the expected screens.
     */
    @Test
    public void headerAndToyChestShowTheOfficialUserFromTheServer() {
        logIn("demo01", "abc123");
        MeActivity me = open(new Intent());
        // The profile arrives asynchronously, so the test waits for the name before it checks
        // level, progress and banner.
        Host.await(() -> "demo01".equals(text(me, R.id.my_tab_name)));
        assertEquals("2", text(me, R.id.my_tab_exp));
        assertEquals(25, ((ProgressBar) me.findViewById(R.id.user_progress)).getProgress());
        assertEquals(View.GONE, me.findViewById(R.id.press_register).getVisibility());

        me.findViewById(R.id.toy_chest_lly).performClick();
        assertEquals(0, page(me));
        PropertyFragment chest = fragment(me, PropertyFragment.class);
        // The adapter can still be null before the first reply, so the null check comes before the
        // count check.
        Host.await(() -> list(chest).getAdapter() != null && list(chest).getAdapter().getItemCount() == 1);
        assertEquals(1, rows(chest, R.id.toy_chest_name).size());

        me.findViewById(R.id.my_manager_lly).performClick();
        assertEquals(3, page(me));
        View manager = fragment(me, AccountManagerFragment.class).getView();
        assertEquals("demo01", ((TextView) manager.findViewById(R.id.account_name_tv)).getText().toString());
        // the security level counts the bound toy
        Host.await(() -> shadowOf(((ImageView) manager.findViewById(R.id.second_safe_iv)).getDrawable())
                .getCreatedFromResId() == R.drawable.issafe_icon);
        manager.findViewById(R.id.account_logout_tv).performClick();
        Intent switchAccount = shadowOf(me).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), switchAccount.getComponent().getClassName());
        // The default is true, so a missing extra fails this check instead of passing.
        assertEquals(false, switchAccount.getBooleanExtra("isRegister", true));
        me.findViewById(R.id.me_scan).performClick();
        assertEquals(CustomScanActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestSeesTheRegisterBannerAndTheEmptyAccountPage() throws Exception {
        guest();
        MeActivity me = open(new Intent());
        // The guest's display name also comes in asynchronously, so the test waits for it first.
        Host.await(() -> "好名字快没有啦".equals(text(me, R.id.my_tab_name)));
        assertEquals(View.VISIBLE, me.findViewById(R.id.press_register).getVisibility());
        me.findViewById(R.id.my_manager_lly).performClick();
        assertEquals(4, page(me));
        me.findViewById(R.id.thanks_btn).performClick();
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertEquals("品牌合作方 - 示例公司", ((TextView) thanks.findViewById(R.id.task_dialog_partner)).getText().toString());
        thanks.findViewById(R.id.task_dialog_cancle).performClick();
        assertTrue(!thanks.isShowing());
        me.findViewById(R.id.content_register).performClick();
        assertEquals(ComplateAccountInfoActivity.class.getName(),
                shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestsToyChestShowsTheBindPanelWhoseButtonStartsTheScan() {
        guest();
        MeActivity me = open(new Intent());
        me.findViewById(R.id.toy_chest_lly).performClick();
        View chest = fragment(me, PropertyFragment.class).getView();
        // Gives the chest fragment time to finish loading, so that the guest panel is visible and
        // the avi loading view is already hidden when they are checked.
        Host.idle(300);
        assertEquals(View.VISIBLE, chest.findViewById(R.id.guest_chest).getVisibility());
        assertEquals(View.GONE, chest.findViewById(R.id.avi).getVisibility());
        chest.findViewById(R.id.bind_chest).performClick();
        assertEquals(CustomScanActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theStartTabComesFromTheExtras() {
        guest();
        assertEquals(2, page(open(new Intent())));
        assertEquals(5, page(open(new Intent().putExtra("position", 5))));
        assertEquals(1, page(open(new Intent().putExtra("code", 1))));
        assertEquals(0, page(open(new Intent().putExtra("position", 5).putExtra("code", 0))));
    }

    @Test
    public void aDrawnPrizeAppearsInAwardsAndOpensTheAddressScreen() throws Exception {
        Store.User user = guest();
        user.goldCoins = 1000;
        int[] stock = StubServer.store().stock.get(1L);
        // The real stock is saved here so it can be restored after the draws.
        int robots = stock[0];
        stock[0] = 3;
        final LotteryRequest lottery = new LotteryRequest(this);
        while (user.awards.isEmpty()) {
            // A one-element array lets keepCode write the reply code from the callback. It is
            // reset every round, so each wait is for that round's reply only.
            final int[] done = {0};
            lottery.fetchAwards(1, (int) user.id, keepCode(done));
            Host.await(() -> done[0] != 0);
            assertEquals(200, done[0]);
        }
        String prize = user.awards.get(0).get("name").getAsString();
        // Takes what the draws used from the saved stock, with 0 as the floor. Example: 10 saved,
        // with stock[0] down to 1 after two prizes, gives 10 - (3 - 1) = 8.
        stock[0] = Math.max(0, robots - (3 - stock[0]));

        MeActivity me = open(new Intent().putExtra("code", 1));
        assertEquals(1, page(me));
        AwardFragment awards = fragment(me, AwardFragment.class);
        Host.await(() -> list(awards).getAdapter().getItemCount() == 1);
        assertEquals(prize, rows(awards, R.id.toy_chest_name).get(0));
        // An unclaimed prize offers convert_prize. Clicking it opens SelectAdressActivity with the
        // prize name as toy_name.
        assertEquals(string(R.string.convert_prize), rows(awards, R.id.receive_prize).get(0));
        list(awards).getChildAt(0).findViewById(R.id.receive_prize).performClick();
        Intent address = shadowOf(me).getNextStartedActivity();
        assertEquals(SelectAdressActivity.class.getName(), address.getComponent().getClassName());
        assertEquals(prize, address.getStringExtra("toy_name"));
    }

    @Test
    public void awardsAreSortedByStateThenNewestWithTheirLabels() {
        Store.User user = guest();
        long now = System.currentTimeMillis();
        Object[][] seeded = {{"shipped", 2, now}, {"old-open", 0, now - 1000}, {"addressed", 1, now},
                {"new-open", 0, now}};
        for (Object[] a : seeded) {
            JsonObject award = new JsonObject();
            award.addProperty("name", (String) a[0]);
            award.addProperty("pic", "http://api.example/img/prize.png");
            award.addProperty("status", (Integer) a[1]);
            award.addProperty("luckyDate", (Long) a[2]);
            user.awards.add(award);
        }
        MeActivity me = open(new Intent().putExtra("code", 1));
        AwardFragment awards = fragment(me, AwardFragment.class);
        Host.await(() -> list(awards).getAdapter().getItemCount() == 4);
        // Both open awards (status 0) come first, and the one with luckyDate now comes before the
        // one 1000 ms older. Then come status 1 and status 2.
        assertEquals("[new-open, old-open, addressed, shipped]", rows(awards, R.id.toy_chest_name).toString());
        assertEquals("[" + string(R.string.convert_prize) + ", " + string(R.string.convert_prize) + ", "
                        + string(R.string.modify_address) + ", " + string(R.string.already_send_goods) + "]",
                rows(awards, R.id.receive_prize).toString());
    }

    @Test
    public void aWatchedAlbumAppearsInVideoHistoryAndReopens() throws Exception {
        Store.User user = guest();
        final long[] seq = {0};
        new VideoApi(this).watchVideo(3, 2, (int) user.id, new ResultCallback<Long>() {
            @Override
            public void onData(int code, Long data) {
                // The server's reply value is kept, and a nonzero value means the record exists
                // before MeActivity opens.
                seq[0] = data;
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        Host.await(() -> seq[0] != 0);

        MeActivity me = open(new Intent().putExtra("position", 2));
        VideoHistoryFragment history = fragment(me, VideoHistoryFragment.class);
        Host.await(() -> list(history).getAdapter() != null && list(history).getAdapter().getItemCount() == 1);
        assertEquals("海底王国", rows(history, R.id.animator_name).get(0));
        list(history).getChildAt(0).performClick();
        Intent details = shadowOf(me).getNextStartedActivity();
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("id", -1));
        assertEquals(2, details.getIntExtra("setsNo", -1));
    }

    @Test
    public void playedGamesAppearInGameHistoryAndReopen() throws Exception {
        Store.User user = guest();
        // Plays game 2 and then game 1. The history lists the most recent first, so row 0 is game
        // 1 and row 1 is game 2.
        for (final int game : new int[]{2, 1}) {
            final int[] code = {0};
            new GameApi(this).playGame((int) user.id, game, keepCode(code));
            Host.await(() -> code[0] == 200);
        }

        MeActivity me = open(new Intent().putExtra("position", 5));
        GameHistoryFragment history = fragment(me, GameHistoryFragment.class);
        Host.await(() -> list(history).getAdapter().getItemCount() == 2);
        assertEquals("[拼图乐园, 赛车冠军]", rows(history, R.id.animator_name).toString());
        // The two games open in different ways. Game 1 opens Html5GameActivity with gameId. Game 2
        // is sent as a URI whose query carries the game's name and a download url.
        list(history).getChildAt(0).performClick();
        Intent h5 = shadowOf(me).getNextStartedActivity();
        assertEquals(Html5GameActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals(1, h5.getIntExtra("gameId", -1));
        list(history).getChildAt(1).performClick();
        Intent game = shadowOf(me).getNextStartedActivity();
        assertTrue(game.getDataString(), game.getDataString().startsWith("melvavio://router/game/open?gameId=2&name="));
        assertEquals("赛车冠军", game.getData().getQueryParameter("name"));
        assertEquals("http://download.example/download/com.example.racer.apk", game.getData().getQueryParameter("url"));
    }

    @Test
    public void theAvatarChangePersistsOnTheServer() {
        logIn("demo02", "xyz789");
        MeActivity me = open(new Intent().putExtra("position", 3));
        AccountManagerFragment manager = fragment(me, AccountManagerFragment.class);
        View root = manager.getView();
        root.findViewById(R.id.icon_move).performClick();
        // Waits long enough for the panel to finish opening before a slot is picked.
        Host.idle(1500);
        root.findViewById(R.id.four_icon).performClick();
        root.findViewById(R.id.icon_move).performClick();
        Store.User user = StubServer.store().userByAccount("demo02");
        Host.await(() -> "http://api.example/img/avatar-4.png".equals(user.avatarUrl));
        Host.await(() -> user.avatarUrl.equals(new AccountApi(this).getAvatarUrl()));
        // Sets the shared account's avatar back to avatar-2 so later tests that log into demo02
        // see it.
        user.avatarUrl = "http://api.example/img/avatar-2.png";
    }

    @Test
    public void thePasswordChangeRefusesAWrongOldPasswordAndSavesTheNewOne() {
        logIn("demo02", "xyz789");
        MeActivity me = open(new Intent().putExtra("position", 3));
        fragment(me, AccountManagerFragment.class).getView().findViewById(R.id.account_reset_tv).performClick();
        ResetPasswordActivity reset = (ResetPasswordActivity) followNext();
        type(reset, R.id.old_pwd_first, "wrong123");
        type(reset, R.id.modify_pwd_first, "newpw123");
        type(reset, R.id.modify_pwd_second, "newpw123");
        reset.findViewById(R.id.sure_modifypwd_btn).performClick();
        AccountsTest.awaitToast(string(R.string.input_oldpwd_again));
        Store.User user = StubServer.store().userByAccount("demo02");
        assertEquals("xyz789", user.password);

        // Only the old-password field is typed again; the new-password fields still hold
        // "newpw123" from the first try.
        type(reset, R.id.old_pwd_first, "xyz789");
        reset.findViewById(R.id.sure_modifypwd_btn).performClick();
        Host.await(reset::isFinishing);
        assertEquals(string(R.string.resetpwd_success), ShadowToast.getTextOfLatestToast());
        assertEquals("newpw123", user.password);
        // Sets the shared account's password back, since other tests log in with "xyz789".
        user.password = "xyz789";
    }

    @Test
    public void passwordChangeFieldRulesStopTheRequest() {
        logIn("demo02", "xyz789");
        ResetPasswordActivity reset = Host.start(ResetPasswordActivity.class, new Intent());
        int before = StubServer.store().requests().size();
        String[][] cases = {
                {"xyz78", "newpw123", "newpw123", string(R.string.password_greater_than_six)},
                {"xyz789", "newpw", "newpw", string(R.string.password_greater_than_six)},
                {"xyz789", "newpw123", "newpw124", string(R.string.double_input_password_different)},
                {"xyz789", "new-pw123", "new-pw123", string(R.string.password_not_match)},
                {"xyz-789", "newpw123", "newpw123", string(R.string.password_not_match)},
        };
        for (String[] c : cases) {
            type(reset, R.id.old_pwd_first, c[0]);
            type(reset, R.id.modify_pwd_first, c[1]);
            type(reset, R.id.modify_pwd_second, c[2]);
            reset.findViewById(R.id.sure_modifypwd_btn).performClick();
            // The message joins the three inputs, so a failure shows which case broke.
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        // Leaves time for any request a click might still send before the count is compared.
        Host.idle(200);
        assertEquals(before, StubServer.store().requests().size());
    }

    @Test
    public void theAccountSafetyPageTellsOfBindingAToyAndItsButtonStartsTheScan() {
        logIn("demo01", "abc123");
        MeActivity me = open(new Intent().putExtra("position", 3));
        fragment(me, AccountManagerFragment.class).getView().findViewById(R.id.account_explain_tv).performClick();
        IntroductoryPageActivity safety = (IntroductoryPageActivity) followNext();
        String texts = Host.texts(safety);
        assertTrue(texts, texts.contains(string(R.string.personal_safe_intro)) && texts.contains(string(R.string.personal_bind_chest)));
        safety.findViewById(R.id.binding_tv).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(safety).getNextStartedActivityForResult();
        assertEquals(CustomScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals(IntentIntegrator.REQUEST_CODE, scan.requestCode);
        safety.findViewById(R.id.introductor_back_iv).performClick();
        assertTrue(safety.isFinishing());
    }

    /**
     * Returns the activity started by the last click. It turns the checked ClassNotFoundException
     * into an AssertionError, so callers need no throws clause.
     */
    private static android.app.Activity followNext() {
        try {
            return Host.followNext();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void avatarSlotsPastAShortListDoNothing() {
        logIn("demo02", "xyz789");
        Store.User user = StubServer.store().userByAccount("demo02");
        throughClient("/user/getDefaultAvatars", "{\"state\":{\"code\":200,\"msg\":\"ok\"},\"data\":{\"list\":["
                + "{\"url\":\"http://api.example/img/avatar-1.png\"},{\"url\":\"http://api.example/img/avatar-3.png\"},"
                + "{\"url\":\"http://api.example/img/avatar-5.png\"}]}}", new Vector<>(), () -> {
                    View root = fragment(open(new Intent().putExtra("position", 3)), AccountManagerFragment.class).getView();
                    root.findViewById(R.id.icon_move).performClick();
                    Host.idle(1500);
                    root.findViewById(R.id.three_icon).performClick();
                    root.findViewById(R.id.four_icon).performClick();
                    root.findViewById(R.id.five_icon).performClick();
                    root.findViewById(R.id.icon_move).performClick();
                    Host.await(() -> "http://api.example/img/avatar-5.png".equals(user.avatarUrl));
                });
        // Sets the shared avatar back once the replaced reply no longer applies.
        user.avatarUrl = "http://api.example/img/avatar-2.png";
    }

    @Test
    public void theToyChestStillRefreshesAfterItsViewIsMadeAgain() {
        logIn("demo01", "abc123");
        MeActivity me = open(new Intent().putExtra("code", 0));
        PropertyFragment chest = fragment(me, PropertyFragment.class);
        me.getSupportFragmentManager().beginTransaction().detach(chest).commitNow();
        me.getSupportFragmentManager().beginTransaction().attach(chest).commitNow();
        Host.idle(300);
        // Only requests logged after this point are searched, so the chest's first load cannot
        // satisfy the wait.
        final int before = StubServer.store().requests().size();
        EventBus.getDefault().post(new PlainMarker());
        Host.await(() -> StubServer.store().requests().subList(before, StubServer.store().requests().size())
                .contains("/user/getProperties 200"));
    }

    @Test
    public void theLogoutDialogKeepsTheUserOnNoAndLogsOutOnSure() {
        logIn("demo01", "abc123");
        AccountManagerFragment manager = fragment(open(new Intent().putExtra("position", 3)), AccountManagerFragment.class);
        AccountApi api = new AccountApi(this);
        int before = StubServer.store().requests().size();
        ReflectionHelpers.callInstanceMethod(manager, "showLogoutDialog");
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.logout_no_btn).performClick();
        // Waits for any request the no button might send, so that comparing the counts proves none
        // was sent.
        Host.idle(300);
        assertFalse(ask.isShowing());
        assertEquals(before, StubServer.store().requests().size());
        assertEquals(StubServer.store().userByAccount("demo01").id, api.getUserId());

        ReflectionHelpers.callInstanceMethod(manager, "showLogoutDialog");
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.logout_sure_btn).performClick();
        assertFalse(sure.isShowing());
        Host.await(() -> api.getUserId() == -1);
        assertTrue(StubServer.store().requests().contains("/user/logout 200"));
    }

    @Test
    public void aRefusedProfileReplyLeavesTheStoredProfile() {
        logIn("demo01", "abc123");
        List<String> seen = new Vector<>();
        throughClient("/user/get", "{\"state\":{\"code\":5002011,\"msg\":\"请重新注册\"},\"data\":null}", seen, () -> {
            open(new Intent());
            // seen gets an "http /user/get" entry once the app has asked for the profile. The idle
            // after it lets the refused reply be handled before the stored profile is checked.
            Host.await(() -> seen.contains("http /user/get"));
            Host.idle(300);
        });
        AccountApi api = new AccountApi(this);
        assertEquals("demo01", api.getUserName());
        assertTrue(api.isOfficial());
    }
}
