// Host part for running the app on Robolectric: the app's own MyApplication, with the test lifecycle. Robolectric
// runs many app lives in one JVM; after each, the HTTP calls the app still has in flight are cancelled and their
// callbacks awaited, so that no reply of one life lands in the next one's main looper.
package com.melvavio.stub.host;

import com.melvavio.one.MyApplication;
import com.melvavio.one.lib.network.http.core.HttpClient;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;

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
        if (client == null) {
            return;
        }
        client.dispatcher().cancelAll();
        long end = System.currentTimeMillis() + 3000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
