// Stand-in for the Tencent QQ open SDK (sign-in): there is no QQ server to ask and no session is
// ever signed in, so the request is answered with onCancel.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        // Runs before getUserInfo returns; the SDK answers later.
        listener.onCancel();
    }
}
