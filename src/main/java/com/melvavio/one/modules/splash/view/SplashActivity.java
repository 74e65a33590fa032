/*
 * Splash activity that either sends a user to the welcome guide or runs the startup sequence: it
 * builds the presenter, registers a first install, loads the bootstrap config and schedules the
 * delayed jump. On Android M and above the sequence waits until the storage, phone and camera
 * permissions are granted. As the presenter's DownloadListener it shows the optional or forced
 * upgrade dialogs and download progress, installs a verified APK through the system installer, or
 * opens HomeActivity. Back presses and cancelled forced dialogs end the process. Static helpers
 * check permissions and build a device JSON, and a handler retries push alias registration.
 */
package com.melvavio.one.modules.splash.view;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.melvavio.one.R;
import com.melvavio.one.Utils.MessageUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.permissions.AfterPermissionGranted;
import com.melvavio.one.base.permissions.AppSettingsDialog;
import com.melvavio.one.base.permissions.EasyPermissions;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.home.view.HomeActivity;
import com.melvavio.one.modules.splash.presenter.SplashPresenter;
import com.melvavio.one.widget.dialog.DownloadProgressDialog;
import com.melvavio.one.widget.dialog.LogoutUpgradeDialog;
import com.melvavio.one.widget.dialog.SurpriseDialog;
import com.melvavio.one.widget.dialog.UpgradeDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, DownloadListener {
    private SplashPresenter presenter;
    private static final int REQUEST_CODE_ALT = 123;
    private static final int REQUEST_CODE_STORAGE = 124;


    //下载进度Dialog
    private DownloadProgressDialog downloadDialog;
    //升级提示dialog
    private LogoutUpgradeDialog upgradeDialog;

    //强制升级对话框
    private UpgradeDialog forceUpdateDialog;

    private ImageView logoView;
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With the flag absent or false, the guide screen opens and this activity finishes without
        // loading a layout or a presenter.
        boolean firstOpen = PreferenceStore.getInstance(this).getBoolean("first_open", false);
        if (!firstOpen) {
            startActivity(new Intent(this, WelcomeGuideActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_splash);
            logoView = (ImageView) findViewById(R.id.iv_logo);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionsFlow();
            } else {
                // Order matters: the presenter must exist first, and checkInstallState sets the
                // first-install flag before scheduleJump reads it two seconds later.
                initPresenter();
                checkInstallState();
                loadUpgradeInfo();
                scheduleJump();
            }
        }

    }

    private void loadUpgradeInfo() {
        presenter.loadBootstrap(this);
    }

    private void checkInstallState() {
        presenter.checkFirstInstall();

    }

    /**
     * 初始化Presenter
     */
    private void initPresenter() {

        presenter = new SplashPresenter(this, this);

    }


    /**
     * 请求权限流程
     */
    private void requestPermissionsFlow() {
        requestStoragePermissions();
    }

    /**
     * 延时跳转
     */

    private void scheduleJump() {
        presenter.scheduleJump(this);
    }

/*------------6.0以上版本需要动态请求权限----------------*/


    /**
     * 读写存储权限
     */
    @AfterPermissionGranted(REQUEST_CODE_STORAGE)
    private void requestStoragePermissions() {
        // 申请SD卡读写权限
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        // All four permissions must be held; if any is missing nothing starts until the grant, so
        // a denial leaves the splash screen idle.
        if (EasyPermissions.hasPermissions(this, perms)) {
            initPresenter();
            checkInstallState();
            loadUpgradeInfo();
            scheduleJump();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_location_contacts),
                    REQUEST_CODE_STORAGE, perms);
        }
    }


    @Override
    public void onUpgradeNeeded(int type) {
        // The codes match those sent by SplashPresenter.navigateNext: 10086 gives the optional
        // dialog and 10010 the forced one; any other value shows nothing.
        switch (type) {
            case 10086:
                //升级情况
                showUpgradeDialog();
                break;
            case 10010:
                //强制升级
                showForceUpdateDialog();
                break;
            default:
                break;
        }
    }

    private void showUpgradeDialog() {
        // Confirm starts the upgrade or install, while cancel and back-cancel both go straight to
        // home without an upgrade.
        upgradeDialog = new LogoutUpgradeDialog(this, LogoutUpgradeDialog.UPGRADE_TYPE, new LogoutUpgradeDialog.OptionListener() {
            @Override
            public void onConfirm() {
                presenter.startUpgradeOrInstall();
                upgradeDialog.dismiss();
            }

            @Override
            public void onCancel() {
                onFinish();
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onFinish();
                upgradeDialog.dismiss();
            }
        });
        upgradeDialog.show();
    }

    /**
     * The forced dialog has no skip: upgrading is the only way forward, and cancelling it ends the
     * process.
     */
    private void showForceUpdateDialog() {
        forceUpdateDialog = new UpgradeDialog(this);
        forceUpdateDialog.setClickListener(new UpgradeDialog.UpgradeClickListener() {
            @Override
            public void onUpgradeClick(UpgradeDialog dialog) {
                presenter.startUpgradeOrInstall();
                forceUpdateDialog.dismiss();
            }
        });
        forceUpdateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);

            }
        });
        forceUpdateDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The process is killed after the normal back handling, so leaving the splash screen by
        // back always ends the app.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    public void onProgressChanged(int total, int current) {
        // One dialog is created lazily and reused for every progress call; its style, message and
        // show are reapplied each time before the byte counts are set.
        if (downloadDialog == null) {
            downloadDialog = new DownloadProgressDialog(this);
        }
        downloadDialog.setMessage("正在下载");
        downloadDialog.setStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadDialog.setCancelable(false);
        downloadDialog.show();
        downloadDialog.setMaxProgress(total);
        downloadDialog.setCurrentProgress(current);

    }

    @Override
    public void onError(String text) {
        // Logs an analytics event, then shows a dialog with the given text; its button goes home
        // and cancelling it ends the process.
        MobclickAgent.onEvent(this, "ShowGiftId");
        final SurpriseDialog surpriseDialog = new SurpriseDialog(this, text);
        surpriseDialog.setClickListener(new SurpriseDialog.SurpriseClickListener() {
            @Override
            public void onSurpriseClick(SurpriseDialog dialog) {
                surpriseDialog.dismiss();
                onFinish();
            }
        });
        surpriseDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
        surpriseDialog.show();
    }


    @Override
    public void onDownloaded(File result) {
        // The file has already passed the presenter's signature check, so it goes straight to the
        // installer.
        Toast.makeText(SplashActivity.this, R.string.download_sucess, Toast.LENGTH_SHORT).show();
        downloadDialog.dismiss();
        onFileReady(result);
    }

    @Override
    public void onDownloadFailed() {
        Toast.makeText(SplashActivity.this, R.string.download_fail, Toast.LENGTH_SHORT).show();
        // a download that fails before its first progress has no dialog yet
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        // Finishing stops the splash activity from staying under HomeActivity in the back stack.
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }


    @Override
    public void onFileReady(File apkFile) {
        // From Android N a content URI from the app's FileProvider, with a temporary read grant,
        // is needed instead of a file URI; the authority string must match the provider declared
        // for the app.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);  //添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri apkUri = FileProvider.getUriForFile(SplashActivity.this, "com.melvavio.one.fileprovider", apkFile);//通过File Provider 获得封装过的Uri
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // 设置intent的data和Type属性
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Result code 1 comes back to onActivityResult; the activity finishes right after starting
        // the installer.
        startActivityForResult(intent, 1);
        finish();
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int what, BaseBean baseBean) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The settings screen (16061) always answers RESULT_CANCELED: only other screens end the app.
        if (resultCode == Activity.RESULT_CANCELED && requestCode != AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
        // 从应用设置页返回
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(this, R.string.returned_from_app_settings_to_activity,
                    Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Passing this activity lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied and trigger the @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the app settings dialog; an ordinary denial just leaves
        // the screen waiting.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing before the window goes away avoids a leaked-window error for a dialog still
        // on screen.
        if (forceUpdateDialog != null) {
            forceUpdateDialog.dismiss();
        }

    }

    /**
     * From Android M, Context.checkSelfPermission is called by reflection and any reflection
     * failure counts as not granted; below M the manifest grant is checked through PackageManager.
     */
    public static boolean hasPermission(Context context, String permission) {
        boolean result = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int grantResult = (Integer) method.invoke(context, permission);
                if (grantResult == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            }
        }

        return result;
    }


    /**
     * Returns a JSON string with "mac" and "device_id", or null if any step throws. The device id
     * falls back in order: telephony device id if READ_PHONE_STATE is granted, then the MAC, then
     * Settings.Secure.ANDROID_ID. Example: with no permission and a MAC read from the wlan0 file,
     * both fields hold the MAC.
     */
    public static String buildDeviceInfo(Context context) {
        JSONObject device_info = null;
        try {
            device_info = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String deviceId = null, mac = null;
            // 获取 DEVICE_ID
            if (hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                deviceId = tm.getDeviceId();
            }

            // 获取 MAC 地址
            FileReader fstream = null;
            try {
                // The wlan0 address file is tried first, and eth0 only if that file cannot be
                // opened.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    // neither file: no mac, the device id falls back below
                }
            }
            if (fstream != null) {
                BufferedReader in = null;
                try {
                    in = new BufferedReader(fstream, 1024);
                    // Only the first line of the file is used as the MAC; a read error leaves mac
                    // null.
                    mac = in.readLine();
                } catch (IOException e) {
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // A null mac is passed straight to put, so the JSON can lack the "mac" key.
            device_info.put("mac", mac);

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = mac;
            }

            if (TextUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            device_info.put("device_id", deviceId);

            return device_info.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static final int MSG_SET_ALIAS = 1001;
    /**
     * Result code 0 is success and 6002 schedules one more attempt 60 s later through the handler;
     * other codes are only reported, and every result is shown with MessageUtils.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    break;
                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";

                    handler.sendMessageDelayed(handler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
            }
            MessageUtils.show(logs, SplashActivity.this);
        }
    };
    /**
     * MSG_SET_ALIAS carries the alias in msg.obj and registers it with JPush using no tags and
     * mAliasCallback, so a 6002 result schedules another attempt, with no limit on the number.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:

                    JPushInterface.setAliasAndTags(SplashActivity.this, (String) msg.obj, null, mAliasCallback);
                    break;
            }
        }
    };


    /**
     * The alias is checked for emptiness and format before it is posted to the handler, which does
     * the JPush registration.
     */
    private void setTestAlias() {
        String alias = "演示测试";
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(this, "别名不能为空", Toast.LENGTH_SHORT).show();
        } else if (!MessageUtils.isValidAlias(alias)) {
            Toast.makeText(this, "格式不正确", Toast.LENGTH_SHORT).show();
        } else {
            handler.sendMessage(handler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }
}
