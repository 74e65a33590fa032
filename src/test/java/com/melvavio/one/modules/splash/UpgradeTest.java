/*
 * Checks how the splash handles a newer version published by the stub server: an optional offer
 * that downloads or goes home, and a forced one that never goes home. Each test publishes its
 * version before starting the splash and waits for the first dialog. tearDown publishes version 1
 * again so other tests see no offer. first_open is set so the guide does not come first.
 */
package com.melvavio.one.modules.splash;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;

import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.splash.view.SplashActivity;
import com.melvavio.one.widget.dialog.DownloadProgressDialog;
import com.melvavio.one.widget.dialog.LogoutUpgradeDialog;
import com.melvavio.one.widget.dialog.UpgradeDialog;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the splash does when the server offers a newer version of the app. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    /**
     * The download the stub serves for the offered version; the first test expects the signature
     * check to refuse it.
     */
    private static final String DOWNLOAD_URL = "http://download.example/download/melvavio-latest.apk";

    private Application app;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceStore.getInstance(app);
        prefs.setBoolean("first_open", true);
    }

    @After
    public void tearDown() {
        // the seed's offer: the installed version 1 is the latest
        StubServer.store().publishVersion(1, 1, DOWNLOAD_URL);
    }

    /**
     * Starts the splash and returns the first dialog it shows; its type tells the optional offer
     * from the forced one.
     */
    private Dialog splashUntilDialog() {
        Host.start(SplashActivity.class, new Intent(app, SplashActivity.class));
        Host.await(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingAnUpgradeDownloadsTheFileWithProgressAndTheSignatureCheckRefusesAForeignOne() {
        // With 1 as the second argument the offer is optional and shown as LogoutUpgradeDialog;
        // with 2 it is forced and shown as UpgradeDialog.
        StubServer.store().publishVersion(2, 1, DOWNLOAD_URL);
        LogoutUpgradeDialog offer = (LogoutUpgradeDialog) splashUntilDialog();

        offer.findViewById(R.id.btn_upgrade).performClick();

        assertFalse(offer.isShowing());
        // Confirming clears first_open before the download starts.
        assertFalse("the guide shows again after the update", prefs.getBoolean("first_open", true));
        Host.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadProgressDialog);
        DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        String failed = app.getString(R.string.download_fail);
        Host.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
        // The file is read in full, with progress equal to a maximum above 131072 bytes, yet still
        // refused. The failure toast shows, the saved appupdate1.apk is gone, and no install is
        // started.
        assertTrue(progress.getMax() > 131072);
        assertEquals(progress.getMax(), progress.getProgress());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "appupdate1.apk").exists());
        assertNull("nothing is installed", shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void cancellingAnUpgradeGoesHome() {
        StubServer.store().publishVersion(2, 1, DOWNLOAD_URL);
        LogoutUpgradeDialog offer = (LogoutUpgradeDialog) splashUntilDialog();

        offer.findViewById(R.id.btn_cancle).performClick();

        assertFalse(offer.isShowing());
        assertEquals(HomeActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForcedUpdateShowsTheUpgradeDialogAndNeverGoesHome() {
        StubServer.store().publishVersion(2, 2, DOWNLOAD_URL);
        Dialog offer = splashUntilDialog();

        assertTrue(offer instanceof UpgradeDialog);
        assertTrue(offer.isShowing());
        // A second of idling shows that the forced offer is not followed by a delayed move to
        // Home.
        Host.idle(1000);
        assertNull(shadowOf(app).peekNextStartedActivity());
    }

    @Test
    public void aForcedUpdateWhoseDownloadFailsSaysSo() {
        // A URL the stub has no file for makes the forced download fail with the same toast.
        StubServer.store().publishVersion(2, 2, "http://download.example/files/missing.apk");
        UpgradeDialog offer = (UpgradeDialog) splashUntilDialog();

        offer.findViewById(R.id.btn_upgrade).performClick();

        String failed = app.getString(R.string.download_fail);
        Host.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull("nothing is installed", shadowOf(app).peekNextStartedActivity());
    }
}
