/*
 * Keeps crashes from ending the app. install posts a task onto the main looper that runs
 * Looper.loop() inside a try/catch in an endless loop. An exception thrown while the main thread
 * handles a message then reaches the listener, and the loop is entered again; install also
 * replaces the default uncaught-exception handler for other threads. uninstall restores the saved
 * handler, clears the listener and posts a task that throws QuitException, which the catch
 * recognises and uses to leave the nested loop. Both methods are synchronized and share the static
 * fields, so repeated calls of either are ignored until the other runs.
 */
package com.melvavio.one.Utils.crash;

import android.os.Handler;
import android.os.Looper;

/**
 * 拦截崩溃，让APP不会闪退
 */
public final class CrashHandler {

    private static boolean                                        installed      = false;
    private static Thread.UncaughtExceptionHandler                defaultHandler = null;
    private static CrashListener                                  listener       = null;

    private CrashHandler() {
    }

    /**
     * 注册
     */
    public static synchronized void install(CrashListener crashListener) {
        if (!installed) {
            installed = true;
            listener = crashListener;
            //在主线程中接管消息循环，捕获其中抛出的异常
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Re-entering Looper.loop() after a catch is what keeps the main thread
                    // processing messages once a handler has thrown; the loop only ends through
                    // the QuitException return.
                    while (true) {
                        try {
                            Looper.loop();
                        } catch (Throwable throwable) {
                            if (throwable instanceof QuitException) {
                                return;
                            }
                            if (null != listener) {
                                listener.onCrash(Looper.getMainLooper().getThread(), throwable);
                            }
                        }
                    }
                }
            });

            // 保存一份系统默认的异常处理器
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable throwable) {
                    if (null != listener) {
                        listener.onCrash(thread, throwable);
                    }
                }
            });
        }
    }

    /**
     * 取消注册
     */
    public static synchronized void uninstall() {
        if (installed) {
            installed = false;
            listener = null;
            // 恢复保存的默认异常处理器
            Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw new QuitException("Quit Cockroach.....");
                }
            });
        }
    }

    public interface CrashListener {
        void onCrash(Thread thread, Throwable throwable);
    }
}
