/*
 * Shows one album: a WebView plays the chosen episode's page, a one-column list offers the album's
 * episodes, and VideoDetailPresenter loads that list and records watch time. onCreate binds the
 * views and injects the intent extras. It then builds the list and the presenter, and
 * loadIntentData opens a watch record and requests the episodes, which come back in
 * onDetailsLoaded. Watch time is measured from resumeTime and lastEpisodeTime: each episode switch
 * and each onStop reports the time elapsed for the episode that was playing.
 * FullscreenChromeClient moves the page's fullscreen video into a separate container and requests
 * landscape until the video is closed.
 */
package com.melvavio.one.modules.video.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.GifLoader;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.melvavio.one.modules.video.adapter.VideoDetailsRVAdapter;
import com.melvavio.one.modules.video.bean.VideoDetailBean;
import com.melvavio.one.modules.video.presenter.VideoDetailPresenter;
import com.melvavio.one.receiver.EventMessage;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 动画详情界面
 */

@Route(path = "/video/album/open")
public class VideoDetailsActivity extends BaseActivity implements VideoDetailView {

	public static final int START_NAME_FIRST = 200601;

	public static final String START_NAME_KEY = "startName";
	private VideoDetailPresenter presenter;
	private VideoDetailsRVAdapter adapter;
	private List<VideoDetailBean> videoList;
	/**
	 * Album id from the plain "id" extra, or -1 when that extra is absent; wherever it is -1, the
	 * injected albumId is used instead.
	 */
	private int intentId;
	/**
	 * Time of the last episode switch, 0 until the first switch and again after each stop. While it
	 * is 0, episode durations are measured from resumeTime.
	 */
	private long lastEpisodeTime;
	/**
	 * Set on each onResume. It starts the album watch interval that onStop reports, and it is
	 * where episode intervals start when no switch has happened since the last stop.
	 */
	private long resumeTime;
	/**
	 * Episode count from the "setsSize" extra, or -1 when absent; in that case the injected sets
	 * value is used as the page size.
	 */
	private int intentSetsSize;
	private String albumTitle;
	private FullscreenChromeClient chromeClient;
	private ImageView fullscreenCloseButton;
	/**
	 * Id of the episode now playing. On a switch, the watch time is reported under this id before
	 * the id is replaced.
	 */
	private int currentVideoId;
	/**
	 * 1-based episode number to show; -1 means none was chosen, and that maps to the first list
	 * item.
	 */
	private int currentSetNo = -1;
	public static final int START_NAME_SECOND = 200602;
	public static final int START_NAME_THIRD = 200603;
	private int selectedIndex = 0;
	private GridLayoutManager layoutManager;

	//============================================================
	// intent参数
	//============================================================

	// 专辑id
	@Autowired
	int albumId;
	// 专辑名称
	@Autowired
	String albumName;
	// 总集数
	@Autowired
	int sets;
	// videoId
	@Autowired
	int videoId;
	// videoName
	@Autowired
	String videoName;
	// 播放第几集
	@Autowired
	int playIndex;

	//============================================================
	// 绑定控件
	//============================================================

	WebView webView;
	RecyclerView episodeList;
	FrameLayout videoContainer;
	ImageView backButton;
	TextView titleView;
	GifImageView scanButton;
	AVLoadingIndicatorView loadingView;
	LinearLayout webContainer;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_animatordetails);
		// Pairs with the unregister call in onDestroy; while the activity is registered,
		// accountOverdue receives events.
		EventBus.getDefault().register(this);
		bindViews();
		// Has to run before loadIntentData, which reads the injected albumId, sets, videoId and
		// playIndex.
		ARouter.getInstance().inject(this);
		initEpisodeList();
		// The presenter has to exist before loadIntentData, which skips both requests when it is
		// null.
		initPresenter();
		loadIntentData();
		initWebView();
		// Runs last because it attaches a listener to the adapter created in initEpisodeList.
		setListeners();
	}

	//============================================================
	// 初始化UI
	//============================================================

	private void bindViews() {
		webView = (WebView) findViewById(R.id.anim_details_wb);
		episodeList = (RecyclerView) findViewById(R.id.anim_details_rv);
		videoContainer = (FrameLayout) findViewById(R.id.mFrameLayout);
		backButton = (ImageView) findViewById(R.id.tab_back_iv);
		titleView = (TextView) findViewById(R.id.tab_tittle);
		scanButton = (GifImageView) findViewById(R.id.tab_scan_iv);
		loadingView = (AVLoadingIndicatorView) findViewById(R.id.loading);
		webContainer = (LinearLayout) findViewById(R.id.web_view_lly);
	}

	private void initWebView() {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setPluginState(WebSettings.PluginState.ON);//支持插件
		settings.setAllowFileAccess(true); // 允许访问文件
		settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
		settings.setUseWideViewPort(true); //设置此属性，可任意比例缩放
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		//当前WebView使用缓存
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		chromeClient = new FullscreenChromeClient();
		DetailWebViewClient webViewClient = new DetailWebViewClient();
		webView.setWebChromeClient(chromeClient);
		webView.setWebViewClient(webViewClient);
		webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	/**
	 * 初始化集数列表
	 */
	private void initEpisodeList() {
		GifDrawable drawable = GifLoader.getInstance().loadFromResource(R.drawable.ic_scaning);
		scanButton.setImageDrawable(drawable);
		adapter = new VideoDetailsRVAdapter(this);
		// A grid with one column, so the episodes show as a single vertical list.
		layoutManager = new GridLayoutManager(this, 1);
		episodeList.setLayoutManager(layoutManager);
		episodeList.setAdapter(adapter);
	}

	private void setListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MobclickAgent.onEvent(VideoDetailsActivity.this, "SecondLevelPageSweepId");
				HashMap<String, String> map = new HashMap<>();
				map.put("type", "sweep_animatorDetail");
				MobclickAgent.onEvent(VideoDetailsActivity.this, "SweepId", map);
				ScanDispatcher.startScan(VideoDetailsActivity.this);
			}
		});
		adapter.setOnItemClickListener(new VideoDetailsRVAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position, int playOrder, String url) {
				// 切换 视频 的第一件事就是把selectedIndex更新掉
				selectedIndex = position;
				// The clicked play order is stored as the 1-based set number, the same scale
				// onDetailsLoaded subtracts 1 from.
				currentSetNo = playOrder;
				webView.loadUrl(url);
				String videoName = videoList.get(position).getName();
				// The "name" extra is preferred as the album title, with the injected albumName as
				// the fallback.
				titleView.setText((albumTitle == null ? albumName : albumTitle) + " " + videoName);
				// This one instant ends the previous episode's interval and, once stored in
				// lastEpisodeTime below, starts the next one.
				long currentTime = TimeUtils.getCurrentTimeMillis();
				if (videoList != null && videoList.size() > 0) {
					// Opens a new watch record for the clicked episode; later reportDuration calls
					// carry its id once the server answers.
					presenter.startWatch(intentId == -1 ? albumId : intentId, playOrder);
					// Reports the episode being left, which currentVideoId still holds, for the
					// time since the last switch, or since resume if there has been no switch
					// since the last stop. E.g. resume at 10000 ms and a click at 70000 ms report
					// 60000 ms, sent as 60 s.
					presenter.reportEpisodeWatch(
							(int) (currentTime - (lastEpisodeTime == 0 ? resumeTime : lastEpisodeTime)),
							VideoDetailsActivity.this.currentVideoId
					);
					currentVideoId = videoList.get(position).getId(); //重置当前page的id
				}
				lastEpisodeTime = currentTime;
				Map<String, String> map = new HashMap<>();
				map.put("type", videoList.get(position).getName() + "，第" + playOrder + "集");
				MobclickAgent.onEvent(VideoDetailsActivity.this, "ClickVideoEpisodesId", map);
			}
		});
	}

	//============================================================
	// 加载数据
	//============================================================

	private void initPresenter() {
		presenter = new VideoDetailPresenter(this, this);
	}

	private void loadIntentData() {
		Intent intent = getIntent();
		// These plain extras ("id", "setsSize", "name", "setsNo") sit beside the injected ones; -1
		// marks each missing int.
		intentId = intent.getIntExtra("id", -1);
		intentSetsSize = intent.getIntExtra("setsSize", -1);
		albumTitle = intent.getStringExtra("name");
		currentSetNo = intent.getIntExtra("setsNo", -1);
		// A non-zero injected playIndex overrides setsNo, e.g. setsNo 3 with playIndex 5 gives
		// episode 5.
		currentSetNo = (playIndex == 0 ? currentSetNo : playIndex);
		//重新开始观看视频
		if (presenter != null) {
			// The record starts at currentSetNo only when no videoId was passed and an episode was
			// chosen; otherwise it starts at episode 1.
			presenter.startWatch(intentId == -1 ? albumId : intentId, videoId == 0 && currentSetNo != -1 ? currentSetNo : 1);
		}
		if (presenter != null) {
			presenter.loadSets(intentId == -1 ? albumId : intentId, intentSetsSize == -1 ? sets : intentSetsSize);
		}
	}

	@Override
	public void onDetailsLoaded(int setsSize, List<VideoDetailBean> details) {
		// Kept for click handling, which reads names and ids by list position.
		videoList = details;
		if (videoList != null && videoList.size() > 0) {
			// currentSetNo is 1-based and -1 falls back to index 0, e.g. episode 3 selects index
			// 2.
			VideoDetailBean defaultBean = videoList.get(currentSetNo == -1 ? 0 : currentSetNo - 1);
			currentVideoId = defaultBean.getId(); //当前播放
			titleView.setText((albumTitle == null ? albumName : albumTitle) + " " + defaultBean.getName());
			if (adapter != null) {
				adapter.setSelectedPosition(currentSetNo == -1 ? 0 : currentSetNo - 1);
				adapter.setItems(details);
			}
			if (webView != null && videoList.get(0).getPlayUrl() != null) {
				// currentSetNo如果为-1，则均设置第1集，反之为currentSetNo集
				webView.loadUrl(currentSetNo == -1 ? videoList.get(0).getPlayUrl() : videoList.get(currentSetNo - 1).getPlayUrl());
				if (episodeList != null) {
					// 因为currentSetNo默认从1开始，item索引从0开始，因此需要currentSetNo-1
					episodeList.scrollToPosition(currentSetNo == -1 ? 0 : currentSetNo - 1);
				}
			}
		}
	}

	//============================================================
	// 生命周期
	//============================================================

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Sets the window's fullscreen flags to match the orientation: portrait shows the status
		// bar, landscape hides it.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT: //竖屏
				// 清除全屏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				// 显示状态栏
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				break;
			case Configuration.ORIENTATION_LANDSCAPE: //横屏
				// 设置全屏
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				// 隐藏状态栏
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts the album watch interval that onStop reports.
		resumeTime = TimeUtils.getCurrentTimeMillis();
		webView.onResume();
	}

	@Override
	protected void onStop() {
		long currentTime = TimeUtils.getCurrentTimeMillis();
		// Milliseconds since the last resume, narrowed to int for the presenter.
		int albumTime = (int) (currentTime - resumeTime);
		// With no episode switch since resume this equals albumTime; otherwise it covers only the
		// current episode.
		int episodeTime = (int) (currentTime - (lastEpisodeTime == 0 ? resumeTime : lastEpisodeTime));
		// 向后台上报观看的总时间
		presenter.reportDuration(albumTime);
		// 根据用户观看的时长上报看完一集的逻辑
		presenter.reportEpisodeWatch(episodeTime, currentVideoId);
		// Reported up to now, so the next interval starts at the next resume.
		lastEpisodeTime = 0;
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		// Posts event type 2 for other subscribers before the views are torn down.
		EventBus.getDefault().post(new EventMessage(2, null));
		if (webView != null) {
			webView.removeAllViews();
			webContainer.removeView(webView);
			webContainer.removeAllViews();
			webView.destroy();
		}
		// A fullscreen video that is still showing is removed from its container as well.
		if (chromeClient.customView != null) {
			videoContainer.removeView(chromeClient.customView);
		}
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Only event type 1 is handled here; any other type is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void accountOverdue(EventMessage event) {
		switch (event.getType()) {
			case 1:
				ToastUtils.showRes(R.string.request_login);
				handleAccountOverdue();
				break;
		}
	}

	/**
	 * Asks the account API to log in again, resets the stored userId to -1, and calls
	 * loadIntentData again so a new watch record and episode list are requested. It then posts
	 * event type 3.
	 */
	private void handleAccountOverdue() {
		new AccountApi(this).reloginIfNeeded();
		PreferenceStore.getInstance(MyApplication.getAppContext()).setInt("userId", -1);
		loadIntentData();
		new Thread(new Runnable() {
			@Override
			public void run() {

			}
		}).start();
		EventBus.getDefault().post(new EventMessage(3, null));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//============================================================
	// 基础功能回调
	//============================================================

	@Override
	public void showData(int errCode, BaseBean bean) {
	}

	@Override
	public void showLoading() {
		if (loadingView != null) {
			loadingView.show();
		}
		if (webContainer != null) {
			// Hidden with INVISIBLE rather than GONE, so the WebView keeps its place in the layout
			// while the episodes load.
			webContainer.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void hideLoading() {
		if (loadingView != null) {
			loadingView.hide();
		}
		if (webContainer != null) {
			webContainer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void showMessage(int errCode, String errMsg) {
	}

	@Override
	public void showEmpty() {
	}

	private class DetailWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every link is loaded inside this WebView; returning true tells WebView that the app
			// has handled the navigation.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	private class FullscreenChromeClient extends WebChromeClient {
		/**
		 * WebChromeClient提供了全屏功能，具体做法是在从html页面中获取到自定义的view，
		 * 把自定义的view放到全屏容器中，把原有的webview设置为gone，
		 * 退出全屏时只需要进行相反的操作即可
		 */

		public View customView;//html页面中自定义的view
		private CustomViewCallback customViewCallback;

		/**
		 * 进入全屏的时候
		 * @param view 全屏显示的view
		 * @param callback 退出全屏时需要回调的callback
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			// 如果之前的自定义view已经存在了，直接通知webkit退出全屏
			if (customView != null) {
				callback.onCustomViewHidden();
				return;
			}
			customView = view;//html页面中自定义的view
			customView.setBackgroundColor(getResources().getColor(R.color.cardview_dark_background));
			videoContainer.addView(customView);
			// 需要手动添加关闭按钮
			fullscreenCloseButton = new ImageView(VideoDetailsActivity.this);
			fullscreenCloseButton.setBackgroundResource(R.drawable.new_back_icon);
			// The margins are raw pixels, not dp.
			final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 37;
			params.leftMargin = 20;
			fullscreenCloseButton.setLayoutParams(params);
			fullscreenCloseButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The close button takes the same exit path that webkit itself calls.
					onHideCustomView();
				}
			});
			videoContainer.addView(fullscreenCloseButton, params);
			customViewCallback = callback;//保存回调
			webView.setVisibility(View.GONE);
			// Landscape is requested here, and portrait is requested again in onHideCustomView.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 切换为横屏
		}

		@Override
		public void onHideCustomView() {
			webView.setVisibility(View.VISIBLE);
			// If hide is called a second time, e.g. by the close button after webkit has already
			// left fullscreen, this guard stops the callback from running twice.
			if (customView != null) {
				customView.setVisibility(View.GONE);
				// 从视图中移除全屏视频视图
				if (customView != null) videoContainer.removeView(customView);
				// 然后移除关闭按钮
				if (fullscreenCloseButton != null) videoContainer.removeView(fullscreenCloseButton);
				customViewCallback.onCustomViewHidden();// 通知webkit视频已经退出全屏
				customView = null;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 重置横竖屏
				super.onHideCustomView();
			}
		}


	}
}
