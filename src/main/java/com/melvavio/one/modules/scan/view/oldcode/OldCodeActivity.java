/*
 * Shows the web page for a scanned code in a full-screen WebView, reading the scan result from the
 * "pcode_data" intent extra. onCreate binds the views and makes the back button finish the screen.
 * It then applies the WebView settings before loading the page, so JavaScript and zoom are in
 * effect for the first load. Links using the nativeapp scheme become intents that are started
 * natively, and load errors swap in a bundled 404 page. The BaseActivity view callbacks are left
 * empty; the screen only drives the WebView.
 */
package com.melvavio.one.modules.scan.view.oldcode;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvavio.one.R;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.scan.bean.ScanResultDataBean;

public class OldCodeActivity extends BaseActivity {

    @BindView(R.id.webview)
    WebView mWebview;
    @BindView(R.id.pcode_back)
    ImageView mPcodeBack;
    @BindView(R.id.pcode_lly)
    FrameLayout mPcodeLly;
    /**
     * This is set once in onCreate, and loadPage reads it without a check, so the intent must
     * carry a ScanResultDataBean under "pcode_data".
     */
    private ScanResultDataBean scanResult;


    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int errorCode, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showData(int code, BaseBean baseBean) {

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_code);
        // Binding has to follow setContentView and come before any bound field is used below.
        ButterKnife.bind(this);
        scanResult = getIntent().getParcelableExtra("pcode_data");

        mPcodeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        configureWebSettings();
        loadPage();

    }

    private void loadPage() {
        // A null URL falls back to the local 404 asset, while an empty string is not caught here
        // and goes to loadUrl as it is.
        if (scanResult.getUrl() == null) {
            mWebview.loadUrl("file:///android_asset/404.html");
        } else {
            mWebview.loadUrl(scanResult.getUrl());
        }

        mWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean overrideUrlLoading;
                if (url.startsWith("nativeapp")) {//自定义scheme，跳原生
                    try {
                        // Intent.getIntent parses the URI string into an intent. Component and
                        // selector are then cleared, so the intent is resolved by its action, data
                        // and categories instead of naming a target class.
                        Intent intent = Intent.getIntent(url);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {
                        // A malformed URI or an intent with no matching activity is only logged.
                        // True is still returned, so the WebView never tries to load the custom
                        // scheme itself.
                        e.printStackTrace();
                    }
                    overrideUrlLoading = true;
                } else {
                    overrideUrlLoading = super.shouldOverrideUrlLoading(view, url);
                }
                return overrideUrlLoading;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any failed load replaces the content with the bundled 404 asset.
                view.loadUrl("file:///android_asset/404.html");
            }
        });

    }

    private void configureWebSettings() {
        WebSettings webSettings = mWebview.getSettings();
        // 启用javascript
        webSettings.setJavaScriptEnabled(true);
        //使用wideviewport
        webSettings.setUseWideViewPort(true);
        //加载到适合屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 支持缩放
        webSettings.setSupportZoom(true);
        // 设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        webSettings.setDisplayZoomControls(false);
        //若需要允许js访问本地文件，设置此值
        webSettings.setAllowFileAccess(true);
        //允许js自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check makes a repeated call harmless. The WebView is removed from its parent
        // container before the reference is dropped.
        if (mWebview != null) {
            mWebview.clearCache(true);
            mPcodeLly.removeView(mWebview);
            mWebview = null;
        }
    }

}
