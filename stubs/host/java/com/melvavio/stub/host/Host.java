// Host part for running the app on Robolectric: waits for the app's asynchronous work (its HTTP replies come back
// on the main looper), grants the runtime permissions a person would grant, follows the screens the app opens,
// and shows what a screen holds (its texts, and a PNG of it).
package com.melvavio.stub.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.support.v4.content.FileProvider;

import com.lzy.okserver.download.DownloadManager;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.view.pwd.AccountFragmentFactory;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public final class Host {

    private Host() {
    }

    /** Runs the main looper (and lets background threads work) until the condition holds, at most 15 s. */
    public static void await(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                idle(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Lets the given milliseconds of app time pass on the main looper while background threads work. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The app process as a person starts it: none of the static state an earlier run in this JVM left (the
     * session layer's re-login flag and recent accounts, the cached password-flow pages, the event bus and its
     * subscribers, the download folder and FileProvider's roots, which name an earlier run's storage), and the
     * runtime permissions granted.
     */
    public static void newProcess() throws Exception {
        ReflectionHelpers.setStaticField(AccountApi.class, "reloginInProgress", false);
        ReflectionHelpers.<List<?>>getStaticField(AccountApi.class, "recentAccounts").clear();
        ReflectionHelpers.setStaticField(AccountFragmentFactory.class, "instance", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
        DownloadManager.getInstance().setTargetFolder(null);
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        grantPermissions();
    }

    /** Grants every permission the manifest asks for. */
    public static void grantPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /** Starts the activity the given intent names, as the system would. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /** The next activity the app started, created and resumed; null if it started none. */
    @SuppressWarnings("unchecked")
    public static Activity followNext() throws ClassNotFoundException {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** The texts of the visible views of a screen, one per line. */
    public static String texts(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the screen into target/NAME.png. */
    public static File snapshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The display the app sizes its views from (Robolectric's default screen unless a test sets qualifiers).
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // This host runs no frames, so the drawing time stands still and an animation (e.g. a list's layout
        // animation) would stay on its first frame: draw to start them, 5 s later to end them, then the settled screen.
        Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
        long now = SystemClock.uptimeMillis();
        for (int frame = 0; frame < 3; frame++) {
            ReflectionHelpers.setField(attachInfo, "mDrawingTime", now + frame * 5000L);
            root.draw(new Canvas(bitmap));
        }
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
