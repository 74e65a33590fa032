/*
 * Shared test helpers that drive the app against the stub server through Host. guest and logIn
 * create sessions the way the app's screens do, and keepCode records callback codes. through,
 * offline and throughClient swap HttpClient's static OkHttpClient for the length of a Runnable and
 * always put the plain one back. The layout asserts idle briefly first, so they read a laid-out
 * frame.
 */
package com.melvavio.one;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.HttpManager;
import com.melvavio.one.lib.network.http.core.HttpClient;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.SetupBean;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What many tests begin with: the guest the app makes at its first start, and a person logging in. */
public final class Steps {

    private Steps() {
    }

    /** The device's guest, as the splash screen makes it through /app/setup; the user is the one the reply names. */
    public static Store.User guest() {
        // A one-element array, because the anonymous callback can only write through a final
        // reference; -1 means no reply yet.
        final int[] id = {-1};
        new AccountApi(new Object()).initSetup(new ResultCallback<SetupBean>() {
            @Override
            public void onData(int code, SetupBean data) {
                id[0] = data.getUserId();
            }

            // On failure id stays -1, so the wait below is not satisfied.
            @Override
            public void onError(int code, String msg) {
            }
        });
        Host.await(() -> id[0] != -1);
        return StubServer.store().user(id[0]);
    }

    /** A callback that keeps the reply's code, an error's too. */
    public static <T> ResultCallback<T> keepCode(final int[] code) {
        // Both onData and onError write code[0], so polling it detects a reply whichever way it
        // came.
        return new ResultCallback<T>() {
            @Override
            public void onData(int requestCode, T data) {
                code[0] = requestCode;
            }

            @Override
            public void onError(int requestCode, String message) {
                code[0] = requestCode;
            }
        };
    }
    /** Logs in through the login screen, as a person switching account does. */
    public static void logIn(String account, String password) {
        LoginActivity login = Host.start(LoginActivity.class, new Intent().putExtra("isRegister", false));
        ((EditText) login.findViewById(R.id.account_login_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        // The click sends the login, and the wait means the method returns only after the login
        // screen has begun to finish.
        login.findViewById(R.id.sure_tv).performClick();
        Host.await(login::isFinishing);
    }

    /** Runs the calls while every request of the app's HTTP client goes through the interceptor. */
    public static void through(Interceptor interceptor, Runnable calls) {
        // Called first so HttpClient's static client is in place before the field is read and
        // wrapped.
        HttpManager.getInstance();
        OkHttpClient plain = ReflectionHelpers.getStaticField(HttpClient.class, "okHttpClient");
        // newBuilder keeps the plain client's settings and appends the interceptor to its
        // interceptors. The wrapped client replaces the static field for every caller in the
        // process.
        ReflectionHelpers.setStaticField(HttpClient.class, "okHttpClient", plain.newBuilder().addInterceptor(interceptor).build());
        try {
            calls.run();
        } finally {
            // Restored in finally, so a failing assertion inside calls does not leave later tests
            // with the interceptor; nested uses restore in reverse order.
            ReflectionHelpers.setStaticField(HttpClient.class, "okHttpClient", plain);
        }
    }

    /** Runs the calls while the app's requests whose path starts with the prefix fail as with no network. */
    public static void offline(final String pathPrefix, Runnable calls) {
        through(chain -> {
            if (chain.request().url().encodedPath().startsWith(pathPrefix)) {
                // An IOException thrown in an interceptor reaches the app's caller as a failed
                // call. For example, the prefix /user blocks /user/login but lets /app/setup
                // through.
                throw new IOException("no network");
            }
            return chain.proceed(chain.request());
        }, calls);
    }

    /**
     * Runs the steps while the app's HTTP client notes each request in seen ("https /user/login") and answers
     * the request for the given path with the given reply instead of the stand-in (none when path is null).
     */
    public static void throughClient(final String path, final String reply, final List<String> seen, Runnable steps) {
        through(chain -> {
            Request request = chain.request();
            seen.add(request.url().scheme() + " " + request.url().encodedPath());
            // An exact path match. With a null path, equals is always false, so every request goes
            // on unchanged.
            if (!request.url().encodedPath().equals(path)) {
                return chain.proceed(request);
            }
            // A locally built 200 reply carrying the given JSON body; it never reaches the
            // network.
            return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.get("application/json"), reply)).build();
        }, steps);
    }

    /**
     * Fails unless each view, after the next frame, shows its full height where the screen draws it (shown, not cut
     * by a parent or its window) and, for a text, every line within the view, none shortened. A list's cards may
     * run past its sides: it scrolls that way.
     */
    public static void assertShownWhole(View... views) {
        // 50 ms of idle lets a layout and draw pass run, so sizes and text layouts are current.
        Host.idle(50);
        for (View view : views) {
            Rect shown = new Rect();
            // Only the height is compared with the visible rect, so horizontal clipping passes,
            // which lets a sideways list's cards run past its edges. getGlobalVisibleRect returns
            // false when nothing shows.
            boolean whole = view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
            if (whole && view instanceof TextView) {
                TextView text = (TextView) view;
                Layout lines = text.getLayout();
                // The laid-out text must fit the content box. For example, height 48 with 8 px
                // padding at top and bottom leaves 32, so a 36 px layout fails. A null layout, a
                // text not yet laid out, fails too.
                whole = lines != null && lines.getHeight() <= text.getHeight() - text.getTotalPaddingTop()
                        - text.getTotalPaddingBottom();
                for (int i = 0; whole && i < lines.getLineCount(); i++) {
                    // Each line must be unellipsized, and its visible characters, with trailing
                    // spaces dropped by getLineVisibleEnd, must measure no wider than the content
                    // width.
                    whole = lines.getEllipsisCount(i) == 0 && text.getPaint().measureText(lines.getText(),
                            lines.getLineStart(i), lines.getLineVisibleEnd(i))
                            <= text.getWidth() - text.getTotalPaddingLeft() - text.getTotalPaddingRight();
                }
            }
            assertTrue(view + " shows whole", whole);
        }
    }

    /** Fails if the two views overlap on the screen. */
    public static void assertApart(View one, View other) {
        Rect first = new Rect();
        Rect second = new Rect();
        one.getGlobalVisibleRect(first);
        other.getGlobalVisibleRect(second);
        // Rect.intersects needs a real overlap, so views that share only an edge count as apart.
        assertFalse(one + " overlaps " + other, Rect.intersects(first, second));
    }
}
