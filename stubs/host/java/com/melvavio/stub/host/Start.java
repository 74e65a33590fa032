// The start of the app on this host (README): runs the launcher activity the manifest declares on Robolectric, with
// the backend stand-in running and the runtime permissions granted, follows each screen the app opens (a person taps
// the guide's enter button), prints what each screen shows and saves a PNG of each under target/.
// Run: mvn test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package com.melvavio.stub.host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.melvavio.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

    private static final String[] TAPS = {"btn_enter"};

    @Test
    public void run() throws Exception {
        StubServer.ensureStarted();
        Host.newProcess();
        final Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Host.start(launcher, launch);
        for (int step = 1; screen != null && step <= 6; step++) {
            long end = System.currentTimeMillis() + 8000;
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                Host.idle(100);
            }
            String name = step + "-" + screen.getClass().getSimpleName();
            System.out.println("=== " + name + " (" + Host.snapshot(screen, "start-" + name) + ")");
            System.out.print(Host.texts(screen));
            if (shadowOf(app).peekNextStartedActivity() == null) {
                for (String tap : TAPS) {
                    View button = screen.findViewById(app.getResources().getIdentifier(tap, "id", app.getPackageName()));
                    if (button != null && button.isShown()) {
                        System.out.println("--- tap " + tap);
                        button.performClick();
                        Host.idle(100);
                    }
                }
            }
            screen = Host.followNext();
        }
    }
}
