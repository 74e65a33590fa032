/*
 * Builds a shareable image of a user's toy functions. onCreate starts the data request, binds
 * views with a still-null list, and makes sure a QR code file exists, generating it on a
 * background thread if it is missing. After a successful load, fillShareContent fills in the brand
 * name, grid, user name and QR image, lays share_content out at screen width with extra height for
 * up to four grid rows, and draws it into shareBitmap. The share button redraws that bitmap and
 * hands it to ShareHelper; a finished or cancelled share recycles both bitmaps, and an error only
 * logs.
 */
package com.melvavio.one.modules.brandzone.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.Logger;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.QrCodeUtils;
import com.melvavio.one.Utils.ShareHelper;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.brandzone.adapter.SharedPokedexAdapter;
import com.melvavio.one.modules.brandzone.api.ToyApi;
import com.melvavio.one.modules.brandzone.bean.ToyFunctionDataBean;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

public class ShareImageActivity extends BaseActivity {



    private RelativeLayout shareContent;
    private ImageView qrCodeView;
    private RecyclerView functionRecycler;
    private TextView userNameView;
    private TextView brandNameView;
    private Button shareButton;
    private TextView moreContentView;
    private SharedPokedexAdapter functionAdapter;
    /**
     * Path of the QR image in QrCodeUtils' storage directory, set by checkQrCode or
     * generateQrCode.
     */
    private String qrPath;
    /**
     * True once the file exists or generation reports success. It is written on the generator
     * thread and read by fillShareContent.
     */
    private boolean qrReady;
    /**
     * shareBitmap is created once at the first measured size and reused on later redraws until
     * recycleBitmap clears it; qrBitmap caches the decoded QR file.
     */
    private Bitmap shareBitmap,qrBitmap;
    private ToyFunctionDataBean toyFunction;
    private List<ToyFunctionDataBean.ToyFunctionList> functionList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_pokedex);
        // The request is made before initViews. fillShareContent checks each view for null, so it
        // fills in only what exists when the response arrives.
        loadToyFunctions();
        initViews();
        checkQrCode();

    }

    private void loadToyFunctions() {
        // Becomes -1 when the caller omits productId, and that value is sent as it is.
        int productId = getIntent().getIntExtra("productId", -1);
        ToyApi toyApi = new ToyApi(this);
        AccountApi accountApi = new AccountApi(this);
        int userId = accountApi.getUserId();
        // Only a 200 response on a live activity stores data and renders it. Errors are ignored,
        // which leaves shareBitmap null so the share button does nothing.
        toyApi.getUserPropertiesAndGoods(productId, userId, 1, 300, new ResultCallback<ToyFunctionDataBean>() {
            @Override
            public void onData(int actionCode, ToyFunctionDataBean data) {
                if (actionCode == 200) {
                    if (!isPageDestroyed()) {
                        toyFunction = data;
                        functionList = toyFunction.getList();
                        fillShareContent();
                    }
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

    private void initViews() {
        shareContent = (RelativeLayout) findViewById(R.id.share_content);
        qrCodeView = (ImageView) findViewById(R.id.iv_qrcode);
        functionRecycler = (RecyclerView) findViewById(R.id.share_rv);
        userNameView = (TextView) findViewById(R.id.name_user_tv);
        brandNameView = (TextView) findViewById(R.id.brand_name);
        moreContentView= (TextView) findViewById(R.id.more_content);
        // Five columns, matching the row count computed with 5 in fillShareContent.
        functionRecycler.setLayoutManager(new GridLayoutManager(this, 5));
        // functionList is usually still null here; fillShareContent passes the loaded list through
        // setData later.
        functionAdapter = new SharedPokedexAdapter(this, functionList);
        functionRecycler.setAdapter(functionAdapter);
        shareButton = (Button) findViewById(R.id.sure);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only after a load has drawn shareBitmap. Redrawing into the same
                // bitmap first picks up a QR code generated since then.
                if (shareBitmap != null) {
                    fillShareContent();
                    ShareHelper.shareImage(ShareImageActivity.this, ShareImageActivity.this, shareBitmap, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA platform) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            // Once recycled, shareBitmap is null, so the button stays inactive
                            // until fillShareContent creates a new bitmap.
                            recycleBitmap();
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable throwable) {
                            if (throwable != null) {
                                Logger.logError("throw:" + throwable.getMessage());
                                String msg = throwable.getMessage();
                                // The toast is shown only when the message contains "2008"; other
                                // errors are just logged.
                                if (msg != null && msg.contains("2008")) {
                                    //没有安装该应用
                                    ToastUtils.show("没有安装该应用");
                                }
                            }

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                            recycleBitmap();
                        }


                    });

                }
            }
        });
    }

    /**
     * Draws the view at its current laid-out size into a new ARGB_8888 bitmap. createBitmap throws
     * if the width or height is zero.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void checkQrCode() {
        // An existing file is reused without being checked; only a missing file triggers
        // generation.
        File tempFile = new File(QrCodeUtils.getStorageDir(ShareImageActivity.this) + File.separator + "qr_melvavio.jpg");
        if (tempFile.exists()) {
            qrPath = QrCodeUtils.getStorageDir(ShareImageActivity.this) + File.separator + "qr_melvavio.jpg";
            qrReady = true;
        } else {
            generateQrCode();
        }
    }

    private void generateQrCode() {
        // The path is set before the thread starts, so fillShareContent never reads a null path
        // once qrReady becomes true.
        qrPath = QrCodeUtils.getStorageDir(ShareImageActivity.this) + File.separator + "qr_melvavio.jpg";
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread and writes an 800x800 code with the logo drawable to
                // qrPath. The QR image reaches the view only the next time fillShareContent runs.
                qrReady = QrCodeUtils.generateQrCode("http://www.brand.example/d/?s=3", 800, 800,
                        BitmapFactory.decodeResource(getResources(), R.drawable.tianmalogo), qrPath);
                if (qrReady) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                }
            }
        }).start();
    }


    private void fillShareContent() {
        if (brandNameView!=null&&toyFunction!=null){
            brandNameView.setText(toyFunction.getName());
        }
        if (functionAdapter!=null&&functionList!=null){
            functionAdapter.setData(functionList);
        }
        // Falls back to a fixed default name when none is stored.
        String userName = PreferenceStore.getInstance(this).getString("user_name", "童趣世界");
        if (userNameView!=null){
            userNameView.setText(userName);
        }
        if (qrReady) {
            if (qrCodeView!=null){
                // Decoded from the file once and then cached; recycleBitmap clears the cache so a
                // later call decodes it again.
                if (qrBitmap==null){
                    qrBitmap = BitmapFactory.decodeFile(qrPath);
                }
                qrCodeView.setImageBitmap(qrBitmap);
            }
        }
        if (shareContent!=null){
            shareContent.setDrawingCacheEnabled(true);
            DisplayMetrics metrics = DensityUtils.getDisplayMetrics(this);
            int width = metrics.widthPixels;
            int height =metrics.heightPixels;
            //如果图纯文字内容大于四行，需要显示更多内容，少于四行的时候不展示
            int size = functionList.size();
            int fullRows = size / 5;
            int remainder = size%5;
            int lines = fullRows+(remainder>0?1:0);
            if (lines>4){
                moreContentView.setVisibility(View.VISIBLE);
            }
            int rowHeight = DensityUtils.dpToPx(this,150);
            // Screen height plus at most four 150 dp rows; for example, 3 lines add 450 dp and 5
            // lines add 600 dp.
            int totalHeight=height+(lines>4?4:lines)*rowHeight;
            // Measured and laid out by hand at exact sizes so the drawing does not depend on an
            // on-screen layout pass.
            shareContent.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY));
            shareContent.layout(0, 0, shareContent.getMeasuredWidth(), shareContent.getMeasuredHeight());
            if (shareBitmap == null) {
                // RGB_565 has no alpha channel, so any transparent areas come out opaque.
                shareBitmap = Bitmap.createBitmap(shareContent.getMeasuredWidth(), shareContent.getMeasuredHeight(), Bitmap.Config.RGB_565);
            }
            Canvas canvas = new Canvas(shareBitmap);
            shareContent.draw(canvas);
        }
    }


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int errCode, String errMsg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int actionCode, BaseBean data) {

    }

    /**
     * Frees both bitmaps after a share ends; the nulled fields make fillShareContent decode and
     * create them again.
     */
    private void recycleBitmap(){
        // The QR view lets go of the bitmap first, so a redraw of the screen never meets it recycled.
        if (qrCodeView!=null){
            qrCodeView.setImageBitmap(null);
        }
        if (qrBitmap!=null&&!qrBitmap.isRecycled()){
            qrBitmap.recycle();
            qrBitmap=null;
        }
        if (shareBitmap!=null&&!shareBitmap.isRecycled()){
            shareBitmap.recycle();
            shareBitmap=null;
        }
        System.gc();
    }
}
