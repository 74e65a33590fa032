/*
 * Runs a two-step QQ sign-in on one shared Tencent instance. The login dialog's answer is parsed
 * into a token and an open id, which are stored on the instance and reported to the callback. Only
 * then are they used to ask for the nickname and avatar. So onAuthSuccess always comes before
 * onUserInfo, and onUserInfo never comes without it. logout ends the session of the same instance.
 */
package com.melvavio.one.Utils;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ sign-in through the Tencent SDK: first the authorisation, then the user's profile. A cancel
 * or an error at either step ends the sign-in without a callback.
 */
public class QQLoginHelper {

    private static final String APP_ID = "YOUR_QQ_APP_ID";

    private static QQLoginHelper instance;

    /**
     * Created lazily on the first login or logout and kept for the life of the singleton.
     */
    private Tencent tencent;

    public static synchronized QQLoginHelper getInstance() {
        if (instance == null) {
            instance = new QQLoginHelper();
        }
        return instance;
    }

    private Tencent getTencent(Context context) {
        if (tencent == null) {
            // The application context is kept rather than the caller's, so no activity is held.
            tencent = Tencent.createInstance(APP_ID, context.getApplicationContext());
        }
        return tencent;
    }

    public void login(Activity activity, final Context context, final LoginCallback callback) {
        final Tencent tencent = getTencent(context);
        // "all" asks for every permission scope.
        tencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = (JSONObject) response;
                    String accessToken = json.getString("access_token");
                    String expiresIn = json.getString("expires_in");
                    String openId = json.getString("openid");
                    // The token and open id must be set on the instance before requestUserInfo
                    // runs, because it reads them through getQQToken.
                    tencent.setAccessToken(accessToken, expiresIn);
                    tencent.setOpenId(openId);
                    callback.onAuthSuccess(accessToken, expiresIn, openId);
                    // Runs after onAuthSuccess, so the callback already has the token when the
                    // profile arrives.
                    requestUserInfo(context, tencent, callback);
                } catch (JSONException e) {
                    // A reply missing any of the three keys stops here, and neither callback
                    // method is called.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void requestUserInfo(Context context, Tencent tencent, final LoginCallback callback) {
        new UserInfo(context, tencent.getQQToken()).getUserInfo(new IUiListener() {
            @Override
            public void onComplete(Object response) {
                try {
                    JSONObject json = (JSONObject) response;
                    // The "figureurl_qq_2" value is passed on as the avatar url.
                    callback.onUserInfo(json.getString("nickname"), json.getString("figureurl_qq_2"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError error) {
            }

            @Override
            public void onCancel() {
            }
        });
    }

    public void logout(Context context) {
        // Uses the same lazily made instance, and creates it if login never ran.
        getTencent(context).logout(context);
    }

    public interface LoginCallback {
        void onAuthSuccess(String accessToken, String expiresIn, String openId);

        void onUserInfo(String nickName, String avatarUrl);
    }
}
