/*
 * Runs the launcher screen through its paths: the first-run guide, the runtime permission request
 * and its denial, guest setup with the server's bootstrap values saved to preferences, the channel
 * payload read from the package file, and a network failure. Each test gets a new Host process
 * with the stub server running and reads preferences through PreferenceStore. Whether the guide
 * shows depends on the first_open flag, which most tests set first. Tests that swap HttpClient's
 * static client put the original back in a finally block.
 */
package com.melvavio.one.modules.splash;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.lib.network.http.HttpManager;
import com.melvavio.one.lib.network.http.core.HttpClient;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.splash.presenter.SplashPresenter;
import com.melvavio.one.modules.splash.view.SplashActivity;
import com.melvavio.one.modules.splash.view.WelcomeGuideActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launcher: first-run guide, permissions, first-install setup, bootstrap and the way on to Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * These are the four permissions the splash requests, in the order it asks for them; the
     * recorded request is compared to this list.
     */
    static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    private Application app;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStore.getInstance(app);
    }

    private SplashActivity startSplash() {
        return Host.start(SplashActivity.class, new Intent(app, SplashActivity.class));
    }

    @Test
    public void firstRunShowsTheFourPageGuideWhoseEnterButtonMarksFirstOpenAndReturnsToSplash() throws Exception {
        SplashActivity splash = startSplash();
        // With first_open unset, the splash finishes at once and hands over to the guide.
        assertTrue(splash.isFinishing());
        WelcomeGuideActivity guide = (WelcomeGuideActivity) Host.followNext();

        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.ll);
        assertEquals(4, pager.getAdapter().getCount());
        // Each dot mirrors one guide page and is enabled only for the current page. Clicking the
        // last dot jumps the pager to page 3.
        assertTrue(dots.getChildAt(0).isEnabled());
        dots.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(dots.getChildAt(3).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
        // first_open stays false until the enter button is pressed; reaching the last page does
        // not set it.
        assertFalse(prefs.getBoolean("first_open", false));

        guide.findViewById(R.id.btn_login).performClick();

        assertTrue(guide.isFinishing());
        assertTrue(prefs.getBoolean("first_open", false));
        SplashActivity again = (SplashActivity) Host.followNext();
        // first_open is now true, so the new splash goes on to its logo instead of the guide.
        assertFalse("a second start stays on the splash", again.isFinishing());
        assertTrue(again.findViewById(R.id.iv_logo).isShown());
    }

    @Test
    public void launchAsksForPermissionsThenSetsUpTheGuestKeepsBootstrapAndOpensHome() throws Exception {
        prefs.setBoolean("first_open", true);
        // what the push service keeps for the app once it has registered the device
        prefs.setString("jiguangRegId", "push-reg-1");
        // Denying first makes the splash request the permissions. Robolectric records that request
        // as a started ACTION_REQUEST_PERMISSIONS activity, which is consumed so the next started
        // activity seen is Home.
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = startSplash();

        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A zero-filled array means every permission is granted, since PERMISSION_GRANTED is 0.
        int[] granted = new int[PERMISSIONS.length];
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);

        // Guest setup and bootstrap go through the stub server, so the test waits until a page has
        // been started.
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The guest id saved in preferences finds the server's user, which must carry the push
        // registration id stored before launch.
        Store.User guest = StubServer.store().user(prefs.getInt("userId", -1));
        assertEquals("push-reg-1", guest.jiguangRegId);
        assertTrue(prefs.getBoolean("first_install", false));
        // The remaining keys hold the bootstrap answer as the splash saved it.
        assertEquals(1, prefs.getLong("awardPoolid", -1));
        assertTrue(prefs.getBoolean("switchConf", false));
        assertTrue(prefs.getString("partner", "").startsWith("品牌合作方 - 示例玩具公司\n"));
        assertEquals(30, prefs.getInt("playVideoMinSeconds", -1));
        assertEquals(30, prefs.getInt("playGameMinSeconds", -1));
    }

    @Test
    public void permissionsDeniedForGoodOfferTheSettingsScreenAndGoNowhere() {
        prefs.setBoolean("first_open", true);
        shadowOf(app).denyPermissions(PERMISSIONS);
        SplashActivity splash = startSplash();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        int[] denied = new int[PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        // Three seconds of idling lets any delayed step run. The splash only shows its dialog: no
        // page starts and no guest id is saved.
        Host.idle(3000);

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals(-1, prefs.getInt("userId", -1));
        assertFalse(splash.isFinishing());

        // the settings screen answers "cancelled" when the user comes back from it
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(0);
        Intent settings;
        // The settings intent is the last one started for a result, after the permission requests,
        // so earlier ones are skipped until its action matches.
        do { // past the permission requests
            settings = shadowOf(splash).getNextStartedActivityForResult().intent;
        } while (!Settings.ACTION_APPLICATION_DETAILS_SETTINGS.equals(settings.getAction()));
        shadowOf(splash).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(app.getString(R.string.returned_from_app_settings_to_activity), ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void theChannelPayloadIsReadFromThePackageFileEndAndALengthAbove0x7fffReadsAsNone() throws Exception {
        SplashPresenter presenter = new SplashPresenter(null, app);
        File apk = File.createTempFile("package", ".apk");
        byte[] payload = "{\"cmd\":\"melvavio://router/home/open?code=2\"}".getBytes(StandardCharsets.UTF_8);
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // The file starts with a zip header, then the payload, then the payload length as two
            // little-endian bytes. The 44-byte JSON fits in the low byte.
            out.write(new byte[]{'P', 'K', 3, 4});
            out.write(payload);
            out.write(new byte[]{(byte) payload.length, 0});
        }
        assertEquals(new String(payload, StandardCharsets.UTF_8), presenter.readApkPayload(apk));

        try (FileOutputStream out = new FileOutputStream(apk, true)) {
            // Appending 0x00, 0x90 makes the last two bytes read 0x9000, which is 36864 and above
            // 0x7fff, so the reader reports no payload.
            out.write(new byte[]{0, (byte) 0x90});
        }
        assertNull(presenter.readApkPayload(apk));
    }

    @Test
    public void withNoAnswerFromTheServerTheSplashToastsAndStays() throws Exception {
        prefs.setBoolean("first_open", true);
        HttpManager.getInstance();
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpClient.class, "okHttpClient");
        // every request goes through a proxy that refuses the connection
        Proxy refused = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getByName("api.example"), 9));
        ReflectionHelpers.setStaticField(HttpClient.class, "okHttpClient", client.newBuilder().proxy(refused).build());
        try {
            SplashActivity splash = startSplash();
            // After 2.5 seconds the splash has shown its no-network toast and has neither
            // navigated nor finished.
            Host.idle(2500);

            assertEquals("请链接网络后重新打开天马乐园App", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(app).peekNextStartedActivity());
            assertFalse(splash.isFinishing());
        } finally {
            // The original client goes back so later tests reach the stub server again.
            ReflectionHelpers.setStaticField(HttpClient.class, "okHttpClient", client);
        }
    }
}
