/*
 * Uses two static executors that are created when the class loads. postDelayed and schedule do
 * exactly the same thing, while execute runs on a shared background pool.
 */
package com.melvavio.one.lib.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work later on the main thread, or at once on a background thread.
 */
public class ThreadManager {

    /**
     * The handler is bound to the main Looper, so runnables always run on the UI thread, whatever
     * thread posts them. A delay of 0 still waits for the current message to finish.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * A cached pool reuses idle threads and creates new ones as needed, without a fixed limit. It
     * is never shut down.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static void postDelayed(long delayMillis, Runnable runnable) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void schedule(long delayMillis, Runnable runnable) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
