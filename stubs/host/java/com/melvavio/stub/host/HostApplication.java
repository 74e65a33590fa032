// Host part for running the app on Robolectric: the app's own MyApplication, with the test lifecycle. Robolectric
// runs many app lives in one JVM; after each, the HTTP calls the app still has in flight are cancelled and their
// callbacks awaited, and the picture loads still running are awaited, so that no reply or picture of one life
// lands in the next one's main looper (where it would lay out views before the next life has its application).
package com.melvavio.stub.host;

import com.bumptech.glide.Glide;
import com.melvavio.one.MyApplication;
import com.melvavio.one.lib.network.http.core.HttpClient;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

public class HostApplication extends MyApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        OkHttpClient client = ReflectionHelpers.getStaticField(HttpClient.class, "okHttpClient");
        long end = System.currentTimeMillis() + 3000;
        if (client != null) {
            client.dispatcher().cancelAll();
            if (!waitUntil(end, () -> client.dispatcher().runningCallsCount() == 0)) {
                return;
            }
        }
        // The picture loads finish in this life; the jobs whose results would land in the next one are forgotten.
        Glide glide = ReflectionHelpers.getStaticField(Glide.class, "glide");
        if (glide == null) {
            return;
        }
        Object engine = ReflectionHelpers.getField(glide, "engine");
        Object jobs = ReflectionHelpers.getField(engine, "engineJobFactory");
        for (String name : new String[] {"diskCacheService", "sourceService"}) {
            ThreadPoolExecutor loads = ReflectionHelpers.getField(jobs, name);
            if (!waitUntil(end, () -> loads.getActiveCount() == 0 && loads.getQueue().isEmpty())) {
                return;
            }
        }
        ReflectionHelpers.<Map<?, ?>>getField(engine, "jobs").clear();
    }

    /** Waits until done holds or the time is past end; false if the thread was interrupted. */
    private static boolean waitUntil(long end, BooleanSupplier done) {
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return true;
    }
}
