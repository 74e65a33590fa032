/*
 * Shows a list of campaigns beside a WebView that renders the chosen campaign's H5 page, with a
 * like button for it. On creation the presenter loads the list and hands it back through showData,
 * which fills the adapter and opens the campaign whose id matches the evtId from the route;
 * tapping a list item does the same for that item. Opening a campaign runs three steps together:
 * load its page, fetch its like state into the heart icon, and rebind the heart's click to submit
 * a like for that campaign. The activity owns the WebView and destroys it in onDestroy.
 */
package com.melvavio.one.modules.operation.event.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melvavio.one.R;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.modules.operation.event.adapter.EventAdapter;
import com.melvavio.one.modules.operation.event.bean.Event;
import com.melvavio.one.modules.operation.event.bean.EventBean;
import com.melvavio.one.modules.operation.event.model.EventApi;
import com.melvavio.one.modules.operation.event.presenter.EventPresenter;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import java.net.URISyntaxException;
import java.util.List;

/**
 * Reached through the ARouter path below; the fields marked Autowired are filled from the route's
 * int extras.
 */
@Route(path =  "/event/list")
public class EventActivity extends BaseActivity implements EventView{

    @BindView(R.id.all_back)
    ImageView mAllBack;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.love)
    ImageView mLove;
    @BindView(R.id.loading)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.webview_parent)
    RelativeLayout mWebviewParent;

    /**
     * Created in setupListeners with no data; showData supplies the list later.
     */
    private EventAdapter adapter;
    private EventPresenter eventListPresenter;
    private EventApi eventApi;
    /**
     * Gives the current user id and whether the account is official, both read again on every like
     * check and every like submit.
     */
    private AccountApi accountHelper;

    @Autowired
    int relObjType;
    @Autowired
    int relObjId;

    /**
     * Stays 0 when the route gives no evtId; then no campaign is opened unless one in the list has
     * id 0.
     */
    @Autowired
    int evtId;//需要跳转默认显示的evtId

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        ButterKnife.bind(this);
        // Injection must run before setupListeners, which passes evtId to the adapter, and before
        // showData compares ids against it.
        ARouter.getInstance().inject(this);
        eventListPresenter=new EventPresenter(this);
        accountHelper = new AccountApi(this);
        eventListPresenter.loadEvents();
        eventApi=new EventApi(this);
        setupListeners();
        setupWebSettings();
    }

    /**
     * 设置监听
     */
    private void setupListeners() {
        mAllBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The adapter starts with a null list and is given the evtId to mark by default.
        adapter = new EventAdapter(this,null, evtId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new EventAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Event data) {
                MobclickAgent.onEvent(EventActivity.this, "ClickOtherCampaignId");
                //根据点击的活动获取数据并展示
                loadWebPage(data.getDetailH5Url());
                // The like state is fetched for the tapped campaign, but relObjType comes from the
                // route, not from the item.
                loadPraiseStatus(data.getEvtId());
                // Rebinding replaces the heart's earlier listener, so a like goes to the campaign
                // opened last.
                setupLikeClick(relObjType,data.getEvtId());
            }
        });
    }

    /**
     * 加载点赞状态
     * @param evtId
     */
    private void loadPraiseStatus(int evtId) {

        String userId = String.valueOf(accountHelper.getUserId());

        // 正式账号为0,游客为1
        int accountType =  accountHelper.isOfficial() ? 0 : 1;
        // Errors are ignored, so the heart keeps whatever icon it had before.
        eventApi.checkLiked(userId, relObjType, evtId, accountType, new ResultCallback<Boolean>() {
            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onData(int code, Boolean data) {
                // The reply can arrive after the activity is gone; the icon is only touched while
                // the page still exists and mLove is bound.
                if(!isPageDestroyed()) {
                    if (data && mLove != null) {
                        mLove.setImageResource(R.drawable.already_praise_icon);
                    } else if (mLove != null) {
                        mLove.setImageResource(R.drawable.no_praise_icon);
                    }
                }
            }
        });
    }

    /**
     * 底部点赞
     * @param relObjType
     * @param evtId
     */
    private void setupLikeClick(final int relObjType, final int evtId) {
        // Each call replaces the previous listener; relObjType and evtId are captured as finals,
        // so the click submits for the campaign that was open when this ran.
        mLove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(EventActivity.this, "ClickCampaignLikeId");

                String userId = String.valueOf(accountHelper.getUserId());
                // The account type is 0 for an official account and 1 for a guest, the same
                // encoding loadPraiseStatus sends.
                int accountType =  accountHelper.isOfficial() ? 0 : 1;
                eventApi.submitLike(userId, relObjType, evtId, accountType, new ResultCallback<Boolean>() {
                    @Override
                    public void onData(int code, Boolean data) {
                        // A false reply leaves the icon unchanged; only an error resets it to the
                        // not-liked icon.
                        if (data && mLove != null) {
                            mLove.setImageResource(R.drawable.already_praise_icon);
                        }
                    }

                    @Override
                    public void onError(int code, String message) {
                        if (mLove != null) {
                            mLove.setImageResource(R.drawable.no_praise_icon);
                        }
                    }
                });
            }
        });
    }

    /**
     * The loading, message and empty callbacks from the view contract do nothing here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int status, String msg) {

    }

    @Override
    public void showEmpty() {

    }

    /**
     *  获得这个页面的relObjType
     * @return
     */
    @Override
    public int getRelObjType() {
        return relObjType;
    }

    /**
     * 获取relObjId
     * @return
     */
    @Override
    public int getRelObjId() {
        return relObjId;
    }

    /**
     * 展示一系列活动数据,并展示与evtId对应的活动
     * @param data
     */
    @Override
    public void showData(int status, BaseBean data) {
        // The presenter is expected to pass an EventBean; another BaseBean subtype would throw
        // ClassCastException.
        EventBean eventBean = (EventBean) data;
        if(eventBean!=null) {
            if(adapter!=null){
                adapter.setEvents(eventBean.getList());
            }
            List<Event> list=eventBean.getList();
            // Every entry whose id equals evtId is opened in turn, so with duplicate ids the last
            // match decides the loaded page and the like target.
            for (int i=0;i<list.size();i++) {
                if(evtId==list.get(i).getEvtId()){
                    loadWebPage(list.get(i).getDetailH5Url());
                    loadPraiseStatus(list.get(i).getEvtId());
                    setupLikeClick(relObjType,list.get(i).getEvtId());
                }
            }
        }
    }

    /**
     * 处理活动展示
     * @param detailH5Url
     */
    private void loadWebPage(String detailH5Url) {
        if (mWebView != null) {
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.loadUrl(detailH5Url);
            // A new client is installed on each call, after loadUrl has started; it decides how
            // later link taps inside the page are handled.
            mWebView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Links with the melvavio: scheme become intents. Component and selector are
                    // cleared so the intent resolves implicitly. URI grant flags are stripped so
                    // the started activity receives no URI permissions through it.
                    if (url.startsWith("melvavio:")) {
                        try{
                            // Intent.getIntent parses the URL as an intent URI and throws
                            // URISyntaxException when it is malformed.
                            Intent intent = Intent.getIntent(url);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setFlags(intent.getFlags()
                                    & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                            startActivity(intent);
                        }catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other links are loaded into the same WebView, and the default client's
                        // return value is passed back.
                        view.loadUrl(url);
                        return super.shouldOverrideUrlLoading(view, url);
                    }

                    // Returning true tells the WebView the melvavio link was handled and must not
                    // be loaded as a page.
                    return true;
                }
            });
        }
    }

    /**
     * 底部点赞结果返回
     * @param praised
     */
    @Override
    public void onPraised(Boolean praised) {

    }

    /**
     * Sets JavaScript, window opening, plugin, file access, wide viewport, overview and zoom
     * options on the WebView once, during onCreate.
     */
    private void setupWebSettings() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(true);
        //关闭webview中缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    @Override
    protected void onDestroy() {

        // The WebView's children are removed and it is destroyed, then it is detached from its
        // parent, all before the activity's own teardown runs.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
            if (mWebviewParent != null) {
                mWebviewParent.removeView(mWebView);
                mWebviewParent.removeAllViews();
            }
        }

        super.onDestroy();
    }
}
