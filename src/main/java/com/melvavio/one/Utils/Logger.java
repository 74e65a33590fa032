/*
 * Writes error-level log lines, either under the shared "melvavio" tag or under a tag the caller
 * gives.
 */
package com.melvavio.one.Utils;

import android.util.Log;

public class Logger {

    private static final String TAG = "melvavio";

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logErrorWithTag(String tag, String message) {
        Log.e(tag, message);
    }
}
