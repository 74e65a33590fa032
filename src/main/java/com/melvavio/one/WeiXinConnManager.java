/*
 * Runs the WeChat OAuth sign-in in two halves. authRequest stores the Unity target and sends the
 * authorization request, and getTokenByCode must later be called with the returned code. That code
 * is exchanged over HTTP for an openid and access token, which then fetch the user profile; Unity
 * gets JSON or the text error. The API handle is static, so the most recently built manager's
 * handle serves every instance.
 */
package com.melvavio.one;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiXinConnManager{
	public static final String APP_ID = "YOUR_WX_APP_ID";
	public static final String SECRET = "YOUR_WX_APP_SECRET";

	public static IWXAPI api;

	public String authCallbackGoName;
	public String authCallbackFuncName;

	public WeiXinConnManager(MainActivity mainActivity){
		api  = WXAPIFactory.createWXAPI(mainActivity, APP_ID, false);
		api.registerApp(APP_ID);
	}

	public void authRequest(String goName, String functionName){
		MainActivity.log("WeiXin", "authRequest"); 
		authCallbackGoName = goName;
		authCallbackFuncName = functionName;

		SendAuth.Req req = new SendAuth.Req();  
		req.scope = "snsapi_userinfo";  
		req.state = "none";
		api.sendReq(req);
	}

	/**
	 * Only errorCode 0 from Utils.HttpGet counts as success; a body without openid or access_token
	 * throws JSONException and reports error.
	 */
	public void getTokenByCode(String code){
		String httpUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + APP_ID 
		+ "&secret=" + SECRET + "&code=" + code
		 + "&grant_type=authorization_code";
		Utils.HttpCallback callback = new Utils.HttpCallback(){
			@Override
			public void callback(int errorCode, String result) {
				MainActivity.log("getTokenByCode", String.valueOf(errorCode));    
				if(errorCode == 0){
					try {
						JSONObject jsonObj = new JSONObject(result);
						String openid = jsonObj.getString("openid");
						String accessToken = jsonObj.getString("access_token");
						getUserInfoByToken(openid, accessToken);
					} catch (JSONException e) {
						e.printStackTrace();
						MainActivity.sendToUnity(authCallbackGoName, authCallbackFuncName, "error");
					}
				}else{
					MainActivity.sendToUnity(authCallbackGoName, authCallbackFuncName, "error");
				}
			}
			 
		};
		Utils.HttpGet(httpUrl, callback);
	}

	/**
	 * Maps the profile to the same keys the QQ path uses, except that gender comes from sex, no
	 * token is included and the tag is wx.
	 */
	private void getUserInfoByToken(String openid, String accessToken){
		String httpUrl = "https://api.weixin.qq.com/sns/userinfo?openid=" + openid + "&access_token=" + accessToken;
		Utils.HttpCallback callback = new Utils.HttpCallback(){
			@Override
			public void callback(int errorCode, String result) {
				MainActivity.log("getUserInfoByToken", result);    
				if(errorCode == 0){
					try {
						JSONObject jsonMsg = new JSONObject(result);
						JSONObject jsonObj = new JSONObject();
						jsonObj.put("openId", jsonMsg.getString("openid"));
						jsonObj.put("nickname", jsonMsg.getString("nickname"));
						jsonObj.put("gender", jsonMsg.getString("sex"));
						jsonObj.put("headImgUrl", jsonMsg.getString("headimgurl"));
						jsonObj.put("type", "wx");
						MainActivity.sendToUnity(authCallbackGoName, authCallbackFuncName, jsonObj.toString());
					} catch (JSONException e) {
						e.printStackTrace();
						MainActivity.sendToUnity(authCallbackGoName, authCallbackFuncName, "error");
					}
				}else{
					MainActivity.sendToUnity(authCallbackGoName, authCallbackFuncName, "error");
				}
			}
			 
		};
		Utils.HttpGet(httpUrl, callback);
	}

	public void logoutWeiXin()
    {
    	// Works on the static handle, so it affects every instance until a new manager registers
    	// again.
    	api.unregisterApp();
    }
}
