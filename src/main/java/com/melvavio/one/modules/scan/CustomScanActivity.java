/*
 * Runs the camera QR scan screen: it binds a DecoratedBarcodeView, plays three looping decorative
 * animations, and hands decoding to a ScanDispatcher. Each lifecycle callback is forwarded to that
 * dispatcher, and onPause reports the time spent on screen as an analytics value. Each decoded
 * code reaches the dispatcher's server lookup through the result listener set in onCreate. The
 * lookup decides which page opens next. The torch button decides what to do from torchOn, and only
 * the TorchListener callbacks change that flag, not the click itself.
 */
package com.melvavio.one.modules.scan;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.melvavio.one.R;
import com.melvavio.one.Utils.NetworkUtils;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CustomScanActivity extends FragmentActivity implements DecoratedBarcodeView.TorchListener {
    private Context context;
    private long startTime;
    /**
     * 扫描二维码处理类
     */
    private ScanDispatcher scanHandler;

    /**
     * Changed only by onTorchOn and onTorchOff, so the button acts on the state the barcode view
     * last reported, not on the last tap.
     */
    private boolean torchOn = false;

    DecoratedBarcodeView barcodeView;
    ImageView btnSwitch;
    private ImageView secondCircle;
    private ImageView scanLight;
    private ObjectAnimator bigCircleAnimator;
    private ObjectAnimator secondCircleAnimator;
    private ObjectAnimator lightAnimator;


    @Override
    protected void onResume() {
        super.onResume();
        // scanHandler is assigned in onCreate, which Android always runs before the first
        // onResume, so it is non-null here.
        scanHandler.onResume();
        //开始扫描统计
        startTime = TimeUtils.getCurrentTimeMillis();
        // The view is resumed and decode() is called again on every resume, so scanning restarts
        // after the user returns from another page or the screen comes back from a pause.
        scanHandler.barcodeView.resume();
        scanHandler.decode();
    }

    @Override
    public void onPause() {
        super.onPause();
        scanHandler.onPause();

        //结束扫描统计
        int stayTime = (int) (TimeUtils.getCurrentTimeMillis() - startTime);
        // The elapsed milliseconds since the last onResume are cast to int, which holds up to
        // 2,147,483,647 ms (about 24.8 days). They go to onEventValue under SweepId with type stayTime.
        Map<String, String> map = new HashMap<>();
        map.put("type", "stayTime");
        MobclickAgent.onEventValue(this, "SweepId",
                map, stayTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        scanHandler.onDestroy();
        // The three animators repeat without end, so they are cancelled here. They are created in
        // onCreate through startAnimations, so none is null at this point.
        bigCircleAnimator.cancel();
        secondCircleAnimator.cancel();
        lightAnimator.cancel();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        scanHandler.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view sees each key first; only keys it does not consume fall through to the
        // default activity handling.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    /**
     * 扫码页面开启点
     **/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customscan);
        context = this;

        btnSwitch = (ImageView) findViewById(R.id.btn_switch);

        barcodeView = (DecoratedBarcodeView) findViewById(R.id.dbv_custom);
        // Must run after setContentView, because it looks up the circle and light views in this
        // layout.
        startAnimations(); //开启动画

        barcodeView.setTorchListener(this);

        /**判断网络是否连接**/
        if (!NetworkUtils.isNetworkConnected(this)) {
            // Shown as a notice only; the camera and decoding still start without a network, but
            // the later server lookup needs one.
            ToastUtils.show(getResources().getString(R.string.scan_network_hint));
        }

        /**判断系统硬件支持闪光灯**/
        if (!isFlashAvailable()) {
            btnSwitch.setVisibility(View.GONE);
        }

        // Built after barcodeView is looked up, because the dispatcher keeps that view and calls
        // resume() on it after rejected codes.
        scanHandler = new ScanDispatcher(this, barcodeView);
        // Takes its settings from the IntentIntegrator intent that started this activity.
        // savedInstanceState is passed on so restored state reaches the CaptureManager logic.
        scanHandler.initializeFromIntent(getIntent(), savedInstanceState);
        scanHandler.decode();

        // Registered after decode() runs. returnResult falls back to the CaptureManager default only
        // while no listener is set. A null result intent is ignored; otherwise the SCAN_RESULT
        // text is sent to the server lookup.
        scanHandler.setResultListener(new ScanDispatcher.ScanResultListener() {  //扫码结果回调
            @Override
            public void onScanResult(Intent result, boolean resetPasswordMode, String currentAccount) {
                if (result != null) {
                    String code = result.getStringExtra("SCAN_RESULT");
                    scanHandler.lookupScanCode(code, CustomScanActivity.this);
                }
            }
        });

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this button switches the torch on or off. It is hidden when the device
                // reports no camera flash.
                if (torchOn) {
                    barcodeView.setTorchOff();
                } else {
                    barcodeView.setTorchOn();
                }
            }
        });

    }

    private void startAnimations() {
        ImageView bigCircle = (ImageView) findViewById(R.id.scan_big_cicle);
        secondCircle = (ImageView) findViewById(R.id.scan_second_cicle);
        scanLight = (ImageView) findViewById(R.id.scan_light);

        //大圆自身旋转
        bigCircleAnimator = ObjectAnimator.ofFloat(bigCircle, "rotation", 0, 360);
        // With REVERSE and INFINITE, the circle turns 0 to 360 degrees in 5000 ms, then back from
        // 360 to 0 in the next 5000 ms, and so on, slowing at the end of each leg.
        bigCircleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        bigCircleAnimator.setDuration(5000);
        bigCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bigCircleAnimator.setInterpolator(new DecelerateInterpolator());
        bigCircleAnimator.start();

        //第二个圆，自转，与大圆方向相反
        secondCircleAnimator = ObjectAnimator.ofFloat(secondCircle, "rotation", 0, -360);
        secondCircleAnimator.setRepeatMode(ValueAnimator.REVERSE);
        secondCircleAnimator.setDuration(5000);
        secondCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        secondCircleAnimator.setInterpolator(new DecelerateInterpolator());
        secondCircleAnimator.start();

        //扫描线，透明度的变化
        lightAnimator = ObjectAnimator.ofFloat(scanLight, "alpha", 1.0f, 0.1f, 1.0f, 0.5f, 1f);
        lightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        lightAnimator.setDuration(500);
        lightAnimator.setRepeatMode(ValueAnimator.REVERSE);
        lightAnimator.start();
    }

    @Override
    public void onTorchOn() {
        // Called by the barcode view once the torch is really on; this is where torchOn becomes
        // true.
        Toast.makeText(this, "torch on", Toast.LENGTH_LONG).show();
        torchOn = true;
    }

    @Override
    public void onTorchOff() {
        Toast.makeText(this, "torch off", Toast.LENGTH_LONG).show();
        torchOn = false;
    }

    /**
     * Check whether the device has a camera flash.
     */
    private boolean isFlashAvailable() {
        // When this returns false, onCreate hides the torch button, so its click handler never
        // runs on such devices.
        return getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }


}
