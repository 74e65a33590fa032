package com.melvavio.one;

import android.content.Intent;
import android.widget.EditText;

import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.SetupBean;
import com.melvavio.one.modules.personal.login.LoginActivity;
import com.melvavio.stub.host.Host;
import com.melvavio.stub.server.Store;
import com.melvavio.stub.server.StubServer;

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
}
