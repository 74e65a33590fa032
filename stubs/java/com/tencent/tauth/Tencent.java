// Stand-in for the Tencent QQ open SDK (sign-in): no QQ client or server exists here, so every
// login answers its listener with onCancel and no session is ever signed in.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

public class Tencent {
    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        // New instance per call; the SDK keeps one.
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // Runs before login returns; the SDK answers after its QQ screen closes.
        listener.onCancel();
        return 0;
    }

    public void logout(Context context) {
        token.setAccessToken(null, null);
        token.setOpenId(null);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public QQToken getQQToken() {
        return token;
    }

    // No QQ screen was started, so there is no result to hand over.
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
