/*
 * Follows the native game link from SchemeFilterActivity to WebGameDownloadActivity. That screen
 * either launches the installed game, offers the installer for a file already downloaded, or
 * starts a download and opens MeActivity, whose list shows the task. DownloadManager is a
 * process-wide singleton, so tearDown releases any held threads and removes the APK's task. The
 * preference keyed by the APK URL links the flows: a finished download writes 3 there, and a
 * stored 3 makes the link offer the installer.
 */
package com.melvavio.one.modules.game;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.task.ExecutorWithListener;
import com.melvavio.one.Steps;
import com.melvavio.one.R;
import com.melvavio.one.SchemeFilterActivity;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.modules.game.bean.GameBean;
import com.melvavio.one.modules.game.view.WebGameDownloadActivity;
import com.melvavio.one.modules.personal.MeActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The native game opened by its melvavio link (/game/open) and the download list of the personal centre. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    /**
     * The same URL the link carries in its url parameter, and the key of both the download task
     * and the preference.
     */
    private static final String APK = "http://download.example/download/com.example.racer.apk";
    // the brand zone's link to the native game (seed.json)
    private static final String LINK = "melvavio://router/game/open?gameId=2&name=%E8%B5%9B%E8%BD%A6%E5%86%A0%E5%86%9B"
            + "&packageName=com.example.racer&pic=http%3A%2F%2Fapi.example%2Fimg%2Fgame-2.png"
            + "&url=http%3A%2F%2Fdownload.example%2Fdownload%2Fcom.example.racer.apk";

    private Application app;
    /**
     * One latch per test instance. Counting it down a second time in tearDown changes nothing, so
     * tests may release it early.
     */
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void setUp() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        app = RuntimeEnvironment.getApplication();
        Steps.guest();
    }

    @After
    public void tearDown() {
        release.countDown();
        DownloadManager.getInstance().removeTask(APK);
    }

    /** Opens the game link as the system does; returns the screen it leads to, the link screen having finished. */
    private Intent openLink() throws Exception {
        // The link screen starts first; followNext then runs the activity it launched.
        Host.start(SchemeFilterActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(LINK)));
        WebGameDownloadActivity open = (WebGameDownloadActivity) Host.followNext();
        assertTrue(open.isFinishing());
        // WebGameDownloadActivity has already started its next screen and finished.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Keeps every download thread busy, so new tasks wait in the queue until the test ends or releases them. */
    private void holdDownloads() {
        ExecutorWithListener pool = DownloadManager.getInstance().getThreadPool().getExecutor();
        // One blocking task per core thread, so the pool has no free core thread for a download
        // until the latch is released.
        for (int i = 0; i < pool.getCorePoolSize(); i++) {
            pool.execute(() -> {
                try {
                    release.await();
                } catch (InterruptedException ignored) {
                }
            });
        }
    }

    private static View row(MeActivity me, String name) {
        RecyclerView list = me.findViewById(R.id.me_list_view);
        // Only attached child rows are searched, so a removed task yields null, which the tests
        // await.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.center_game_name);
            if (name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void linkToANewGameDownloadsItsFileAndOpensThePersonalCentre() throws Exception {
        Intent me = openLink();
        assertEquals(MeActivity.class.getName(), me.getComponent().getClassName());
        assertTrue(me.getBooleanExtra("CodePGameDownloadId", false));

        DownloadInfo task = DownloadManager.getInstance().getDownloadInfo(APK);
        GameBean game = (GameBean) task.getData();
        assertEquals("赛车冠军", game.getName());
        assertEquals("http://api.example/img/game-2.png", game.getPicture());
        // The download runs for real against the stub server; finishing is awaited, not assumed.
        Host.await(() -> task.getState() == DownloadManager.FINISH);
        assertTrue(task.getTargetPath().endsWith("/com.example.racer.apk"));
        try (ZipFile zip = new ZipFile(task.getTargetPath())) {
            // The entry's full size shows that the whole archive arrived intact.
            assertEquals(262144, zip.getEntry("assets/game.bin").getSize());
        }
    }

    @Test
    public void linkLaunchesAnInstalledGameAndOffersTheInstallerForADownloadedOne() throws Exception {
        PreferenceStore.getInstance(app).setInt(APK, 3);
        Intent installer = openLink();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertTrue(installer.getData().toString(), installer.getData().getPath().endsWith("/com.example.racer.apk"));
        // With the file marked as downloaded, no new download task is created.
        assertNull(DownloadManager.getInstance().getDownloadInfo(APK));

        // Once the package is installed, the same link launches its main component instead.
        ComponentName main = GameTest.installRacer(app);
        assertEquals(main, openLink().getComponent());
    }

    @Test
    public void downloadListShowsTheTaskAndItsFinishHandsTheFileToTheInstaller() throws Exception {
        holdDownloads();
        MeActivity me = Host.start(MeActivity.class, openLink());
        View row = row(me, "赛车冠军");
        // While its thread is held, the task shows zero bytes downloaded.
        assertEquals(Formatter.formatFileSize(app, 0), text(row, R.id.center_progress_size));
        Host.await(() -> ((ImageView) row.findViewById(R.id.center_game_icon)).getDrawable() != null);

        // Freeing the threads lets the download run; its finish starts the installer intent.
        release.countDown();
        Host.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        String size = Formatter.formatFileSize(app, new File(
                DownloadManager.getInstance().getTargetFolder(), "com.example.racer.apk").length());
        assertEquals(size, text(row, R.id.center_progress_size));
        assertEquals(size, text(row, R.id.center_all_size));
        assertTrue(ShadowToast.showedToast("下载完成"));
        assertNull(DownloadManager.getInstance().getDownloadInfo(APK));
        // The finished download stored 3; the default of 1 would show that nothing was written.
        assertEquals(3, PreferenceStore.getInstance(app).getInt(APK, 1));
        Host.await(() -> row(me, "赛车冠军") == null);
    }

    @Test
    public void deleteInTheDownloadListRemovesTheTask() throws Exception {
        holdDownloads();
        MeActivity me = Host.start(MeActivity.class, openLink());
        // Deleting while the task still waits in the queue removes it at once.
        row(me, "赛车冠军").findViewById(R.id.center_deleter).performClick();
        assertNull(DownloadManager.getInstance().getDownloadInfo(APK));
        Host.await(() -> row(me, "赛车冠军") == null);

        release.countDown();
        Host.idle(300);
        // Freeing the threads afterwards must not start the deleted download or open any
        // installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
