/*
 * Stores the application context in a static field and sets up the router, xUtils and OkGo once at
 * process start, so other code can reach them through static calls.
 */
package com.melvavio.one;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lzy.okgo.OkGo;

import org.xutils.x;

public class MyApplication extends Application {

    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before the library set-up, and getAppContext returns null until this line has
        // run.
        context = getApplicationContext();
        ARouter.init(this);
        x.Ext.init(this);
        OkGo.init(this);
    }
}
