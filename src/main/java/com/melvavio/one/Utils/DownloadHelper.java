/*
 * Shared helper that starts another installed app by its package name.
 */
package com.melvavio.one.Utils;

import android.content.Context;
import android.content.Intent;

public class DownloadHelper {

    private static DownloadHelper instance;

    public static synchronized DownloadHelper getInstance() {
        if (instance == null) {
            instance = new DownloadHelper();
        }
        return instance;
    }

    /**
     * Starts the launcher screen of an installed app; nothing happens if it has none.
     */
    public void launchApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // Needed because the context may not be an activity, and starting an activity from any
            // other context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
