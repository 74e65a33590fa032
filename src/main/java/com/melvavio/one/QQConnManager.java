/*
 * Signs a user in through the QQ SDK and hands a JSON profile back to Unity. The constructor
 * builds the SDK client and a UserInfo helper from its token, so it must run before login. login
 * stores the Unity object and method names that every later result uses. Without a valid session
 * it runs the SDK login, copies the token, expiry and openid into the client, then fetches the
 * profile; with one it fetches the profile at once. Failures send error and cancellations send
 * cancel.
 */
package com.melvavio.one;

import android.text.TextUtils;

import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQConnManager
{
	private static final String APP_ID = "YOUR_QQ_APP_ID";

	private Tencent mTencent;
	private UserInfo mUserInfo;
	private MainActivity mainActivity;

	/**
	 * Unity target set by each login call; a later call overwrites it, so results from an earlier
	 * pending login go to the newer target.
	 */
	private String loginCallbackGoName;
	private String loginCallbackFuncName;

	public QQConnManager(MainActivity activity){
		mainActivity = activity;
		mTencent = Tencent.createInstance(QQConnManager.APP_ID, mainActivity.getApplicationContext());
        mUserInfo = new UserInfo(mainActivity, mTencent.getQQToken());
	}

	public void login(String goName, String functionName){
		loginCallbackGoName = goName;
		loginCallbackFuncName = functionName;
		MainActivity.log("click login", String.valueOf(mTencent.isSessionValid()));
		if (!mTencent.isSessionValid()) {   
			MainActivity.log("start login", "");    
            IUiListener listener = new IUiListener() {   
                @Override   
                public void onError(UiError e) {   
                    MainActivity.sendToUnity(loginCallbackGoName, loginCallbackFuncName, "error");
                }   
   
                @Override   
                public void onComplete(Object response) {   
                	JSONObject responseJson = (JSONObject) response;
                	MainActivity.log("login onComplete", "");
					try {
						String accessToken = responseJson.getString("access_token");
						String expiresIn = responseJson.getString("expires_in");
						String openID = responseJson.getString("openid");
						// With any of the three values empty, nothing is sent to Unity; a missing
						// key throws from getString and reports error.
						if(!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(expiresIn) && !TextUtils.isEmpty(openID))
						{
							mTencent.setAccessToken(accessToken, expiresIn);
							mTencent.setOpenId(openID);
							getUserInfo();
						}
					} catch (Exception e) {
						MainActivity.sendToUnity(loginCallbackGoName, loginCallbackFuncName, "error");
					}   
                }

				@Override
				public void onCancel() {
					MainActivity.log("login onCancel", "");
					MainActivity.sendToUnity(loginCallbackGoName, loginCallbackFuncName, "cancel");
				}
            };   
  
            mTencent.login(mainActivity, "all", listener);   
  
        } else {
            getUserInfo();
        }
	}

	/**
	 * On success it builds flat JSON with openId, token and expireIn taken from the client, and
	 * nickname, gender and headImgUrl taken from the response, tagged type qq; any missing key
	 * reports error.
	 */
	private void getUserInfo() {   
  
        IUiListener listener = new IUiListener() {   
            @Override
			public void onError(UiError error) {
                MainActivity.log("getUserInfo onError", "code:" + error.errorCode
						+ ", msg:" + error.errorMessage + ", detail:"
						+ error.errorDetail);
				MainActivity.sendToUnity(loginCallbackGoName, loginCallbackFuncName, "error");
			}
            @Override
            public void onComplete(Object response) {   
            	JSONObject jsonResponse = (JSONObject) response;
				try {
					JSONObject finalResponse = new JSONObject();
					finalResponse.put("openId", mTencent.getOpenId());
					finalResponse.put("nickname", jsonResponse.getString("nickname"));
					finalResponse.put("token", mTencent.getAccessToken());
					finalResponse.put("expireIn", mTencent.getExpiresIn());
					finalResponse.put("gender", jsonResponse.getString("gender"));
					finalResponse.put("headImgUrl", jsonResponse.getString("figureurl_2"));//QZone头像
					finalResponse.put("type", "qq");
					MainActivity.sendToUnity(loginCallbackGoName, loginCallbackFuncName, finalResponse.toString());
				} catch (Exception e) {
					MainActivity.log("getUserInfo error", e.toString());
					MainActivity.sendToUnity(loginCallbackGoName, loginCallbackFuncName, "error");
				}
            }

			@Override
			public void onCancel() {
				MainActivity.sendToUnity(loginCallbackGoName, loginCallbackFuncName, "cancel");
			}   
        };   
        mUserInfo.getUserInfo(listener);   
    }

    /**
     * Ends the SDK session; nothing is sent to Unity, and the stored callback names are kept.
     */
    public void logout(){
    	MainActivity.log("logout", "");
    	mTencent.logout(mainActivity);
    }
}
