/*
 * Covers the account screens against the StubServer: registering, logging in and switching
 * accounts, completing a guest, forgotten passwords, QQ sign-in, the recent account list and the
 * delivery address. Helpers fill fields with setText and read labels and string resources.
 * Outcomes are checked by the toast shown, by the finished activity's result, and by the server's
 * Store record and request log. Several tests count requests before and after an action to prove a
 * refusal happened on the phone. Passwords changed on the shared demo accounts are set back
 * afterwards, so later tests can still log in.
 */
package com.melvavio.one.modules.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.view.LoginOtherAccountActivity;
import com.melvavio.one.modules.personal.account.view.SelectAdressActivity;
import com.melvavio.one.modules.personal.account.view.pwd.ForgetPwdActivity;
import com.melvavio.one.modules.personal.account.view.pwd.ResetPwdActivity;
import com.melvavio.one.modules.personal.account.view.pwd.ResetPwdFragment;
import com.melvavio.one.modules.personal.login.ComplateAccountInfoActivity;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.melvavio.one.modules.scan.CustomScanActivity;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Vector;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.melvavio.one.Steps.guest;
import static com.melvavio.one.Steps.keepCode;
import static com.melvavio.one.Steps.logIn;
import static com.melvavio.one.Steps.throughClient;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Expected messages are resolved from the app's resources, so assertions use the same strings
     * the screens show.
     */
    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The check waits because server replies arrive later. A toast left over with the same text
     * would pass immediately, which is why the loops reset ShadowToast first.
     */
    static void awaitToast(final String text) {
        Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers the account, with password pass1234, through the login screen's form; the screen has finished. */
    private static LoginActivity register(String account) {
        // An intent without isRegister opens the registration form, while login starts pass
        // isRegister as false.
        LoginActivity register = Host.start(LoginActivity.class, new Intent());
        type(register, R.id.account_regist_et, account);
        type(register, R.id.regist_pwd_first, "pass1234");
        type(register, R.id.regist_pwd_second, "pass1234");
        register.findViewById(R.id.sure_tv).performClick();
        // Waiting for isFinishing means the server accepted the account, since refused
        // registrations leave the screen open.
        Host.await(register::isFinishing);
        return register;
    }

    @Test
    public void registerThenLogInWithThatAccount() {
        LoginActivity register = register("newbie7");
        // The registration result code and the official flag show the new account is a full one,
        // not a guest.
        assertEquals(20172, shadowOf(register).getResultCode());
        Store.User user = StubServer.store().userByAccount("newbie7");
        assertTrue(user.official);

        LoginActivity login = Host.start(LoginActivity.class, new Intent().putExtra("isRegister", false));
        // The login form arrives prefilled with the account just registered.
        assertEquals("newbie7", text(login, R.id.account_login_et));
        type(login, R.id.login_pwd_et, "pass1234");
        login.findViewById(R.id.sure_tv).performClick();
        Host.await(login::isFinishing);
        assertEquals(10001, shadowOf(login).getResultCode());
        assertEquals("success", shadowOf(login).getResultIntent().getStringExtra("success"));
        assertEquals(string(R.string.login_success), ShadowToast.getTextOfLatestToast());
        // An AccountApi built on the test object reads the session the login saved, so its id must
        // match the server's user.
        AccountApi api = new AccountApi(this);
        assertEquals(user.id, api.getUserId());
        assertTrue(api.isOfficial());
    }

    @Test
    public void refusedLoginsAndRegistrationsShowTheirMessages() {
        // Requests are counted from this point, so the checks below see only this test's traffic.
        int before = StubServer.store().requests().size();
        LoginActivity login = Host.start(LoginActivity.class, new Intent().putExtra("isRegister", false));
        // Each case is an account, a password and the toast it must give: an unknown account, a
        // wrong password for a known one, and both fields empty.
        String[][] cases = {
                {"nobody42", "abc123", string(R.string.account_not_exits)},
                {"demo01", "wrong99", string(R.string.login_password_error)},
                {"", "", string(R.string.account_and_pwd_isnull)},
        };
        for (String[] c : cases) {
            ShadowToast.reset();
            type(login, R.id.account_login_et, c[0]);
            type(login, R.id.login_pwd_et, c[1]);
            login.findViewById(R.id.sure_tv).performClick();
            awaitToast(c[2]);
        }
        assertFalse(login.isFinishing());
        // An unknown account is told as such: no new guest is made for it and the login is not repeated.
        List<String> requests = StubServer.store().requests();
        requests = requests.subList(before, requests.size());
        assertFalse(requests.toString(), requests.toString().contains("/app/setup"));
        // Empty fields are told on the phone: only the other two reach the server.
        assertEquals(2, requests.size());

        // The register link switches this same screen to its registration form.
        login.findViewById(R.id.login_regist_tv).performClick();
        // A taken account and an account containing a dot are each refused with their own message.
        String[][] registrations = {
                {"demo01", string(R.string.account_exist)},
                {"demo.x1", string(R.string.account_inconformity_rule)},
        };
        for (String[] c : registrations) {
            ShadowToast.reset();
            type(login, R.id.account_regist_et, c[0]);
            type(login, R.id.regist_pwd_first, "pass1234");
            type(login, R.id.regist_pwd_second, "pass1234");
            login.findViewById(R.id.sure_tv).performClick();
            awaitToast(c[1]);
        }
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerFieldRulesStopTheRequest() {
        LoginActivity register = Host.start(LoginActivity.class, new Intent());
        int before = StubServer.store().requests().size();
        // The case order also checks the order of the rules. A 3-letter and a 13-letter account
        // fail on length. A 5-character and an 18-character password fail on length even with a
        // mismatching confirmation. An empty confirmation, a mismatch and an underscore then each
        // give their own message.
        String[][] cases = {
                {"abc", "pass1234", "pass1234", string(R.string.account_greater_than_six)},
                {"abcdefghijklm", "pass1234", "pass1234", string(R.string.account_greater_than_six)},
                {"abcd", "pass1", "pass1", string(R.string.password_greater_than_six)},
                {"abcd", "pass12345678901234", "x", string(R.string.password_greater_than_six)},
                {"abcd", "pass1234", "", string(R.string.passwrod_is_not_null)},
                {"abcd", "pass1234", "pass4321", string(R.string.double_input_password_different)},
                {"abcd", "pass_1234", "pass_1234", string(R.string.password_not_match)},
        };
        for (String[] c : cases) {
            type(register, R.id.account_regist_et, c[0]);
            type(register, R.id.regist_pwd_first, c[1]);
            type(register, R.id.regist_pwd_second, c[2]);
            register.findViewById(R.id.sure_tv).performClick();
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], c[3], ShadowToast.getTextOfLatestToast());
        }
        Host.idle(200);
        assertEquals(before, StubServer.store().requests().size());
    }

    @Test
    public void otherAccountLoginPrefillsTheLastAccountAndSwitches() {
        // Logging in as demo02 first makes it the account the other-account screen prefills.
        logIn("demo02", "xyz789");
        LoginOtherAccountActivity other = Host.start(LoginOtherAccountActivity.class, new Intent());
        assertEquals("demo02", text(other, R.id.account_info_et));
        type(other, R.id.account_info_et, "nobody42");
        type(other, R.id.account_info_pwd, "abc123");
        other.findViewById(R.id.sure_tv).performClick();
        awaitToast(string(R.string.account_not_exits));

        // Only the account changes here. The password field still holds what was typed for the
        // refused try, which is the password demo01 logs in with in these tests.
        type(other, R.id.account_info_et, "demo01");
        other.findViewById(R.id.sure_tv).performClick();
        Host.await(other::isFinishing);
        // Success is shown with the switch message, and the saved session now belongs to demo01.
        assertEquals(string(R.string.switch_success), ShadowToast.getTextOfLatestToast());
        assertEquals(StubServer.store().userByAccount("demo01").id, new AccountApi(this).getUserId());
    }

    @Test
    public void aCancelledQqSignInLeavesEachScreenOpenAndAsksNothing() {
        guest();
        int before = StubServer.store().requests().size();
        Activity[] screens = {
                Host.start(LoginActivity.class, new Intent().putExtra("isRegister", false)),
                Host.start(LoginOtherAccountActivity.class, new Intent()),
                Host.start(ComplateAccountInfoActivity.class, new Intent()),
        };
        for (Activity screen : screens) {
            screen.findViewById(R.id.qq_login_tv).performClick();
        }
        // The idle gives any callback time to run before the screens and the request count are
        // checked.
        Host.idle(300);
        for (Activity screen : screens) {
            assertFalse(screen.getClass().getSimpleName(), screen.isFinishing());
        }
        assertEquals(before, StubServer.store().requests().size());
        assertFalse(new AccountApi(this).isQqLogin());
    }

    @Test
    public void recentAccountsKeepTheLastFiveNewestLast() {
        // Registering also records the account, so six registrations overflow the five kept
        // entries, recent1 drops out and recent2 to recent6 remain. Logging in as recent3 then
        // moves it to the end instead of adding it twice, which gives the expected order.
        for (String account : new String[]{"recent1", "recent2", "recent3", "recent4", "recent5", "recent6"}) {
            register(account);
        }
        logIn("recent3", "pass1234");
        List<String> recent = new AccountApi(this).getRecentAccounts();
        assertEquals(5, recent.size());
        assertEquals("[recent2, recent4, recent5, recent6, recent3]", recent.toString());
    }

    @Test
    public void completingTheGuestKeepsItsUserIdAndMakesItOfficial() {
        Store.User guest = guest();
        // A new guest starts out unofficial.
        assertFalse(guest.official);
        ComplateAccountInfoActivity complete = Host.start(ComplateAccountInfoActivity.class, new Intent());
        // demo01 is taken, so the first try is refused with account_already and the screen stays
        // open.
        type(complete, R.id.account_regist_et, "demo01");
        type(complete, R.id.regist_pwd_first, "pass1234");
        type(complete, R.id.regist_pwd_second, "pass1234");
        complete.findViewById(R.id.sure_tv).performClick();
        awaitToast(string(R.string.account_already));

        type(complete, R.id.account_regist_et, "grownup1");
        complete.findViewById(R.id.sure_tv).performClick();
        // After the accepted completion, the same Store.User object carries the new account and
        // the official flag, and the phone keeps the guest's user id.
        Host.await(complete::isFinishing);
        assertTrue(guest.official);
        assertEquals("grownup1", guest.account);
        assertEquals(guest, StubServer.store().userByAccount("grownup1"));
        AccountApi api = new AccountApi(this);
        assertEquals(guest.id, api.getUserId());
        assertTrue(api.isOfficial());
    }

    @Test
    public void forgottenPasswordGivesTheHintOrAResetByTheToysCode() throws Exception {
        guest();
        // An ActivityController is used instead of Host.start so the screen can be taken through
        // pause, stop and destroy at the end.
        ActivityController<ForgetPwdActivity> first = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        ForgetPwdActivity forget = first.get();
        type(forget, R.id.findaccount_name, "nobody42");
        forget.findViewById(R.id.findaccount_bt).performClick();
        awaitToast(string(R.string.account_not_exits));

        type(forget, R.id.findaccount_name, "demo02");
        forget.findViewById(R.id.findaccount_bt).performClick();
        // The hint view appears only once the server has found the account, so the test waits for
        // it; its text shows demo02's password masked.
        Host.await(() -> forget.findViewById(R.id.hintpwd_tv) != null && forget.findViewById(R.id.hintpwd_tv).isShown());
        assertTrue(text(forget, R.id.hintpwd_tv), text(forget, R.id.hintpwd_tv).contains("x****9"));
        type(forget, R.id.putinpwd_et, "xyz789");
        // Logging in from the hint finishes with its own result code and switches the saved
        // session to demo02.
        forget.findViewById(R.id.hintpwd_login_bt).performClick();
        Host.await(forget::isFinishing);
        assertEquals(20111, shadowOf(forget).getResultCode());
        assertEquals(StubServer.store().userByAccount("demo02").id, new AccountApi(this).getUserId());
        first.pause().stop().destroy();

        ActivityController<ForgetPwdActivity> second = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        ForgetPwdActivity again = second.get();
        type(again, R.id.findaccount_name, "demo01");
        again.findViewById(R.id.findaccount_bt).performClick();
        Host.await(() -> again.findViewById(R.id.findpwd_bt) != null && again.findViewById(R.id.findpwd_bt).isShown());
        // For demo01 the reset-by-code route is taken, and its button starts CustomScanActivity.
        // Instead of scanning, the test reads the screen's private scanHandler and hands it a toy
        // code directly.
        again.findViewById(R.id.findpwd_bt).performClick();
        CustomScanActivity scan = (CustomScanActivity) Host.followNext();
        ScanDispatcher dispatcher = ReflectionHelpers.getField(scan, "scanHandler");
        dispatcher.lookupScanCode("http://www.download.example/c/T2002", scan);
        // The reset screen is started only after the code lookup, so the test waits for a started
        // activity before following it to ResetPwdActivity.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ResetPwdActivity reset = (ResetPwdActivity) Host.followNext();
        type(reset, R.id.reset_pwd_first, "fresh123");
        type(reset, R.id.reset_pwd_second, "fresh123");
        reset.findViewById(R.id.sure_pwd_btn).performClick();
        Host.await(reset::isFinishing);
        // A successful reset asks for a new login, closes both the reset screen and the
        // forgotten-password screen beneath it, and changes demo01's password in the store.
        assertEquals(string(R.string.request_login_again), ShadowToast.getTextOfLatestToast());
        assertTrue("the reset closes the forgotten-password screen", again.isFinishing());
        assertEquals("fresh123", StubServer.store().userByAccount("demo01").password);
        second.pause().stop().destroy();
        // demo01's password is set back to the value other tests log in with.
        StubServer.store().userByAccount("demo01").password = "abc123";
    }

    @Test
    public void anAddressIsSavedAndReadBack() {
        guest();
        // The address screen is opened with the modify_address, toy_name and toy_url extras.
        SelectAdressActivity address = Host.start(SelectAdressActivity.class, new Intent()
                .putExtra("modify_address", 100).putExtra("toy_name", "星星机器人公仔")
                .putExtra("toy_url", "http://api.example/img/prize.png"));
        type(address, R.id.contact_edit, "小明");
        type(address, R.id.address_input_phone, "13800138000");
        type(address, R.id.address_all_address, "幸福路1号");
        // With the contact, phone and street filled but no region picked, saving is refused with
        // address_not_null.
        address.findViewById(R.id.perfirm).performClick();
        assertEquals(string(R.string.address_not_null), ShadowToast.getTextOfLatestToast());

        // The idle lets the screen settle before the region picker opens. Finishing the picker
        // with its preselected region fills the combined region text.
        Host.idle(300);
        address.findViewById(R.id.address_input_address).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.tv_finish).performClick();
        assertEquals("北京市北京市东城区", text(address, R.id.location_address));
        address.findViewById(R.id.perfirm).performClick();
        // The save opens a new dialog, so the wait excludes the picker, which may still be
        // reported as the latest dialog.
        Host.await(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().isShowing());
        Dialog saved = ShadowDialog.getLatestDialog();
        // 分享 once the QR picture is written: the prize poster reaches the share service (no share app here)
        Host.await(() -> ReflectionHelpers.<Boolean>getField(address, "qrReady"));
        saved.findViewById(R.id.dialog_go_to_buy).performClick();
        assertEquals("没有安装该应用", ShadowToast.getTextOfLatestToast());
        // Cancelling the saved dialog closes the screen, and the server then holds the street and
        // district that were entered.
        saved.findViewById(R.id.dialog_cancle).performClick();
        assertTrue(address.isFinishing());
        Store.User user = StubServer.store().user(new AccountApi(this).getUserId());
        assertEquals("幸福路1号", user.address.get("address").getAsString());
        assertEquals("东城区", user.address.get("district").getAsString());

        // A plain reopen loads the saved address from the server and fills every field with it.
        SelectAdressActivity again = Host.start(SelectAdressActivity.class, new Intent());
        Host.await(() -> text(again, R.id.contact_edit).length() > 0);
        assertEquals("小明", text(again, R.id.contact_edit));
        assertEquals("13800138000", text(again, R.id.address_input_phone));
        assertEquals("北京市北京市东城区", text(again, R.id.location_address));
        assertEquals("幸福路1号", text(again, R.id.address_all_address));
    }

    @Test
    public void accountAndPasswordTravelOverHttps() {
        // Called with no path or reply, throughClient records each request's scheme and path into
        // seen, and the Vector keeps those additions synchronized. Both the account switch and the
        // registration must have gone out over https.
        List<String> seen = new Vector<>();
        throughClient(null, null, seen, () -> {
            logIn("demo01", "abc123");
            register("secure01");
        });
        assertTrue(seen.toString(), seen.contains("https /user/switchAccount") && seen.contains("https /user/register"));
    }

    @Test
    public void recentAccountsOutliveARestart() throws Exception {
        // Both accounts survive a new process, oldest first, so the recent list is kept in stored
        // preferences and not only in memory.
        logIn("demo01", "abc123");
        Host.newProcess();
        logIn("demo02", "xyz789");
        assertEquals("[demo01, demo02]", new AccountApi(this).getRecentAccounts().toString());
    }

    @Test
    public void refusedSetupAndReloginRepliesWithoutDataAreHandled() {
        // A one-element array lets the callback made by keepCode hand the reply code back out of
        // the lambda.
        final int[] code = {0};
        // Here /app/setup answers with a refusal whose data is null. Setup must report that code
        // and leave the user id at -1.
        throughClient("/app/setup", "{\"state\":{\"code\":5002011,\"msg\":\"请重新注册\"},\"data\":null}",
                new Vector<>(), () -> {
                    new AccountApi(this).initSetup(keepCode(code));
                    Host.await(() -> code[0] != 0);
                });
        assertEquals(5002011, code[0]);
        assertEquals(-1, new AccountApi(this).getUserId());

        guest();
        final AccountApi api = new AccountApi(this);
        // The session is read first so the test can show that a refused relogin with null data
        // leaves it unchanged.
        String session = api.getSessionId();
        throughClient("/user/loginByUserId", "{\"state\":{\"code\":5002005,\"msg\":\"请用密码登录\"},\"data\":null}",
                new Vector<>(), () -> {
                    api.reloginIfNeeded();
                    // reloginInProgress is a private static flag; waiting for it to turn false
                    // means the relogin attempt has run to its end.
                    Host.await(() -> !ReflectionHelpers.<Boolean>getStaticField(AccountApi.class, "reloginInProgress"));
                });
        assertEquals(session, api.getSessionId());
    }

    @Test
    public void passwordPagesLeftBeforeTheirReplyDoNotCrash() {
        guest();
        // The screen is destroyed right after the login tap, so the reply arrives after the screen
        // is gone. The login must still take effect, and the idle gives any late callback a chance
        // to run against the destroyed screen.
        ActivityController<ForgetPwdActivity> first = Robolectric.buildActivity(ForgetPwdActivity.class).setup();
        ForgetPwdActivity forget = first.get();
        type(forget, R.id.findaccount_name, "demo02");
        forget.findViewById(R.id.findaccount_bt).performClick();
        Host.await(() -> forget.findViewById(R.id.hintpwd_tv) != null && forget.findViewById(R.id.hintpwd_tv).isShown());
        type(forget, R.id.putinpwd_et, "xyz789");
        forget.findViewById(R.id.hintpwd_login_bt).performClick();
        first.pause().stop().destroy();
        Host.await(() -> new AccountApi(this).getUserId() == StubServer.store().userByAccount("demo02").id);
        Host.idle(100);

        Store.User owner = StubServer.store().userByAccount("demo01");
        ForgetPwdActivity again = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // The reset fragment is built by hand, with a toy code, demo01's id and its account as
        // arguments.
        ResetPwdFragment reset = new ResetPwdFragment();
        Bundle args = new Bundle();
        args.putString("code", "http://www.download.example/c/T2002");
        args.putInt("userId", (int) owner.id);
        args.putString("account", "demo01");
        reset.setArguments(args);
        again.getSupportFragmentManager().beginTransaction().replace(R.id.content_fragment, reset).commitNow();
        type(again, R.id.reset_pwd_first, "fresh123");
        type(again, R.id.reset_pwd_second, "fresh123");
        // The fragment is removed right after the confirm tap, so the reply arrives with no
        // fragment attached. The password must still change and the host screen must stay open.
        again.findViewById(R.id.sure_pwd_btn).performClick();
        again.getSupportFragmentManager().beginTransaction().remove(reset).commitNow();
        try {
            Host.await(() -> "fresh123".equals(owner.password));
            Host.idle(300);
            assertFalse(again.isFinishing());
        } finally {
            // The finally block restores demo01's password even when the checks above fail.
            owner.password = "abc123";
        }
    }
}
