/*
 * Static wrappers over Toast.makeText: one takes text and one takes a string resource id, and both
 * always use LENGTH_SHORT. Toast needs a thread with a Looper, so call them from the main thread.
 */
package com.melvavio.one.Utils;

import android.widget.Toast;

import com.melvavio.one.MyApplication;

/**
 * Short toasts shown with the application context, so callers need no Context of their own.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showRes(int resId) {
        Toast.makeText(MyApplication.getAppContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
