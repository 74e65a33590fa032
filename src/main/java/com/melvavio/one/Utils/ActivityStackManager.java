/*
 * Keeps the time of the last back press in one shared instance, and on each press either warns or
 * kills the process.
 */
package com.melvavio.one.Utils;

import com.melvavio.one.R;

/**
 * Back on the home screen: the first press asks for a second one, and a second press within two
 * seconds ends the app.
 */
public class ActivityStackManager {

    private static final long EXIT_INTERVAL = 2000;

    private static ActivityStackManager instance;

    private long lastBackTime;

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public void handleBackPressed() {
        // lastBackTime starts at 0, so the first press always warns; presses at 10,000 and 11,500
        // ms differ by 1,500, which is at most 2,000, so the second one ends the process.
        long now = System.currentTimeMillis();
        if (now - lastBackTime > EXIT_INTERVAL) {
            lastBackTime = now;
            ToastUtils.showRes(R.string.press_again_to_exit);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
