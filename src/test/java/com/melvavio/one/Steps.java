package com.melvavio.one;

import android.content.Intent;
import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.SetupBean;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** What many tests begin with: the guest the app makes at its first start, and a person logging in. */
public final class Steps {

    private Steps() {
    }

    /** The device's guest, as the splash screen makes it through /app/setup; the user is the one the reply names. */
    public static Store.User guest() {
        final int[] id = {-1};
        new AccountApi(new Object()).initSetup(new ResultCallback<SetupBean>() {
            @Override
            public void onData(int code, SetupBean data) {
                id[0] = data.getUserId();
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        Host.await(() -> id[0] != -1);
        return StubServer.store().user(id[0]);
    }

    /** Logs in through the login screen, as a person switching account does. */
    public static void logIn(String account, String password) {
        LoginActivity login = Host.start(LoginActivity.class, new Intent().putExtra("isRegister", false));
        ((EditText) login.findViewById(R.id.account_login_et)).setText(account);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(password);
        login.findViewById(R.id.sure_tv).performClick();
        Host.await(login::isFinishing);
    }

    /**
     * Fails unless each view, after the next frame, shows its full height where the screen draws it (shown, not cut
     * by a parent or its window) and, for a text, every line within the view, none shortened. A list's cards may
     * run past its sides: it scrolls that way.
     */
    public static void assertShownWhole(View... views) {
        Host.idle(50);
        for (View view : views) {
            Rect shown = new Rect();
            boolean whole = view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight();
            if (whole && view instanceof TextView) {
                TextView text = (TextView) view;
                Layout lines = text.getLayout();
                whole = lines != null && lines.getHeight() <= text.getHeight() - text.getTotalPaddingTop()
                        - text.getTotalPaddingBottom();
                for (int i = 0; whole && i < lines.getLineCount(); i++) {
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
        assertFalse(one + " overlaps " + other, Rect.intersects(first, second));
    }
}
