/*
 * Runs a full-screen camera scan screen that reports its outcome to Unity and then closes. A ZBar
 * view scans from creation, and a decoded code is sent to Unity as text. When the launching intent
 * asks for AR, a photo taken after a delay is sent as Base64 JPEG instead. Four toy icons fill the
 * tips panel and move the rigtht_box and tips_Box views along x in turn, and the OK button runs
 * the same moves backwards. Back and home icons each name a Unity method to call before finishing.
 * The camera follows onStart and onStop, and the view is released in onDestroy.
 */
package com.melvavio.one;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;

public class CustomScanActivity extends Activity implements QRCodeView.Delegate {
    private static final String TAG = CustomScanActivity.class.getSimpleName();
    private QRCodeView mQRCodeView;
    /**
     * Set once a code is decoded; the delayed photo task checks it so that a successful scan is
     * not also followed by a picture.
     */
    private boolean isDoingQR = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_scan);

        // The layout view is a ZBarView held through its QRCodeView base; the delegate is set
        // before startSpot so results found once spotting begins reach this activity's callbacks.
        mQRCodeView = (ZBarView) findViewById(R.id.zbarview);
        mQRCodeView.setDelegate(this);
        mQRCodeView.startSpot();

        final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rigtht_box);

        final ImageView firstImg = (ImageView) findViewById(R.id.toy);
        // Each toy icon runs the same two steps: start the leave animation, then fill the tips
        // panel; buttonClick tells the icons apart by view identity.
        firstImg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                ScanBoxLeaveScreenAnimation(linearLayout);
                buttonClick(firstImg);
            }
        }); 

        final ImageView secondImg = (ImageView) findViewById(R.id.toy2);
        secondImg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                ScanBoxLeaveScreenAnimation(linearLayout);
                buttonClick(secondImg);
            }
        }); 

        final ImageView thirdImg = (ImageView) findViewById(R.id.toy3);
        thirdImg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                ScanBoxLeaveScreenAnimation(linearLayout);
                buttonClick(thirdImg);
            }
        });

        final ImageView fourthImg = (ImageView) findViewById(R.id.toy4);
        fourthImg.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                ScanBoxLeaveScreenAnimation(linearLayout);
                buttonClick(fourthImg);
            }
        });

        // Undoes a toy click: the tips box returns first, then the right box slides back.
        Button bt = (Button) findViewById(R.id.ok_button);
        bt.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                ScanBoxEnterScreenAnimation(linearLayout);
            }
        });

        ImageView backImgView = (ImageView) findViewById(R.id.back_imgView);
        backImgView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                // Both navigation icons message the Unity object QRCodeManager and differ only in
                // the method they name.
                UnityPlayer.UnitySendMessage("QRCodeManager", "BackNextScene", "");
                finish();
            }
        });

        ImageView mainImgView = (ImageView) findViewById(R.id.main_imgView);
        mainImgView.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v){
                UnityPlayer.UnitySendMessage("QRCodeManager", "GoBackMainScene", "");
                finish();
            }
        });

        // Only the exact extra openAR arms the delayed photo; a missing extra gives null, which
        // equals() rejects without throwing.
        String value = getIntent().getStringExtra("enableAR");
        if("openAR".equals(value)){
            //10秒后仍未扫到二维码则拍照
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // The null test covers a screen destroyed before the 10 s delay ran, because
                    // onDestroy clears the field.
                    if(!isDoingQR && mQRCodeView != null){
                        mQRCodeView.takePicture();    
                    }
                }
            }, 10000);
        }
    }

    /**
     * Shifts the right box from 0 to its own width, e.g. 300 px wide means 0 to 300; the tips box
     * moves only after that ends.
     */
    private void ScanBoxLeaveScreenAnimation(final LinearLayout linearLayout){
        int s = linearLayout.getWidth();
        ObjectAnimator animation = ObjectAnimator.ofFloat(linearLayout, "translationX", 0,s);

        animation.start();
        animation.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {       
                super.onAnimationEnd(animation);       
                RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tips_Box);
                int w = relativeLayout.getWidth();
                // The width is read when the first move ends, so a 400 px tips box animates
                // translationX from 0 to -420.
                ObjectAnimator animation1 = ObjectAnimator.ofFloat(relativeLayout, "translationX", 0,-(w+20));

                animation1.start();
            }   
        }); 
    }

    /**
     * Reverse of the leave animation in reverse order: tips box from -(w+20) back to 0 first, then
     * the right box from its width to 0, so both end at their laid-out positions.
     */
    private void ScanBoxEnterScreenAnimation(final LinearLayout linearLayout){
        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.tips_Box);
        int w = relativeLayout.getWidth();
        ObjectAnimator animation = ObjectAnimator.ofFloat(relativeLayout, "translationX", -(w+20),0);

        animation.start();
        animation.addListener(new AnimatorListenerAdapter(){

            @Override
            public void onAnimationEnd(Animator animation) {       
                super.onAnimationEnd(animation);       
                
                int s = linearLayout.getWidth();
                ObjectAnimator animation2 = ObjectAnimator.ofFloat(linearLayout, "translationX", s,0);

                animation2.start();
            }   
        });
    }

    /**
     * Each branch sets a title, two step lines, a hint and a picture; the fourth icon has an empty
     * hint, and a view matching no id leaves all texts blank with the toy_scan picture.
     */
    private void buttonClick(View v){
        TextView titleContent = (TextView) findViewById(R.id.title);
        TextView firstContent = (TextView) findViewById(R.id.firstText);
        TextView secondContent = (TextView) findViewById(R.id.SecondContent);
        TextView tipsContent = (TextView) findViewById(R.id.tips);
        ImageView imageView = (ImageView) findViewById(R.id.image);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toy_scan);

        String titleText = "";
        String firstText = "";
        String secondText = "";
        String tipsText = "";

        // Identity comparison works because findViewById returns the same view object the listener
        // was attached to.
        if(v == (ImageView) findViewById(R.id.toy)){
            titleText = "扫描玩具二维码";
            firstText = "取出玩具，找到玩具上的二维码";
            secondText = "用手机对准玩具上的二维码，完成扫码";
            tipsText = "试试玩具底部";
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.toy_scan);
        }else if(v == (ImageView) findViewById(R.id.toy2)){
            titleText = "扫描包装盒上二维码";
            firstText = "取出玩具包装盒，在包装盒上找到二维码";
            secondText = "用手机对准包装盒上的二维码，完成扫码";
            tipsText = "试试找找包装盒背面";
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.box_scan);
        }else if(v == (ImageView) findViewById(R.id.toy3)){
            titleText = "扫描防伪标签二维码";
            firstText = "取出玩具，在包装盒内层，找到防伪标签";
            secondText = "用手机对准防伪标签二维码，完成扫码";
            tipsText = "记得是包装盒的内层哟";
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.verify_scan);
        }else if(v == (ImageView) findViewById(R.id.toy4)){
            titleText = "AR扫玩具";
            firstText = "用摄像头对准玩具，使玩具尽量大的完整显示在屏幕上";
            secondText = "支持的玩具：爆兽猎人，魔幻陀螺2，熊出没，棒棒龙出动，百变锤宝";
            tipsText = "";
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ar_scan);
        }

        titleContent.setText(titleText);
        firstContent.setText(firstText);
        secondContent.setText(secondText);
        tipsContent.setText(tipsText);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        isDoingQR = true;
        vibrate();
        mQRCodeView.startSpot();
        UnityPlayer.UnitySendMessage("QRCodeManager", "RecieveScanContentFromNative", result);
        finish();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs; the screen stays open and nothing is sent to Unity.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onSuccessTakePicture(byte[] data){
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);

        ByteArrayOutputStream output = new ByteArrayOutputStream();     
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, output);
        String result = Base64.encodeToString(output.toByteArray(), Base64.DEFAULT);
        
        UnityPlayer.UnitySendMessage("QRCodeManager", "RecieveToyImageFromNative", result);    
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        mQRCodeView = null;
        super.onDestroy();
    }

    /**
     * A fixed 200 ms buzz as scan feedback; vibrating needs the vibrate permission.
     */
    private void vibrate() {
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
    }
}
