/*
 * Wraps the account endpoints of the server. Each public method builds a parameter map, sends it
 * through the inherited request method, and hands the returned state code and parsed data to the
 * caller's ResultCallback. Successful login, registration, QQ and switch-account calls write the
 * session (userId, sessionId) and profile fields into the shared PreferenceStore, which getters
 * such as getUserId, getSessionId and isOfficial read later. handleActionCode routes
 * session-related state codes either to a userId-based relogin or to a fresh device setup.
 * Accounts that log in successfully are kept in a static list of at most five, newest last, which
 * is saved to a private app file by Java serialization.
 */
package com.melvavio.one.modules.personal.account.api;

import android.content.Context;

import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.GsonUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SafeConfigUtils;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.api.BaseApi;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.AccountResponseHandler;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.network.http.DefaultResultListener;
import com.melvavio.one.lib.network.http.protocol.ResponseData;
import com.melvavio.one.modules.personal.account.bean.AddressBean;
import com.melvavio.one.modules.personal.account.bean.AvatarBean;
import com.melvavio.one.modules.personal.account.bean.GuestBean;
import com.melvavio.one.modules.personal.account.bean.RegBean;
import com.melvavio.one.modules.personal.account.bean.ResourceBean;
import com.melvavio.one.modules.personal.account.bean.SetupBean;
import com.melvavio.one.modules.personal.account.bean.UserBean;
import com.melvavio.one.receiver.EventMessage;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AccountApi extends BaseApi {

    /**
     * The six constants from here through CODE_SESSION_EXPIRED are matched in handleActionCode;
     * CODE_NO_RELOGIN_HEARTBEAT is matched only in isNotHeartbeatCode.
     */
    public static final int CODE_RELOGIN_ON_MISSING_SESSION = 5001001;
    public static final int CODE_RELOGIN_DOUBLE_CHECK = 5001002;
    public static final int CODE_RELOGIN_CHECK_THIRD = 5001003;
    public static final int CODE_RELOGIN_LEVEL_A = 5002001;
    public static final int CODE_RELOGIN_LEVEL_B = 5002002;
    public static final int CODE_SESSION_EXPIRED = 5002003;      // 会话过期
    public static final int CODE_NO_RELOGIN_HEARTBEAT = 5001004;

    /**
     * Static, so every instance shares one in-memory copy; recordRecentAccount loads it from the
     * file when it is empty and keeps the oldest account at index 0.
     */
    private static final ArrayList<String> recentAccounts = new ArrayList<>();
    /**
     * Shared across instances; set in reloginIfNeeded and cleared only in that request's onSuccess
     * or onError, so while one relogin is outstanding, any other call returns at once.
     */
    private static boolean reloginInProgress = false;

    /**
     * Both fields are filled when the instance is built; several methods rebuild preferences from
     * the application context if it is null.
     */
    private Context context = MyApplication.getAppContext();
    private PreferenceStore preferences = PreferenceStore.getInstance(context);

    public AccountApi(Object tag) {
        super(tag);
    }

    // 会话相关的状态码处理后返回 false，其余返回 true
    public boolean handleActionCode(int code) {
        // For the five relogin codes, reloginIfNeeded runs only when isOfficial is false, but
        // false is returned either way. CODE_SESSION_EXPIRED calls initSetup with a null callback,
        // so new ids are stored without telling anyone. Example: code 5002001 with isOfficial
        // false starts a relogin and returns false; code 200 matches no case and returns true with
        // no side effect.
        switch (code) {
            case CODE_RELOGIN_ON_MISSING_SESSION:
            case CODE_RELOGIN_DOUBLE_CHECK:
            case CODE_RELOGIN_CHECK_THIRD:
            case CODE_RELOGIN_LEVEL_A:
            case CODE_RELOGIN_LEVEL_B:
                if (!isOfficial()) {
                    reloginIfNeeded();
                }
                return false;
            case CODE_SESSION_EXPIRED:
                initSetup(null);
                return false;
            default:
                return true;
        }
    }

    /**
     * Returns false only for CODE_NO_RELOGIN_HEARTBEAT; every other code, including those handled
     * by handleActionCode, gives true.
     */
    public boolean isNotHeartbeatCode(int code) {
        if (CODE_NO_RELOGIN_HEARTBEAT == code) {
            return false;
        }
        return true;
    }

    public boolean isQqLogin() {
        // Written by saveUser and clearSession; false before any login has stored it.
        return preferences.getBoolean("qqlogin", false);
    }

    public boolean isOfficial() {
        if (preferences == null) {
            preferences = PreferenceStore.getInstance(MyApplication.getAppContext());
        }
        // Defaults to false, so until a login or getUser stores the flag, handleActionCode treats
        // the user as non-official and allows relogin.
        return preferences.getBoolean("isOfficial", false);
    }

    public static void postUserChangedEvent() {
        // Posts an EventMessage of type 1 with no payload on the default EventBus; it is static,
        // so callers need no AccountApi instance.
        EventBus.getDefault().post(new EventMessage(1, null));
    }

    public String getSessionId() {
        // Null when no session has been saved or after reloginIfNeeded removed it; logout sends
        // this value as is.
        return preferences.getString("sessionId", null);
    }

    public int getUserId() {
        if (preferences == null) {
            preferences = PreferenceStore.getInstance(MyApplication.getAppContext());
        }
        // -1 means no user: it is the default, clearSession writes it, and it is read back after
        // reloginIfNeeded removes the key.
        int userId = -1;
        try {
            userId= preferences.getInt("userId", -1);
        } catch (Exception e) {
            // userId 可能以字符串形式保存，转换后重新以 int 保存
            userId = Integer.valueOf(preferences.getString("userId", "-1"));
            // The key is removed before setInt so that only the int form remains and the next call
            // takes the try path. Example: a stored "42" makes getInt throw, is parsed to 42 and
            // rewritten as int 42. A non-numeric string makes Integer.valueOf throw
            // NumberFormatException out of this method.
            preferences.remove("userId");
            preferences.setInt("userId", userId);
        }
        return userId;
    }

    /**
     * On state 200 the user is saved as a non-QQ login and the account is moved to the end of the
     * recent list. The callback always receives the code and the parsed bean, even on other codes,
     * when nothing is stored.
     */
    public void login(final String account, String password, String jiguangRegId, final ResultCallback<UserBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("jiguangRegId", jiguangRegId);

        request("https://api.service.example/user/login", params, new DefaultResultListener() {
            @Override
            public void onSuccess(ResponseData response) {
                UserBean userBean = GsonUtils.fromJson(response.getData(), UserBean.class);
                // The bean is parsed before the code check, so callers get it whatever the code;
                // only the stored state depends on 200.
                if (200 == response.getState().getCode()) {
                    saveUser(userBean, false);
                    // 曾经登陆过的账户
                    recordRecentAccount(account);
                }
                callback.onData(response.getState().getCode(), userBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Accepts a RegBean; saveUser passes a UserBean here, so UserBean must be a RegBean subtype
     * for this to compile.
     */
    private void saveSession(RegBean regBean) {
        preferences.setInt("userId", regBean.getUserId());
        preferences.setString("sessionId", regBean.getSessionId());
    }

    /**
     * Overwrites every stored profile field along with the session. isQq is a boxed Boolean, so
     * passing null throws on unboxing. level is stored as text, for example 3 becomes "3".
     */
    private void saveUser(UserBean userBean, Boolean isQq) {
        saveSession(userBean);
        preferences.setString("avatarUrl", userBean.getAvatarUrl());
        preferences.setFloat("nextlevelratio", userBean.getNextLevelRatio());
        preferences.setString("user_name", userBean.getNickName());
        preferences.setBoolean("isOfficial", userBean.isOfficial());
        if (isQq) {
            preferences.setBoolean("qqlogin", true);
        } else {
            preferences.setBoolean("qqlogin", false);
        }
        preferences.setString("level", userBean.getLevel() + "");
    }

    /**
     * On 200 only the session comes from the response. The nickname is set to the account,
     * isOfficial to true, qqlogin to false and level to "1" locally, while avatarUrl and
     * nextlevelratio keep the values of whoever was stored before.
     */
    public void register(final String account, String password, String jiguangRegId, final ResultCallback<RegBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("jiguangRegId", jiguangRegId);

        request("https://api.service.example/user/register", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                RegBean regBean = GsonUtils.fromJson(response.getData(), RegBean.class);
                if (200 == response.getState().getCode()) {
                    saveSession(regBean);
                    preferences.setString("user_name", account);
                    preferences.setBoolean("isOfficial", true);
                    preferences.setBoolean("qqlogin", false);
                    preferences.setString("level", "1");
                    // 曾经登陆过的账户
                    recordRecentAccount(account);
                }
                callback.onData(response.getState().getCode(), regBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The Boolean handed to the callback is true exactly when the state code is 200; the response
     * data is not read.
     */
    public void modifyPassword(long userId, String oldPassword, String password, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("oldPwd", oldPassword);
        params.put("newPwd", password);

        request("https://api.service.example/user/modifyPwd", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                callback.onData(response.getState().getCode(), response.getState().getCode() == 200);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Same flow as modifyPassword, but it proves identity with tCode instead of the old password,
     * and userId is an int here.
     */
    public void modifyPasswordByTCode(int userId, String tCode, String password, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("tCode", tCode);
        params.put("newPwd", password);

        request("https://api.service.example/user/modifyPwdByTCode", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                callback.onData(response.getState().getCode(), response.getState().getCode() == 200);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The callback gets the "tips" field read from the data by SafeConfigUtils, together with the
     * state code.
     */
    public void getPasswordTips(String account, final ResultCallback<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);

        request("http://api.service.example/user/getPwdTips", params, new DefaultResultListener() {
            @Override
            public void onSuccess(ResponseData response) {
                callback.onData(response.getState().getCode(), SafeConfigUtils.getStringValue(response.getData(), "tips"));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The callback gets the "level" field as an int, whatever the state code.
     */
    public void getSecurityLevel(long userId, final ResultCallback<Integer> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        request("http://api.service.example/user/getSecurityLevel", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                callback.onData(response.getState().getCode(), SafeConfigUtils.getIntValue(response.getData(), "level"));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Only reports success as code == 200; the stored avatarUrl is not updated here, and getUser
     * is what refreshes it.
     */
    public void setAvatar(long userId, String url, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("avatarUrl", url);

        request("http://api.service.example/user/setAvatar", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                callback.onData(response.getState().getCode(), response.getState().getCode() == 200);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The params map holds a single entry with an empty key and an empty value; the request takes
     * no other inputs.
     */
    public void getDefaultAvatars(final ResultCallback<ListBean<AvatarBean>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("", "");

        request("http://api.service.example/user/getDefaultAvatars", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                // An anonymous TypeToken subclass keeps the full generic type
                // ListBean<AvatarBean>, which a plain class literal would lose to erasure.
                Type type = new TypeToken<ListBean<AvatarBean>>(){}.getType();
                ListBean<AvatarBean> listBean = GsonUtils.fromJsonType(response.getData(), type);
                callback.onData(response.getState().getCode(), listBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Sends the stored sessionId. Local state is cleared only on state 200; other codes and errors
     * leave the session as it was.
     */
    public void logout(final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sessionId", getSessionId());

        request("http://api.service.example/user/logout", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                Boolean ok = response.getState().getCode() == 200;
                if (ok) {
                    clearSession();
                }
                callback.onData(response.getState().getCode(), ok);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Touches only userId, qqlogin and user_name. sessionId, avatarUrl, level and isOfficial keep
     * the last user's values, so isOfficial still reflects that user after logout.
     */
    private void clearSession() {
        preferences.setInt("userId", -1);
        preferences.setBoolean("qqlogin", false);
        preferences.setString("user_name", "好名字快没有啦");
    }

    /**
     * The parsed AddressBean goes to the caller as is; nothing is cached locally.
     */
    public void getAddressInfo(long userId, final ResultCallback<AddressBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        request("http://api.service.example/user/getAddressInfo", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                AddressBean addressBean = GsonUtils.fromJson(response.getData(), AddressBean.class);
                callback.onData(response.getState().getCode(), addressBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * All six address fields are read before the request, so a null addressBean throws
     * NullPointerException and no request is sent.
     */
    public void setAddressInfo(long userId, AddressBean addressBean, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("province", addressBean.getProvince());
        params.put("city", addressBean.getCity());
        params.put("district", addressBean.getDistrict());
        params.put("address", addressBean.getAddress());
        params.put("phone", addressBean.getPhone());
        params.put("contact", addressBean.getContact());

        request("http://api.service.example/user/setAddressInfo", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                callback.onData(response.getState().getCode(), response.getState().getCode() == 200);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });

    }

    /**
     * Uses a raw ResultCallback; the value is the boolean "hasProperty" field of the data.
     */
    public void hasProperty(String account, final ResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);

        request("http://api.service.example/user/hasProperty", params, new DefaultResultListener() {
            @Override
            public void onSuccess(ResponseData response) {
                callback.onData(response.getState().getCode(), SafeConfigUtils.getBooleanValue(response.getData(), "hasProperty"));
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * On 200 with a non-null bean it refreshes the profile fields, but not userId, sessionId or
     * qqlogin, so the session from the last login is kept.
     */
    public void getUser(int userId, final ResultCallback<UserBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        request("http://api.service.example/user/get", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                UserBean userBean = GsonUtils.fromJson(response.getData(), UserBean.class);
                if (200 == response.getState().getCode() && null != userBean) {
                    preferences.setString("user_name", userBean.getNickName());
                    preferences.setString("avatarUrl", userBean.getAvatarUrl());
                    preferences.setString("level", userBean.getLevel() + "");
                    preferences.setFloat("nextlevelratio", userBean.getNextLevelRatio());
                    preferences.setBoolean("isOfficial", userBean.isOfficial());
                }
                callback.onData(response.getState().getCode(), userBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Sets user_name to the fixed nickname string on every success, whatever the state code; the
     * GuestBean itself is not stored.
     */
    public void getGuest(String guestId, final ResultCallback<GuestBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("guestId", guestId);

        request("http://api.service.example/guest/get", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                GuestBean guestBean = GsonUtils.fromJson(response.getData(), GuestBean.class);
                preferences.setString("user_name", "好名字快没有啦");
                callback.onData(response.getState().getCode(), guestBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Null accounts are ignored. Removing the account before adding it moves a repeat to the end
     * instead of listing it twice, and index 0 is dropped when the size goes over five. Example:
     * [a,b,c,d,e] plus b gives [a,c,d,e,b]; then adding f gives six entries, so a is removed.
     */
    private void recordRecentAccount(String account) {
        if (null == account) { return; }
        // Loads from the file only while the in-memory list is empty, so an empty or unreadable
        // file gives a list holding just this account.
        if (recentAccounts.isEmpty()) { recentAccounts.addAll(getRecentAccounts()); }
        recentAccounts.remove(account);
        recentAccounts.add(account);

        if (recentAccounts.size() > 5) {
            recentAccounts.remove(0);
        }

        // The whole list is written over "account.obj" each time; write failures are caught and
        // ignored, and close failures are only printed.
        ObjectOutputStream oos = null;
        try {
            //获得对象流
            FileOutputStream fos = MyApplication.getAppContext().openFileOutput("account.obj",
                    Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(recentAccounts);
        } catch (Exception e) {
        } finally {
            try {
                if (null != oos) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reads a fresh list from the file on every call, separate from the static copy. A missing or
     * unreadable file, or a failed read, prints the exception and returns an empty list.
     */
    public ArrayList<String> getRecentAccounts() {
        ObjectInputStream ois = null;
        ArrayList<String> recordArray = new ArrayList<>();
        try {
            //获得对象流
            FileInputStream fis = MyApplication.getAppContext().openFileInput("account.obj");
            ois = new ObjectInputStream(fis);
            // Unchecked cast: the file is expected to hold the ArrayList<String> that
            // recordRecentAccount writes.
            recordArray = (ArrayList<String>)ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return recordArray;
    }

    public String getUserName() {
        // Empty string when no name has been stored.
        return preferences.getString("user_name", "");
    }

    public String getAvatarUrl() {
        // Empty string when no avatar has been stored.
        return preferences.getString("avatarUrl", "");
    }

    /**
     * The parsed ResourceBean goes to the caller with the state code; nothing is stored.
     */
    public void getResources(long userId, final ResultCallback<ResourceBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        request("http://api.service.example/user/getRes", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                ResourceBean res = GsonUtils.fromJson(response.getData(), ResourceBean.class);
                callback.onData(response.getState().getCode(), res);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Sends the OS version, IMEI, device model and a fixed systemType of 1. callback may be null,
     * as handleActionCode passes it, so every use is guarded.
     */
    public void initSetup(final ResultCallback<SetupBean> callback) {
        String systemVersion = SystemUtils.getInstance().getOsVersion();
        String imei = SystemUtils.getInstance().getImei(context);
        String deviceModel = SystemUtils.getInstance().getDeviceModel();
        Map<String, Object> params = new HashMap<>();
        params.put("systemType", 1);
        params.put("systemVersion", systemVersion);
        params.put("deviceId", imei);
        params.put("phoneModel", deviceModel);

        request("http://api.service.example/app/setup", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                int statusCode = response.getState().getCode();
                // Only a 200 response with a parsable bean stores the new userId and sessionId;
                // any other code, or a null bean, reaches onError with the state code and message.
                if (200 == statusCode) {
                    SetupBean setupBean = GsonUtils.fromJson(response.getData(), SetupBean.class);
                    if (null != setupBean) {
                        preferences.setInt("userId", setupBean.getUserId());
                        preferences.setString("sessionId", setupBean.getSessionId());

                        if (null != callback) {
                            callback.onData(statusCode, setupBean);
                        }
                        // The return keeps the success path from also falling through to the
                        // onError call below.
                        return;
                    }
                }
                if (null != callback) {
                    callback.onError(statusCode, response.getState().getMsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (null != callback) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Logs in again with only the stored userId, which may be -1 if none is saved. No callback is
     * given, so results show only as preference changes or, on a network error, a toast.
     */
    public void reloginIfNeeded() {
        if (reloginInProgress) {
            // reloginInProgress，避免重复登录请求
            return;
        }
        reloginInProgress = true;

        int userId = getUserId();
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);

        request("http://api.service.example/user/loginByUserId", params, new DefaultResultListener() {
            @Override
            public void onSuccess(ResponseData response) {
                // The flag is cleared first thing in both callbacks, so the next session-related
                // code can start a new relogin.
                reloginInProgress = false;
                RegBean regBean = GsonUtils.fromJson(response.getData(), RegBean.class);

                // CODE_SESSION_EXPIRED deletes both keys, after which getUserId returns -1 and
                // getSessionId returns null. Otherwise a non-empty sessionId replaces the stored
                // one and userId is left alone.
                if (CODE_SESSION_EXPIRED == response.getState().getCode()) {
                    if (null == preferences) {
                        preferences = PreferenceStore.getInstance(MyApplication.getAppContext());
                    }
                    preferences.remove("sessionId");
                    preferences.remove("userId");
                } else if (null != regBean) {
                    String sessionId = regBean.getSessionId();
                    if (sessionId != null && !"".equals(sessionId)) {
                        if (null == preferences) {
                            preferences = PreferenceStore.getInstance(MyApplication.getAppContext());
                        }
                        preferences.setString("sessionId", sessionId);
                    }
                }
            }

            @Override
            public void onError(int code, String msg) {
                ToastUtils.showRes(R.string.net_work_error);
                reloginInProgress = false;
            }
        });
    }

    /**
     * The callback's Boolean comes from the "succ" data field, not from the state code.
     */
    public void bindRegId(String jiguangRegId, int userId, final ResultCallback<Boolean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("jiguangRegId", jiguangRegId);

        request("http://api.service.example/user/bindRegId", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                boolean succ = SafeConfigUtils.getBooleanValue(response.getData(), "succ");
                callback.onData(response.getState().getCode(), succ);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Same storage as login on 200: a non-QQ user is saved and the account is recorded. account is
     * used inside the listener, so it must stay effectively final.
     */
    public void completeRegistration(int userId, String account, String password, final ResultCallback<UserBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("account", account);
        params.put("password", password);

        request("https://api.service.example/user/completeReg", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                UserBean userBean = GsonUtils.fromJson(response.getData(), UserBean.class);
                if (200 == response.getState().getCode()) {
                    saveUser(userBean, false);
                    // 曾经登陆过的账户
                    recordRecentAccount(account);
                }
                callback.onData(response.getState().getCode(), userBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * The caller builds the whole params map. On 200 the user is saved with qqlogin true, and no
     * account is added to the recent list.
     */
    public void completeQqRegistration(Map<String, Object> params, final ResultCallback<UserBean> callback) {
        request("https://api.service.example/user/completeRegByQQ", params, new AccountResponseHandler() {
            @Override
            public void onSuccess(ResponseData response) {
                UserBean userBean = GsonUtils.fromJson(response.getData(), UserBean.class);
                if (200 == response.getState().getCode()) {
                    saveUser(userBean, true);
                }
                callback.onData(response.getState().getCode(), userBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Same handling as completeQqRegistration but sent to the QQ login endpoint: on 200 the user
     * is saved as a QQ login and the recent list is not touched.
     */
    public void loginByQq(Map<String, Object> params, final ResultCallback<UserBean> callback) {
        request("https://api.service.example/user/loginByRegedQQ", params, new DefaultResultListener() {
            @Override
            public void onSuccess(ResponseData response) {
                UserBean userBean = GsonUtils.fromJson(response.getData(), UserBean.class);
                if (200 == response.getState().getCode()) {
                    saveUser(userBean, true);
                }
                callback.onData(response.getState().getCode(), userBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /**
     * Mirrors login on a different endpoint: on 200 the stored session and profile are replaced by
     * the new account's and the account moves to the end of the recent list.
     */
    public void switchAccount(final String account, String password, String jiguangRegId, final ResultCallback<UserBean> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("account", account);
        params.put("password", password);
        params.put("jiguangRegId", jiguangRegId);

        request("https://api.service.example/user/switchAccount", params, new DefaultResultListener() {
            @Override
            public void onSuccess(ResponseData response) {
                UserBean userBean = GsonUtils.fromJson(response.getData(), UserBean.class);
                if (200 == response.getState().getCode()) {
                    saveUser(userBean, false);
                    // 曾经登陆过的账户
                    recordRecentAccount(account);
                }
                callback.onData(response.getState().getCode(), userBean);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

}
