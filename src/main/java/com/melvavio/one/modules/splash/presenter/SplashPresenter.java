/*
 * Drives the splash screen: it fetches the startup configuration, registers a first install, waits
 * two seconds and then picks the next screen. The bootstrap response stores preferences and keeps
 * the upgrade info. That info decides whether the view shows a forced or an optional upgrade
 * dialog. Otherwise a first install reads a JSON jump command appended to the installed APK and
 * routes to it, and any other launch goes home. Going home succeeds only once the ready flag is
 * true. Upgrades reuse or download a single APK in external storage, and it is passed on only if
 * its signatures match the running app's.
 */
package com.melvavio.one.modules.splash.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.melvavio.one.MyApplication;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.personal.account.bean.SetupBean;
import com.melvavio.one.modules.splash.bean.BootstrapBean;
import com.melvavio.one.modules.splash.bean.OneJumpPageBean;
import com.melvavio.one.modules.splash.bootstrap.BootstrapApi;
import com.melvavio.one.modules.splash.view.DownloadListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SplashPresenter {


    private DownloadListener view;
    private Context context;
    private BootstrapApi bootstrapApi;

    /**
     * Set only by a bootstrap response with code 200; it stays null if that response has not
     * arrived when navigateNext runs.
     */
    private BootstrapBean.UpgradeInfo upgradeInfo;

    /**
     * 是否首次安装
     */
    private boolean firstInstall = false;

    /**
     * 是否可以进首页
     */
    private Boolean ready = false;

    public SplashPresenter(DownloadListener view, Context context) {
        this.view = view;
        this.context = context;
        // The view doubles as the API target handed to BaseApi.
        bootstrapApi = new BootstrapApi(view);
    }

    /**
     * 加载启动配置
     */
    public void loadBootstrap(Context mContext) {
        // The installed versionCode is sent so the server can tell whether an upgrade is needed;
        // versionName is read but not sent.
        PackageManager pm = mContext.getPackageManager();
        try {
            // 获取包的信息
            PackageInfo info = pm.getPackageInfo(com.umeng.socialize.utils.ContextUtil.getPackageName(), 0);
            // 获取包的版本号
            String versionName = info.versionName;
            int versionCode = info.versionCode;
            bootstrapApi.fetchBootstrap("android", "1", versionCode, new ResultCallback<BootstrapBean>() {
                @Override
                public void onData(int code, BootstrapBean bootstrapBean) {
                    // Only code 200 keeps the upgrade info and saves preferences; every other
                    // code, like onError, leaves earlier stored values and a null upgradeInfo in
                    // place.
                    if (code == 200) {
                        upgradeInfo = bootstrapBean.getUpgrade();
                        long awardPoolId = bootstrapBean.getAwardPoolId();
                        Map<String, Boolean> switchConf = bootstrapBean.getSwitchConf();
                        List<BootstrapBean.Hook> hooks = bootstrapBean.getHooks();
                        List<String> acknowledgement = bootstrapBean.getAcknowledgement();

                        saveBootstrapConfig(awardPoolId, hooks, switchConf, acknowledgement);
                    }
                }

                @Override
                public void onError(int code, String msg) {

                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the bootstrap values into PreferenceStore under fixed keys that other screens read:
     * awardPoolid, switchConf (taken from the "store" entry), partner, playVideoMinSeconds and
     * playGameMinSeconds.
     */
    private void saveBootstrapConfig(long awardPoolId, List<BootstrapBean.Hook> hooks, Map<String, Boolean> switchConf, List<String> acknowledgement) {
        PreferenceStore preStore = PreferenceStore.getInstance(context);
        preStore.setLong("awardPoolid", awardPoolId);
        preStore.setBoolean("switchConf", switchConf.get("store"));
        // Each acknowledgement line is followed by a newline, so ["a", "b"] is saved as "a\nb\n"
        // and an empty list saves "".
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < acknowledgement.size(); i++) {
            sb.append(acknowledgement.get(i)).append("\n");
        }
        preStore.setString("partner", sb.toString());
        for (int i = 0; i < hooks.size(); i++) {
            BootstrapBean.Hook hook = hooks.get(i);
            BootstrapBean.Hook.AcceptCond cond = hook.getAcceptCond();
            // Hook type 1 sets the video minimum and type 2 the game minimum; other types are
            // ignored, and if a type repeats, the last hook of that type wins.
            switch (hook.getType()) {
                case 1:
                    preStore.setInt("playVideoMinSeconds", cond.getMinSeconds());
                    break;
                case 2:
                    preStore.setInt("playGameMinSeconds", cond.getMinSeconds());
                    break;
                default:
                    break;
            }
        }

    }


    public void scheduleJump(final Context context) {
        // The 2000 ms delay also gives the asynchronous bootstrap and setup requests time to
        // answer before navigateNext reads upgradeInfo and ready.
        ThreadManager.postDelayed(2 * 1000, new Runnable() {
            @Override
            public void run() {
                navigateNext(context);
            }
        });
    }

    private void navigateNext(Context context) {
        // A forced upgrade takes precedence over an optional one, and either one stops all further
        // navigation from here.
        if (this.upgradeInfo != null && upgradeInfo.isForceUpdate()) {
            showDialogType(10010);
        } else if (this.upgradeInfo != null && upgradeInfo.isNeedUpgrade()) {
            showDialogType(10086);
        } else {
            // firstInstall is set synchronously in checkFirstInstall, which the activity calls
            // before scheduleJump, so this check sees it.
            if (this.firstInstall) {
                // getPackageCodePath is the path of the installed APK itself, so the payload is
                // read from the app's own package file.
                File apkFile = new File(getApkPath(context));
                String apkInfo = null;
                // A missing or non-regular file leaves apkInfo null, which falls through to
                // goHomeOnError below.
                if (!apkFile.exists() || !apkFile.isFile()) {
                    //....跳首页
                } else
                    apkInfo = this.readApkPayload(apkFile);
                if (apkInfo != null) {
                    OneJumpPageBean jumpPage = null;
                    try {
                        Gson parser = new Gson();
                        // Any parse failure goes home and returns, so a malformed payload never
                        // reaches the router.
                        jumpPage = parser.fromJson(apkInfo, OneJumpPageBean.class);
                    } catch (Exception ex) {
                        goHomeOnError();
                        return;
                    }
                    if (jumpPage != null) {
                        // The payload's cmd string is treated as a route URI; ARouter resolves it
                        // and reports through the callback.
                        Uri uri = Uri.parse(jumpPage.getCmd());
                        ARouter.getInstance().build(uri).navigation(context, new NavigationCallback() {
                            @Override
                            public void onFound(Postcard postcard) {
                                Activity activity = null;
                                // The cast assumes the context is an Activity; once a route is
                                // found the splash screen finishes, so back does not return to it.
                                if ((activity = (Activity) context) != null) {
                                    activity.finish();
                                }
                            }

                            @Override
                            public void onLost(Postcard postcard) {
                                // An unknown route falls back to the normal home path, still gated
                                // by ready.
                                goHomeOnError();
                            }

                            @Override
                            public void onArrival(Postcard postcard) {

                            }

                            @Override
                            public void onInterrupt(Postcard postcard) {

                            }
                        });
                    } else {
                        goHomeOnError();
                    }
                } else {
                    goHomeOnError();
                }
            } else {
                goHome();
            }
        }
    }


    /**
     * 已下载的安装包存在则直接安装，否则下载升级包
     */
    public void startUpgradeOrInstall() {

        // Writing first_open false means the next launch of SplashActivity goes to the welcome
        // guide again.
        PreferenceStore preference = PreferenceStore.getInstance(context);
        preference.setBoolean("first_open", false);
        PackageManager pm = MyApplication.getAppContext().getPackageManager();
        PackageInfo info;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
            final int versionCode = info.versionCode;
            // The file name is keyed by the installed version, for example versionCode 12 gives
            // appupdate12.apk, and downloadUpgrade saves to the same path so a finished download
            // is found here next time.
            final File apkFile = new File(Environment.getExternalStorageDirectory(), "appupdate" + versionCode + ".apk");
            // An existing file is installed only if its package name and signatures match;
            // otherwise it is downloaded again, and if upgradeInfo is null nothing happens at all.
            if (apkFile.exists() && isSignedLikeInstalled(apkFile)) {
                view.onFileReady(apkFile);
            } else if (upgradeInfo != null) {
                downloadUpgrade(upgradeInfo);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Returns true only when the archive parses, names this app's package and carries exactly the
     * same set of signatures as the installed app.
     */
    private boolean isSignedLikeInstalled(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            Signature[] own = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            // Comparing as sets ignores signature order, and an installed app with no signatures
            // never matches.
            return own != null && own.length > 0
                    && new HashSet<>(Arrays.asList(own)).equals(new HashSet<>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * A user id of -1 marks a first install: setup runs asynchronously and decides ready, while
     * first_install is stored immediately whatever the setup result; a known user is ready at
     * once.
     */
    public void checkFirstInstall() {
        final AccountApi accountApi = new AccountApi(view);
        if (accountApi.getUserId() == -1) {
            this.firstInstall = true;
            accountApi.initSetup(new ResultCallback<SetupBean>() {
                @Override
                public void onData(int code, SetupBean setupBean) {
                    if (code == 200) {
                        //绑定机器id
                        bindPushId(accountApi);
                        // ready is written from the callback thread and read by goHome after the
                        // jump delay, so a slow setup reply leaves it false at that moment.
                        ready = true;
                    } else {
                        ready = false;
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    ready = false;
                }
            });
            PreferenceStore.getInstance(context).setBoolean("first_install", true);
        } else {
            ready = true;
        }

    }

    /**
     * 如果未登录，加载配置的时候调用bing
     */
    private void bindPushId(AccountApi accountApi) {
        // Binds the push registration id saved earlier in preferences to the current user id; with
        // no saved id nothing is sent, and the results are only logged.
        PreferenceStore prefStore = PreferenceStore.getInstance(MyApplication.getAppContext());
        String regId = prefStore.getString("jiguangRegId", null);
        // 用本地保存的regId绑定userId
        if (!TextUtils.isEmpty(regId)) {
            accountApi.bindRegId(regId, accountApi.getUserId(), new ResultCallback<Boolean>() {
                @Override
                public void onData(int code, Boolean aBoolean) {
                    if (code == 5002003) {//用户不存在
                        Log.e("hehe", "绑定极光ID的时候用户不存在");
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    Log.e("hehe", "绑定极光ID的时候的错误信息：errCode=" + code + ",errMsg：" + msg);
                }
            });
        }
    }


    public void showDialogType(int type) {
        view.onUpgradeNeeded(type);
    }


    /**
     * When not ready the user only sees a toast and the splash screen stays open; nothing retries.
     */
    public void goHome() {
        if (ready) {
            view.onFinish();
        } else {
            Toast.makeText(context, "请链接网络后重新打开天马乐园App", Toast.LENGTH_SHORT).show();
        }
    }


    public String getApkPath(Context context) {
        if (context != null) {
            return context.getPackageCodePath();
        } else {
            return null;
        }
    }


    /**
     * Every navigation failure comes through here, so all failures share the ready check in
     * goHome.
     */
    private void goHomeOnError() {
        goHome();
    }

    /**
     * Reads a UTF-8 string stored just before the last two bytes of the file, with its length
     * given by those two bytes read little-endian. Example: a 1000-byte file ending in 0x20 0x00
     * has length 32, so bytes 966 to 997 are decoded. Returns null for lengths outside 0 to 10240
     * and on any I/O error.
     */
    public String readApkPayload(File path) {
        final int MAX_PAYLOAD_LENGTH = 10 * 1024;  // 10k
        String data = null;
        try (RandomAccessFile accessFile = new RandomAccessFile(path, "r")) {
            long fileLength = accessFile.length();
            byte[] lastTwoByte = new byte[2];
            // The last two bytes sit at fileLength - 2; a file shorter than two bytes makes the
            // seek or read fail and the result stays null.
            long offset = fileLength - lastTwoByte.length;
            accessFile.seek(offset);
            accessFile.readFully(lastTwoByte);
            short payloadLength = readLittleEndianShort(lastTwoByte, 0);
            // Too long (a length above 0x7fff reads as negative): no payload, so navigateNext goes home once.
            if (payloadLength < 0 || payloadLength > MAX_PAYLOAD_LENGTH) {
                return null;
            }
            byte[] buff = new byte[payloadLength];
            // The payload ends where the length field starts, so the read starts at fileLength - 2
            // - payloadLength.
            offset -= buff.length;
            accessFile.seek(offset);
            accessFile.readFully(buff);
            data = new String(buff, "utf-8");
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return data;
    }

    /**
     * Combines two bytes low byte first, so 0x20 0x00 gives 32 and 0x00 0x01 gives 256; a high
     * byte of 0x80 or more gives a negative short.
     */
    private static short readLittleEndianShort(byte[] originalData, int offset) {
        ByteBuffer buffer = ByteBuffer.allocate(2);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(originalData[offset]);
        buffer.put(originalData[offset + 1]);
        return buffer.getShort(0);
    }

    /**
     * Downloads the upgrade APK with xUtils to the version-keyed path checked by
     * startUpgradeOrInstall, reports progress to the view and passes the file on only after the
     * signature check.
     */
    public void downloadUpgrade(BootstrapBean.UpgradeInfo info) {
        PackageManager pm = MyApplication.getAppContext().getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            final int versionCode = packageInfo.versionCode;
            final File apkFile = new File(Environment.getExternalStorageDirectory(), "appupdate" + versionCode + ".apk");
            RequestParams params = new RequestParams(info.getDownloadUrl());
            params.setSaveFilePath(apkFile.getAbsolutePath());
            x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // The long byte counts are narrowed to int for the progress dialog.
                    view.onProgressChanged((int) total, (int) current);
                }

                @Override
                public void onSuccess(File result) {
                    // A finished file with the wrong package or signatures is deleted, so a later
                    // startUpgradeOrInstall does not find it and downloads again.
                    if (result != null && isSignedLikeInstalled(result)) {
                        view.onDownloaded(result);
                    } else {
                        if (result != null) {
                            result.delete();
                        }
                        view.onDownloadFailed();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    // Errors do not retry; the view shows a failure toast and closes its dialog.
                    view.onDownloadFailed();
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
