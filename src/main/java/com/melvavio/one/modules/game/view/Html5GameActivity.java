/*
 * Plays an H5 game in a WebView opened through the /game/h5/open route and reports how long it was
 * played. onCreate takes the decoded routed url or the h5_url extra, shows a bundled error page
 * instead of anything that is not http(s) or ends in .apk, and loads the page. onResume records a
 * start time, and onStop reports the elapsed seconds if they exceed a stored minimum. Back presses
 * step through WebView history, and a second press within 1.5 s reloads the starting page.
 */
package com.melvavio.one.modules.game.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.R;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.report.ReportApi;
import com.melvavio.one.receiver.EventMessage;
import com.melvavio.one.widget.Html5WebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

@Route(path = "/game/h5/open")
public class Html5GameActivity extends AppCompatActivity {
	private WebView webView;
	private FrameLayout webLayout;

	/**
	 * Page that a quick double back press reloads; set to the error page when the address is
	 * rejected.
	 */
	private String resolvedUrl;

	@Autowired
	int gameId;

	@Autowired
	String title;
	@Autowired
	String url;

	/**
	 * Time of the previous back press, 0 until the first one.
	 */
	private long lastBackPressTime;
	private String h5Url;
	private long startTime;
	private int playedGameId;
	/**
	 * Any load error replaces the page with the bundled error page.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			webView.loadUrl("file:///android_asset/404.html");//加载本地错误页面
		}
	};
	private String gameName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_web);

		ARouter.getInstance().inject(this);

		h5Url = getIntent().getStringExtra("h5_url");
		gameName = getIntent().getStringExtra("gameName");
		// Reads the same "gameId" extra as the routed field, which serves only as the default.
		playedGameId = getIntent().getIntExtra("gameId", gameId);

		webLayout = (FrameLayout) findViewById(R.id.web_layout);

		//返回
		ImageView back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//初始化WebView
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		webView = new Html5WebView(this);
		webView.setLayoutParams(mParams);
		webLayout.addView(webView);
		webView.setWebViewClient(webViewClient);

		String urlToLoad;
		if (TextUtils.isEmpty(url)) {
			urlToLoad = h5Url;
		} else {
			SystemUtils systemUtils = SystemUtils.getInstance();
			urlToLoad = systemUtils.decodeUrl(url);
		}
		resolvedUrl = urlToLoad;

		// && binds tighter than ||, so the address is rejected when it lacks an http: or https:
		// prefix, or when it ends in .apk even with an https prefix.
		if (!urlToLoad.startsWith("http:") && !urlToLoad.startsWith("https:") || urlToLoad.endsWith(".apk")) {
			resolvedUrl = "file:///android_asset/404.html";//双击返回时重新加载的也是错误页面
			webView.loadUrl("file:///android_asset/404.html");//加载本地错误页面
		} else {
			webView.loadUrl(urlToLoad);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		startTime = TimeUtils.getCurrentTimeMillis();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean over;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: two presses 1.2 s apart clear the history and reload resolvedUrl. Presses 2
			// s apart go back one page, or close the activity when there is no history.
			if (System.currentTimeMillis() - lastBackPressTime < 1500) {
				webView.clearHistory();
				webView.loadUrl(resolvedUrl);
			} else {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
			over = true;
			// Recorded after every back press, so a third quick press reloads again.
			lastBackPressTime = System.currentTimeMillis();
		} else {
			over = super.onKeyDown(keyCode, event);
		}

		return over;
	}

	@Override
	protected void onStop() {

		// Milliseconds since the last onResume, so each visible stretch is measured and reported
		// separately.
		int duration = (int) (TimeUtils.getCurrentTimeMillis() - startTime);

		//时长超过配置的最短时间才上报
		int minSeconds = PreferenceStore.getInstance(this).getInt("playGameMinSeconds", 0);
		// Integer division truncates: with a minimum of 30, a 30.9 s session gives 30 and is not
		// reported, while 31 s is.
		if (duration / 1000 > minSeconds) {
			reportPlayTime(duration);
		}

		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Blanks the page and clears history before detaching the WebView from its parent and
			// destroying it.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();

			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	private void reportPlayTime(int durationInMs) {
		try {
			JSONObject jsonObject = new JSONObject();
			// Sends whole seconds and the id chosen in onCreate as a JSON body.
			jsonObject.put("seconds", durationInMs / 1000);
			jsonObject.put("gameId", playedGameId);
			String content = jsonObject.toString();

			ReportApi reportApi = new ReportApi(null);

			reportApi.report(ReportApi.REPORT_TYPE_GAME, content, new ResultCallback<Boolean>() {
				@Override
				public void onError(int code, String message) {

				}

				@Override
				public void onData(int code, Boolean aBoolean) {
					// A confirmed report posts EventMessage 4 on EventBus for its subscribers.
					if (code == 200 && aBoolean) {
						EventBus.getDefault().post(new EventMessage(4, null));
					}
					if (!aBoolean) {
						Log.e("hehe", "上报玩游戏信息失败————code：" + code + "，Boolean:::" + aBoolean);
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
