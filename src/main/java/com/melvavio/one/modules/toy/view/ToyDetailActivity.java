/*
 * Shows one toy's web page in a WebView, with a title, a back button, a scan button and a buy
 * button. onCreate injects the routed extras, binds the views, then reads the same extras again
 * into private fields. Wherever both are used the private copy wins, and the injected encodedUrl
 * and purchaseUrl are decoded as fallbacks. The page URL must be http or https; any other URL, and
 * a main-frame load error, shows the bundled 404 page. Taps on scan and buy send analytics events,
 * and results come back through onActivityResult.
 */
package com.melvavio.one.modules.toy.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.R;
import com.melvavio.one.Utils.GifLoader;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

@Route(path = "/toy/detail")
public class ToyDetailActivity extends BaseActivity {
  @BindView(R.id.me_back)
  ImageView mMeBack;
  @BindView(R.id.toy_name)
  TextView mToyName;
  @BindView(R.id.me_scan)
  GifImageView mMeScan;
  @BindView(R.id.toy_webview)
  WebView mToyWebview;
  @BindView(R.id.toy_detail_buy)
  ImageView mToyDetailBuy;
  /**
   * Raw "url", "name" and "purchaseUrl" extras; the injected counterpart of each is consulted only
   * when this one is null.
   */
  private String pageUrl;
  private String name;
  private String purchaseLink;
  @Autowired
  int toyId;
  @Autowired
  String intentName;
  @Autowired
  String encodedUrl;
  @Autowired
  String purchaseUrl;

  /**
   * On API levels with the request-based callback, the framework default forwards main-frame
   * errors to the four-argument overload, so both routes end at the 404 page; sub-resource errors
   * leave the page as it is.
   */
  private WebViewClient webViewClient = new WebViewClient() {
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      super.onReceivedError(view, errorCode, description, failingUrl);
      view.loadUrl("file:///android_asset/404.html");
    }
  };

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_toy_detail);
    // Injection fills encodedUrl, intentName and purchaseUrl from the same "url", "name" and
    // "purchaseUrl" extras read just below.
    ARouter.getInstance().inject(this);
    // Binding must come before initViews and configureWebView, which use the bound view fields.
    ButterKnife.bind(this);

    pageUrl = getIntent().getStringExtra("url");
    name = getIntent().getStringExtra("name");
    purchaseLink = getIntent().getStringExtra("purchaseUrl");
    initViews();

    configureWebView();
    loadPage();
  }

  private void configureWebView() {
    WebSettings settings = mToyWebview.getSettings();
    mToyWebview.setWebViewClient(webViewClient);
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);

    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    // A cached copy is used whenever one exists, even a stale one; the network is used only on a
    // miss.
    settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    settings.setAllowFileAccess(false);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setDefaultTextEncodingName("utf-8");
  }

  /**
   * 加载页面
   */
  private void loadPage() {
    String url = this.pageUrl;
    // The URL is chosen in this order: the "url" extra, then the decoded encodedUrl, then the
    // bundled 404 page.
    if(url == null) {
      if(encodedUrl != null) {
        url = SystemUtils.getInstance().decodeUrl(encodedUrl);
      } else {
        url = "file:///android_asset/404.html";
      }
    }
    if(!"file:///android_asset/404.html".equals(url) && !isWebUrl(url)) {
      url = "file:///android_asset/404.html";
    }
    mToyWebview.loadUrl(url);
  }

  /**
   * Only the parsed scheme is checked, case-insensitively; null input or a URL with no scheme
   * gives false.
   */
  private static boolean isWebUrl(String url) {
    if(url == null) {
      return false;
    }
    String scheme = Uri.parse(url).getScheme();
    return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
  }

  private void initViews() {
    GifDrawable scanDrawable = GifLoader.getInstance().loadFromResource(R.drawable.ic_scaning);
    mMeScan.setImageDrawable(scanDrawable);
    mMeBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });
    mMeScan.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        HashMap<String,String> map = new HashMap<>();
        map.put("type", "sweep_toyDetail");
        MobclickAgent.onEvent(ToyDetailActivity.this, "SweepId", map);
        ScanDispatcher.startScan(ToyDetailActivity.this);
      }
    });
    mToyName.setText(name == null ? intentName : name);
    mToyDetailBuy.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The tap does nothing unless the injected purchaseUrl is non-null. The link is
        // purchaseLink, or the decoded purchaseUrl when purchaseLink is null, and a null link ends
        // the tap with no action and no event.
        if(purchaseUrl != null) {
          String url = purchaseLink == null ? SystemUtils.getInstance().decodeUrl(purchaseUrl) : purchaseLink;
          if(url != null) {
            // When a specific app package is installed and the link is http or https,
            // SystemUtils.openLink gets the injected purchaseUrl; otherwise a browsable VIEW
            // intent is started for the link.
            if(SystemUtils.getInstance().isAppInstalled(ToyDetailActivity.this, "com.taobao.taobao") && (url.startsWith("http:") || url.startsWith("https:"))) {
              SystemUtils.getInstance().openLink(ToyDetailActivity.this, purchaseUrl);
            } else {
              Uri uri = Uri.parse(url);
              Intent intent = new Intent(Intent.ACTION_VIEW, uri);
              intent.setAction("android.intent.action.VIEW");
              intent.addCategory("android.intent.category.BROWSABLE");
              try {
                startActivity(intent);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("type", name == null ? intentName : name);
            MobclickAgent.onEvent(ToyDetailActivity.this, "AllUserToyBuyId", map);
            // The first_install preference, false when unset, chooses between two new-user events
            // and one old-user event; the all-user event above is sent either way.
            if(PreferenceStore.getInstance(ToyDetailActivity.this).getBoolean("first_install", false)) {
              MobclickAgent.onEvent(ToyDetailActivity.this, "NewUserToyDetailBuyId", map);
              MobclickAgent.onEvent(ToyDetailActivity.this, "NewUserToyBuyId", map);
            } else {
              MobclickAgent.onEvent(ToyDetailActivity.this, "OldUserToyDetailBuyId", map);
            }
          }
        }
      }
    });
  }
  /**
   * The inherited loading, message, empty and data callbacks are left empty here.
   */
  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showMessage(int statusCode, String errorMsg) {

  }

  @Override
  public void showEmpty() {

  }

  @Override
  public void showData(int statusCode, BaseBean object) {

  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    ScanDispatcher.handleActivityResult(this, requestCode, resultCode, data);
  }
}
