/*
 * Builds one brand zone detail page: a horizontally scrolling two-row staggered grid whose first
 * item is a header, with a background image, a logo and a back-to-start button laid over it. The
 * constructor inflates the layout, wraps the content adapter in a header wrapper and wires the
 * listeners. bindData then stores the brand bean, fills the header and hands the related content
 * to the adapter. The stored bean is shared state that every content click reads when it fires, so
 * content clicks before bindData do nothing. A content click parses the item's command into an
 * intent, reports game plays to the server and sends analytics events.
 */
package com.melvavio.one.modules.brandzone.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.melvavio.one.R;
import com.melvavio.one.Utils.AudioDownloader;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.RecyclerViewUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.modules.brandzone.adapter.BrandZoneDetailRecyclerViewAdapter;
import com.melvavio.one.modules.brandzone.adapter.header.HeaderAndFooterWrapper;
import com.melvavio.one.modules.brandzone.bean.BrandZoneInfosBean;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BrandZoneDetailView {
    /**
     * Used to inflate views, start activities, load images with Glide and send analytics events.
     */
    private Context context = null;
    private RecyclerView recyclerView = null;
    private BrandZoneDetailRecyclerViewAdapter adapter;
    /**
     * Brand data from the last bindData call, null until then; the click handlers read this field
     * when they fire, not when they are created.
     */
    private BrandZoneInfosBean brandZoneInfo;
    /**
     * Wraps adapter and puts the header at position 0, so wrapper positions run one ahead of
     * content indexes.
     */
    private HeaderAndFooterWrapper headerWrapper;
    private RelativeLayout rootView;
    /**
     * Inflated once in the constructor and reused; bindHeader refills it on every bind.
     */
    private View headerView = null;
    private final ImageView bgImage;
    private final ImageView logoImage;
    private final ImageView rocketBackView;

    /**
     * Order matters here: the header is added to the wrapper before the wrapper is set on the
     * list, and setListeners runs only after every view is looked up, because it attaches to
     * recyclerView and rocketBackView.
     */
    public BrandZoneDetailView(Context context, ViewGroup container) {
        this.context = context;
        adapter = new BrandZoneDetailRecyclerViewAdapter(context);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(
                R.layout.item_viewpager, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.item_viewpager_rv);
        bgImage = (ImageView) rootView.findViewById(R.id.item_viewpager_bg);
        logoImage = (ImageView) rootView.findViewById(R.id.logo_barnddetail);
        rocketBackView = (ImageView) rootView.findViewById(R.id.rocket_back);
        // Two spans laid out horizontally, so items fill two rows and scroll sideways; the span
        // count of 2 is why the scroll code reads exactly two entries from each position array.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));
        // Inflated against recyclerView with attachToRoot false, so its layout params come from
        // the list but it is not added to the list here.
        headerView = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_header, recyclerView, false);
        headerWrapper.addHeaderView(headerView);
        recyclerView.setAdapter(headerWrapper);
        setListeners();
        RecyclerViewUtils.addScrollVisibilityListener(recyclerView);
    }

    /**
     * Wires three behaviours: content clicks, the back-to-start button, and a scroll listener that
     * shows that button only once the list has moved past its start.
     */
    private void setListeners() {
        if (adapter != null) {
            // One listener is shared by item clicks and action-button clicks so both open the same
            // command.
            final BrandZoneDetailRecyclerViewAdapter.OnItemClickListener itemClickListener = new BrandZoneDetailRecyclerViewAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (brandZoneInfo != null) {
                        List<BrandZoneInfosBean.RelateContentBean> relatedContent = brandZoneInfo.getRelatedContent();
                        // A null or empty content list makes the click do nothing.
                        if (relatedContent != null && relatedContent.size() > 0) {
                            // position 0 is the header view
                            BrandZoneInfosBean.RelateContentBean contentBean = relatedContent.get(position - 1);
                            if (contentBean != null) {
                                try {
                                    // The cmd string is read both as a URI and as an intent URI; a
                                    // null cmd throws here and the catch below skips the click.
                                    String cmd = contentBean.getCmd();
                                    // A game command also reports the play to the server. The
                                    // report is asynchronous, and the launch below happens for
                                    // every command whether or not this branch runs; for example,
                                    // a cmd with gameId=12 reports game 12.
                                    if (cmd.contains("game") && cmd.contains("gameId")) {
                                        Uri uri = Uri.parse(cmd);
                                        // A missing or non-numeric gameId makes Integer.valueOf
                                        // throw, which skips both the report and the launch.
                                        String gameId = uri.getQueryParameter("gameId");
                                        GameApi gameApi = new GameApi(null);
                                        AccountApi accountApi = new AccountApi(null);
                                        final int userId = accountApi.getUserId();
                                        // The callback only logs: non-200 state codes and errors
                                        // go to the log and are never shown to the user.
                                        gameApi.playGame(userId, Integer.valueOf(gameId), new ResultCallback<ListBean>() {
                                            @Override
                                            public void onData(int code, ListBean data) {
                                                if (code != 200) {
                                                    Log.e("hehe","上报游戏历史的接口code="+code);
                                                }

                                            }

                                            @Override
                                            public void onError(int errCode, String errMsg) {
                                                Log.e("hehe","上报游戏历史错误errCode = "+errCode + " ，errMsg ："+errMsg);
                                            }
                                        });
                                    }
                                    // Parses cmd as an intent URI; a malformed string throws
                                    // URISyntaxException, which the catch below handles.
                                    Intent intent = Intent.getIntent(cmd);
                                    // Clearing the selector and stripping the four URI-grant flags
                                    // means the parsed intent launches only what its own fields
                                    // name, and it carries no URI permissions taken from the
                                    // command string.
                                    intent.setSelector(null);
                                    intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                            | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                            | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                                    // The analytics events below fire only when this launch does
                                    // not throw.
                                    context.startActivity(intent);
                                    // first_install defaults to false, so the new-user event is
                                    // sent only when that preference was set to true; the all-user
                                    // event follows on every launch.
                                    boolean firstInstall = PreferenceStore.getInstance(context).getBoolean("first_install", false);
                                    if(firstInstall){
                                        MobclickAgent.onEvent(context,"NewUserClickThemeContentId");
                                    }
                                    MobclickAgent.onEvent(context,"AllUserClickThemeContentId");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            };
            adapter.setItemClickListener(itemClickListener);
            // The game button of a game card opens what the card opens.
            adapter.setActionClickListener(new BrandZoneDetailRecyclerViewAdapter.OnActionClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    itemClickListener.onItemClick(view, position);
                }
            });
        }
        if (rocketBackView != null) {
            rocketBackView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.onEvent(context,"ThemeDetailsClickResumeId");
                    if (recyclerView !=null) {
                        int[] last;
                        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                        if (manager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) manager;
                            last = layoutManager.findLastVisibleItemPositions(null);
                            // jump closer first so the smooth scroll back to the top stays short
                            if (Math.max(last[0], last[1]) > 43) {
                                // With last positions 60 and 61, the list jumps to 43 and then
                                // smooth-scrolls from there to 0.
                                recyclerView.scrollToPosition(43);
                            }
                        }
                        // This also runs under other layout managers, which make no jump first.
                        recyclerView.smoothScrollToPosition(0);
                    }
                }
            });
        }
        if(recyclerView != null) {
            // Shows or hides the back-to-start button from how far the list has scrolled.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Casts without a check, relying on the staggered manager set in the
                    // constructor.
                    StaggeredGridLayoutManager layoutManager = ((StaggeredGridLayoutManager) BrandZoneDetailView.this.recyclerView.getLayoutManager());
                    int[] firstPositions = layoutManager.findFirstVisibleItemPositions(null);
                    // The smaller first-visible position of the two rows decides visibility.
                    int min = Math.min(firstPositions[0], firstPositions[1]);
                    // Visibility changes only once scrolling settles, not during a drag or fling.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // For example, first positions {0, 1} give 0 and hide the button, while
                        // {6, 7} give 6 and show it; a value below 2 means the header or the first
                        // content items are on screen.
                        if (min < 2) {
                            if(rocketBackView != null){
                                rocketBackView.setVisibility(View.GONE);
                            }
                        } else {
                            if(rocketBackView != null){
                                rocketBackView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the inflated root for the caller to place in its container.
     */
    public View getView() {
        return rootView;
    }

    /**
     * The bean must be non-null because its related content is read right away. It is stored
     * before bindHeader because the header and the click handlers read the field.
     */
    public void bindData(BrandZoneInfosBean brandZoneInfosBean,int brandId) {
        brandZoneInfo = brandZoneInfosBean;
        bindHeader(headerView);
        adapter.setContentList(brandZoneInfosBean.getRelatedContent());
        // Notifies the wrapper rather than the inner adapter so the header and content positions
        // refresh together.
        headerWrapper.notifyDataSetChanged();
    }

    /**
     * Downloads the background music and slogan audio named in the bean under file names prefixed
     * with position; for example, position 2 gives 2bgMusic.mp3 and 2ipSlogan.mp3. A null bean is
     * skipped, but its sounds bean must be non-null.
     */
    private void playSounds(BrandZoneInfosBean data,int position) {
        if (data != null) {
            BrandZoneInfosBean.SoundBean sounds = data.getSounds();
            String bgMusicUrl = sounds.getBg();
            String ipSloganUrl = sounds.getIpSlogan();
            AudioDownloader.getInstance().download(bgMusicUrl, position + "bgMusic.mp3", new AudioDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {

                }
            });
            AudioDownloader.getInstance().download(ipSloganUrl, position + "ipSlogan.mp3", new AudioDownloader.DownloadCallback() {
                @Override
                public void onDownloaded(File file) {

                }
            });
        }
    }

    /**
     * Looks up the header's views each time, then sets click handlers and images from the stored
     * bean. It runs on every bindData, and setOnClickListener replaces the earlier handler rather
     * than adding another.
     */
    private void bindHeader(View headerView) {
        ImageView brandImage = (ImageView) headerView.findViewById(R.id.branddetail_logo);
        ImageView luckDraw = (ImageView) headerView.findViewById(R.id.luckdraw);
        ImageView pokedex = (ImageView) headerView.findViewById(R.id.pokedex);
        luckDraw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A negative award pool id shows a toast that there is no lottery; an id of zero
                // or more opens LotteryActivity with that id.
                if(brandZoneInfo != null && brandZoneInfo.getAwardPoolId() < 0){
                    ToastUtils.show("品牌没有抽奖活动");
                }else{
                    Intent intent = new Intent(context, LotteryActivity.class);
                    intent.putExtra("awardPoolId", brandZoneInfo.getAwardPoolId());
                    context.startActivity(intent);
                    MobclickAgent.onEvent(context,"ClickLotteryFunctionId");
                    MobclickAgent.onEvent(context,"ClickThemeLotteryId");
                }

            }
        });
        pokedex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new-user event is sent only when first_install is true, and the all-user
                // event below is sent on every click; both carry type BrandDetailEnter.
                boolean firstInstall = PreferenceStore.getInstance(context).getBoolean("first_install", false);
                if(firstInstall){
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type","BrandDetailEnter");
                    MobclickAgent.onEvent(context,"NewUserEnterToyFunctionId",map);
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("type","BrandDetailEnter");
                MobclickAgent.onEvent(context,"AllUserEnterToyFunctionId",map);

                Intent intent = new Intent(context, ToyFunctionActivity.class);
                // Sends -1 as productId when no brand data is bound.
                intent.putExtra("productId", brandZoneInfo != null ? brandZoneInfo.getProductId() : -1);
                intent.putExtra("brandDetailCome", true);
                context.startActivity(intent);
            }
        });
        // Images load only once brand data exists, and each view missing from the layout is
        // skipped on its own.
        if (brandZoneInfo != null) {
            BrandZoneInfosBean.ImageBean images = brandZoneInfo.getImages();
            if (bgImage != null) {
                // The background gets rounded corners with radius 16 and margin 0, using Glide's
                // shared bitmap pool.
                Transformation<Bitmap> transformation = new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 16, 0);
                Glide.with(context).load(images.getDetailFirstBg()).bitmapTransform(transformation).into(bgImage);
            }
            if (logoImage != null) {
                Glide.with(context).load(images.getBrandLogo()).into(logoImage);
            }
            if (brandImage != null) {
                String brandFigure = images.getBrandFigure();
                Glide.with(context).load(brandFigure).into(brandImage);
            }
            if (luckDraw != null) {
                luckDraw.setImageResource(R.drawable.luckdraw_icon);
            }
            if (pokedex != null) {
                pokedex.setImageResource(R.drawable.pokedex_icon);
            }
        }
    }
}
