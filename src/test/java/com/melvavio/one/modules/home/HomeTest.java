/*
 * Tests of the home screen against data held by StubServer, with a fresh Host process and the
 * app's PreferenceStore set up before each test. launchHome reaches Home the way a launch does: it
 * starts SplashActivity, follows the activity it queues, and waits until the top bar has a name.
 * Assertions read TextView text and the resource id each ImageView's drawable was created from;
 * these two helpers are package-level so RoutesTest reuses image. The tests cover the guest's
 * values and the daily gift as the server recorded it, the tab pager and its selected icons, the
 * side-panel intents, the store switch that drops the toy tab, the scan request, the personal
 * centre extra and the first back press.
 */
package com.melvavio.one.modules.home;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvavio.one.Steps;
import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.operation.sign.view.SignItActivity;
import com.melvavio.one.modules.operation.task.view.TaskActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.scan.CustomScanActivity;
import com.melvavio.one.modules.splash.view.SplashActivity;
import com.melvavio.one.widget.dialog.SurpriseDialog;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: the person's top bar, the tabs, the side panel, the surprise gift, scan, personal centre, back. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStore.getInstance(app);
    }

    /** Home as a launch reaches it: splash, guest setup, bootstrap, then Home with the guest's data. */
    private HomeActivity launchHome() throws Exception {
        // Set before the splash starts, since this path runs from a first open through guest
        // setup.
        prefs.setBoolean("first_open", true);
        Host.start(SplashActivity.class, new Intent(app, SplashActivity.class));
        // The splash queues Home only after its own work, so the wait is for a queued intent,
        // which followNext then turns into the running activity.
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        HomeActivity home = (HomeActivity) Host.followNext();
        // A non-empty name means the guest's data has reached the top bar.
        Host.await(() -> text(home, R.id.tab_name).length() > 0);
        return home;
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    static int image(HomeActivity home, int id) {
        // Compares by the drawable's source resource id through the Robolectric shadow, so tests
        // match against R.drawable constants.
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeShowsTheGuestsTopBarTheTabsAndTheSurpriseGiftTheServerKeptForToday() throws Exception {
        HomeActivity home = launchHome();
        // The guest's record is found in the server store by the id the app's AccountApi holds.
        Store.User guest = StubServer.store().user(new AccountApi(null).getUserId());

        assertEquals("好名字快没有啦", text(home, R.id.tab_name));
        assertEquals("1", text(home, R.id.tab_main_leve));
        // Gold is waited on until it reads 30, while the other counters are asserted straight
        // away.
        Host.await(() -> text(home, R.id.tab_main_gold).equals("30"));
        assertEquals("0", text(home, R.id.tab_main_tone));
        assertEquals("0", text(home, R.id.tab_main_godfire));
        ViewPager pager = (ViewPager) home.findViewById(R.id.main_viewpager);
        // The pager holds 4 pages when the store switch is on; compare the 3 pages when switchConf
        // is false.
        assertEquals("brand zone, video, game and toy", 4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tab_toy).getVisibility());
        // Home opens on item 1, the video tab, when no code is given.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.tab_video_ic_selected, image(home, R.id.tab_video));

        Host.await(() -> ShadowDialog.getLatestDialog() instanceof SurpriseDialog);
        SurpriseDialog gift = (SurpriseDialog) ShadowDialog.getLatestDialog();
        String exp = ((TextView) gift.findViewById(R.id.exp_tx)).getText().toString();
        // The server marked today as the guest's last gift day, so the dialog stands for that
        // day's gift.
        assertEquals(StubServer.store().today(), guest.lastGiftDay);
        // For a new guest, the experience shown in the gift equals the guest's whole experience on
        // the server.
        assertEquals("a new guest's only experience is the gift", Integer.parseInt(exp), guest.exp);
        gift.findViewById(R.id.btn_surprise).performClick();
        assertFalse(gift.isShowing());

        home.findViewById(R.id.tab_game).performClick();
        // Tab game selects pager item 2, the same index that extra code 2 opens.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.drawable.tab_game_ic_selected, image(home, R.id.tab_game));
        assertEquals(R.drawable.tab_video_ic_normal, image(home, R.id.tab_video));
    }

    @Test
    public void theSidePanelHintsWhatWaitsAndItsButtonsOpenLotterySignInAndTasks() throws Exception {
        HomeActivity home = launchHome();

        // The sign and lottery buttons switch to their has variants once the guest's data arrives,
        // so both are awaited.
        Host.await(() -> image(home, R.id.home_sign) == R.drawable.main_sign_has);
        Host.await(() -> image(home, R.id.home_luckdraw) == R.drawable.main_luckdraw_has);

        home.findViewById(R.id.home_luckdraw).performClick();
        Intent lottery = shadowOf(app).getNextStartedActivity();
        assertEquals(LotteryActivity.class.getName(), lottery.getComponent().getClassName());
        // The lottery opens pool 1, the pool that LotteryTest seeds.
        assertEquals(1L, lottery.getLongExtra("awardPoolId", -1));
        // Opening the lottery turns its side button back to the plain icon.
        assertEquals(R.drawable.main_luckdraw, image(home, R.id.home_luckdraw));
        home.findViewById(R.id.home_sign).performClick();
        assertEquals(SignItActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.findViewById(R.id.home_reward).performClick();
        // The tasks screen is started for a result, so it is read from the activity's queue, not
        // the application's.
        ShadowActivity.IntentForResult tasks = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(TaskActivity.class.getName(), tasks.intent.getComponent().getClassName());
        assertEquals(2017, tasks.requestCode);
    }

    @Test
    public void theToyTabIsLeftOutWhenTheStoreSwitchIsOff() throws Exception {
        // This test skips launchHome and sets up the guest directly.
        Steps.guest();
        // With switchConf off, the pager drops to 3 pages and tab_toy is GONE.
        prefs.setBoolean("switchConf", false);

        HomeActivity home = Host.start(HomeActivity.class, new Intent(app, HomeActivity.class));

        assertEquals(3, ((ViewPager) home.findViewById(R.id.main_viewpager)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.tab_toy).getVisibility());
    }

    @Test
    public void scanOpensTheScannerThePersonalCentreGetsTheLevelAndBackAsksForASecondPress() throws Exception {
        HomeActivity home = launchHome();

        home.findViewById(R.id.tab_scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(CustomScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        // The scanner is started for a result with request code 49374, which is asserted as is.
        assertEquals(49374, scan.requestCode);
        home.findViewById(R.id.tab_my_center).performClick();
        Intent me = shadowOf(app).getNextStartedActivity();
        assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
        // The personal centre gets the level as a string extra, "1" for a new guest.
        assertEquals("1", me.getStringExtra("exp"));

        // A first back press only shows the press-again toast and leaves Home running.
        home.onBackPressed();

        assertEquals(app.getString(R.string.press_again_to_exit), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }
}
