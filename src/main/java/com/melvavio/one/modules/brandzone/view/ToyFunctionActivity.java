/*
 * Shows a toy-collection page: a presenter loads the product data, showData fills in the title,
 * background, background music and a grid of toys, and picking a toy in the grid resets the
 * playback state and replays that toy's figures. playFigureFrame walks a step counter over the
 * figures, two steps per figure: even steps show the still picture and odd steps play the cached
 * GIF once. It calls itself again directly or through delayed tasks, and those tasks compare their
 * position with selectedIndex so they stop once another toy is selected. Tapping the toy fetches
 * speech tips from ToyApi. The title-right button opens a lottery for owned toys and a scanner
 * otherwise. Sharing inflates an offscreen poster, adds a QR image kept on disk, draws the poster
 * into a bitmap and passes it to ShareHelper.
 */
package com.melvavio.one.modules.brandzone.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.melvavio.one.R;
import com.melvavio.one.Utils.AudioDownloader;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.GifCacheHelper;
import com.melvavio.one.Utils.Logger;
import com.melvavio.one.Utils.Md5Utils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.QrCodeUtils;
import com.melvavio.one.Utils.ShareHelper;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.Utils.ToastUtils;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.view.BaseActivity;
import com.melvavio.one.lib.media.AudioPlayer;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.brandzone.adapter.SharedPokedexAdapter;
import com.melvavio.one.modules.brandzone.adapter.ToyFunctionAdapter;
import com.melvavio.one.modules.brandzone.api.ToyApi;
import com.melvavio.one.modules.brandzone.bean.ToyFunctionDataBean;
import com.melvavio.one.modules.brandzone.bean.ToyHintData;
import com.melvavio.one.modules.brandzone.presenter.ToyFunctionPresenter;
import com.melvavio.one.modules.operation.lottery.view.LotteryActivity;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.melvavio.one.modules.scan.control.ScanDispatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Random;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 玩具详情页
 */

public class ToyFunctionActivity extends BaseActivity implements View.OnClickListener, BrandZoneLoadView {

    /**
     * Views are assigned by ButterKnife.bind in onCreate, so they are null before that call.
     */
    @BindView(R.id.all_back)
    ImageView mAllBack;
    @BindView(R.id.goods_name)
    ImageView mToyGoodsName;
    @BindView(R.id.all_title)
    ImageView mAllTitle;
    @BindView(R.id.goods_image)
    GifImageView mGoodsImage;
    /**
     * Purchase tip for unowned toys that have a purchase link; showOwnedTips hides it again after
     * three seconds.
     */
    @BindView(R.id.owared_tips)
    ImageView mOwaredTips;
    /**
     * Overlay that animateFlipIn and animateFlipOut rotate and scale when one still picture
     * replaces another; playFigureAnimation and the goods-image tap hide it again.
     */
    @BindView(R.id.add_spine_animator)
    ImageView mAddSpineAnimator;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Shows the lottery icon for an owned toy and the scan icon otherwise; onClick branches on the
     * same owned flag.
     */
    @BindView(R.id.all_title_right)
    ImageView mAllTitleRight;

    /**
     * Opens the brand detail page; onResume hides it on every resume when this page was opened
     * from brand detail.
     */
    @BindView(R.id.all_title_right_two)
    ImageView mAllTitleRightTwo;

    @BindView(R.id.toy_root_view)
    RelativeLayout mToyRootView;

    /**
     * Speech bubble for a random tip; showHint shows it for 1500 ms.
     */
    @BindView(R.id.goods_speak)
    TextView mGoodsSpeak;

    @BindView(R.id.share)
    ImageView mShare;

    @BindView(R.id.toy_buy)
    ImageView mToyBuy;

    @BindView(R.id.toy_look_video)
    ImageView mToyLookVideo;

    @BindView(R.id.toy_game)
    ImageView mToyGame;

    @BindView(R.id.toy_video)
    ImageView mToyVideo;


    @BindView(R.id.all_task_btn)
    LinearLayout mAllTaskBtn;

    //**************分享用的私有类参数
    /**
     * 分享view
     */
    private View shareView;
    /**
     * 分享中的二维码bitmap
     */
    private Bitmap qrBitmap;

    /**
     * 需要分享的图片的bitmap
     */
    private Bitmap shareBitmap;

    /**
     * 分享的二位码
     */
    private ImageView qrImageView;

    /**
     * 分享页面的玩具列表
     */
    private RecyclerView shareRecycler;

    /**
     * 二位码是否生成成功的状态
     */
    private boolean qrReady;

    /**
     * 二位码在本地的存储路径
     */
    private String qrPath;

    /**
     * 分享的adapter
     */
    private SharedPokedexAdapter shareAdapter;

    /**
     * 分享的名字
     */
    private TextView shareNameView;

    /**
     * 分享的品牌
     */
    private TextView shareBrandView;

    /**
     * 图鉴页面跳转要素
     */
    private boolean fromBrandDetail;


    /**
     * prensenter
     */
    private ToyFunctionPresenter presenter;

    /**
     * toy首页后台返回来的对象
     */
    private ToyFunctionDataBean toyData;

    /**
     * The animator sets are kept in fields so onDestroy can cancel any that are still running.
     */
    private AnimatorSet flipHalfSet;
    private AnimatorSet flipFullSet;
    private AnimatorSet shrinkSet;
    /**
     * Toys of the product from the last showData; feeds both the grid and the share poster.
     */
    private List<ToyFunctionDataBean.ToyFunctionList> toyList;
    private ToyFunctionAdapter toyAdapter;
    /**
     * Figures of the selected toy, walked by playFigureFrame.
     */
    private List<ToyFunctionDataBean.Figure> figures;
    /**
     * Video link of the selected toy; an empty link hides the video button.
     */
    private String videoUrl;
    /**
     * Purchase link of the selected toy; when it is empty, the buy button and the purchase tip
     * stay hidden.
     */
    private String purchaseUrl;

    /**
     * 背景音乐播放器
     */
    private AudioPlayer bgmPlayer;
    /**
     * Plays the bundled switch sound when a later still picture appears for a figure that has no
     * sound of its own.
     */
    private AudioPlayer switchSoundPlayer;


    /**
     * Step counter over the figures: figure frameIndex/2 is shown, as its still on even steps and
     * its GIF on odd steps. It wraps to 0 after figures.size()*2 steps.
     */
    int frameIndex = 0;
    /**
     * True once a still picture has been shown, so the next still comes in with the flip and the
     * switch sound; a GIF step sets it false.
     */
    boolean frameShown = false;
    /**
     * Grid position of the selected toy; delayed playback tasks compare their own position with it
     * and stop when another toy is selected.
     */
    private int selectedIndex = 0;
    /**
     * True until the step counter wraps for the first time; only then does step 0 check the GIF
     * cache to skip ahead or schedule a jump.
     */
    private boolean firstLoop = true;
    /**
     * Number of wraps in the current run; a repeat call to playFigureFrame stops once it passes 2.
     */
    private int loopCount = 0;
    /**
     * Applied to the background music player only; the effect players keep their default volume.
     */
    private static final float BG_VOLUME = 0.3f;
    private ToyApi toyApi;
    /**
     * GIF set on mGoodsImage for the current odd step, played once.
     */
    private GifDrawable gifDrawable;
    private List<String> pics;
    /**
     * Product whose data the presenter loads.
     */
    private int productId;

    /**
     * prefs is assigned before presenter.load() because showData reads it. The players are created
     * after that call, and showData checks bgmPlayer for null.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toy_function);
        ButterKnife.bind(this);
        // Missing extras default to -1. getProductId hands it back as it is.
        productId = getIntent().getIntExtra("productId", -1);
        // Toy to preselect; -1 when the extra is absent, which matches no toy in showData's loop
        // unless a toy's id is -1.
        initialPropertyId = getIntent().getIntExtra("propertyId", -1);
        // Set when this page was opened from brand detail; it hides the second title button and
        // makes showData take propertyId from the first toy.
        fromBrandDetail = getIntent().getBooleanExtra("brandDetailCome", false);

        AccountApi accountApi = new AccountApi(this);
        // onClick treats -1 from getUserId as having no account for the lottery.
        userId = accountApi.getUserId();

        prefs = PreferenceStore.getInstance(this);
        presenter = new ToyFunctionPresenter(this);
        presenter.load();

        toyApi = new ToyApi(this);

        bgmPlayer = new AudioPlayer();
        // Background music runs at 0.3 volume so the figure sounds can be heard over it.
        bgmPlayer.setVolume(BG_VOLUME);
        switchSoundPlayer = new AudioPlayer();
        sfxPlayer = new AudioPlayer();

        bindClickListeners();
    }


    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the button stays hidden after returning from other pages.
        if(fromBrandDetail) {
            mAllTitleRightTwo.setVisibility(View.GONE);
        }
        // Restarts the players that onPause paused.
        if(bgmPlayer!=null)bgmPlayer.start();
        if(sfxPlayer!=null)sfxPlayer.start();
    }


    /**
     * Reuses a QR image already on disk under the fixed name. Otherwise it starts generating one
     * on a worker thread, and qrReady becomes true only when that thread finishes, so a poster
     * built right after may be drawn without the QR.
     */
    private void prepareShareImage() {
        File localFile = new File(QrCodeUtils.getStorageDir(this) + File.separator + "qr_melvavio.jpg");
        if(localFile.exists()) {
            qrPath = QrCodeUtils.getStorageDir(ToyFunctionActivity.this) + File.separator + "qr_melvavio.jpg";
            qrReady = true;
        } else {
            generateQrCode();
        }
        // Inflates a fresh poster view on every call, so each share rebuilds the poster.
        initShareView();
    }

    private void bindClickListeners() {
        mAllBack.setOnClickListener(this);
        mGoodsImage.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mToyBuy.setOnClickListener(this);
        mAllTitleRight.setOnClickListener(this);
        mAllTitleRightTwo.setOnClickListener(this);
        mToyVideo.setOnClickListener(this);
        mToyGame.setOnClickListener(this);
        mToyLookVideo.setOnClickListener(this);
    }

    /**
     * Six or fewer toys use a 3-column grid with adapter mode 2. More toys, or a null list, use 4
     * columns with mode 1; for example, 7 toys fill two rows of four.
     */
    private void showToyList(List<ToyFunctionDataBean.ToyFunctionList> list) {
        if(list != null && list.size() <= 6) {
            toyAdapter = new ToyFunctionAdapter(this,list,initialPropertyId,2);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        } else {
            toyAdapter = new ToyFunctionAdapter(this, list,initialPropertyId,1);
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        }
        mRecyclerView.setAdapter(toyAdapter);

        toyAdapter.setOnItemClickListener(new ToyFunctionAdapter.ItemClickListener() {

            private int selectedPropertyId;

            @Override
            public void onItemClick(View view, int position, ToyFunctionDataBean.ToyFunctionList data) {
                // Resets every playback counter first so playFigureFrame starts at step 0 of the
                // new toy. The new selectedIndex makes tasks pending for another position stop.
                if(data != null) {
                    firstLoop = true;
                    selectedIndex = position;
                    frameShown = false;
                    loopCount = 0;
                    clickCount = 0;
                    frameIndex = 0;
                    picUrl = data.getPic();
                    propertyId = data.getPropertyId();
                    selectedPropertyId = data.getPropertyId();
                    goodsId = data.getGoodsId();
                    owned = data.isOwned();
                    pics = data.getPics();
                    purchaseUrl = data.getPurchaseUrl();
                    Glide.with(getApplicationContext())
                            .load(data.getNamePic())
                            .into(mToyGoodsName);
                    videoUrl = data.getRelVideo();
                    updateVideoButton(videoUrl);
                    // Same owned/unowned handling of the title button and the purchase tip as in
                    // showData, here applied to the tapped toy.
                    if(data.isOwned()) {
                        mAllTitleRight.setImageResource(R.drawable.toyin_lucky_btn);
                        mOwaredTips.setVisibility(View.INVISIBLE);
                    } else {
                        if(!TextUtils.isEmpty(purchaseUrl)) {
                            showOwnedTips();
                        } else {
                            mOwaredTips.setVisibility(View.INVISIBLE);
                        }
                        mAllTitleRight.setImageResource(R.drawable.toy_scan);
                        // The scan button only appears for unowned toys that carry a code.
                        if(data.isHaveCode()) {
                            mAllTitleRight.setVisibility(View.VISIBLE);
                        } else {
                            mAllTitleRight.setVisibility(View.GONE);
                        }
                    }
                    figures = data.getFigure();
                    // Called with the tapped position, so the delayed tasks this run posts are
                    // tied to it.
                    playFigureAnimation(position, figures);
                    updateBuyButton();
                }
            }
        });

    }

    /**
     * Shows the purchase tip for 3000 ms and clears tipsEnabled in the meantime, so showHint does
     * not restart it while it is counting down.
     */
    private void showOwnedTips() {
        mOwaredTips.setVisibility(View.VISIBLE);
        tipsEnabled = false;
        ThreadManager.postDelayed(3000, new Runnable() {
            @Override
            public void run() {
                // The task only checks the view for null before hiding it, then enables tips
                // again.
                if (mOwaredTips != null)
                    mOwaredTips.setVisibility(View.INVISIBLE);
                tipsEnabled = true;
            }
        });
    }

    /**
     * 初始化分享的view
     */
    private void initShareView() {
        // Inflated with no parent, so it is never attached to the window; fillSharePoster
        // measures, lays out and draws it by hand.
        shareView = getLayoutInflater().inflate(R.layout.share_pokedex, null);
        qrImageView = (ImageView) shareView.findViewById(R.id.iv_qrcode);
        shareRecycler = (RecyclerView) shareView.findViewById(R.id.share_rv);
        shareNameView = (TextView) shareView.findViewById(R.id.name_user_tv);
        shareBrandView = (TextView) shareView.findViewById(R.id.brand_name);
        shareMoreView = (TextView) shareView.findViewById(R.id.more_content);
    }

    @Override
    public int getProductId() {
        return productId;
    }

    /**
     * goodsId keys the tips request in loadHint, and brandId is passed to the brand detail page.
     */
    private int goodsId, propertyId, brandId, pendingCount;
    /**
     * Lottery pool of the product; a negative value makes onClick show the no-lottery toast
     * instead of opening the lottery.
     */
    private long userId, awardPoolId;
    private String toyName, picUrl;
    /**
     * Whether the selected toy is owned; it switches the title-right button, showHint and onClick
     * between the lottery and scan paths.
     */
    private boolean owned;
    private TextView shareMoreView;

    private PreferenceStore prefs;
    private int initialPropertyId;
    private AudioPlayer sfxPlayer;

    /**
     * Receives the presenter's result; a null bean changes nothing. Otherwise it binds the
     * product-level fields, then returns early when there are no toys. With toys it starts the
     * music, sets up the first toy, applies initialPropertyId and builds the grid.
     */
    @Override
    public void showData(int code, BaseBean dataBean) {
        if(dataBean != null) {
            // Playback restarts from a clean state each time data arrives.
            firstLoop = true;
            frameShown = false;
            loopCount = 0;

            //获取后台返回的所有数据 & 实例化数据模型
            toyData = (ToyFunctionDataBean) dataBean;
            //绑定数据
            this.awardPoolId = toyData.getAwardPoolId();
            this.brandId = toyData.getBrandId();
            this.toyName = toyData.getName();
            this.toyList = toyData.getList();

            if(mAllTitle != null) {
                Glide.with(getApplicationContext())
                        .load(toyData.getNamePic())
                        .into(mAllTitle);
            }

            if(TextUtils.isEmpty(toyData.getRelCartoon())) {
                mToyLookVideo.setVisibility(View.GONE);
            } else {
                mToyLookVideo.setVisibility(View.VISIBLE);
            }

            if(TextUtils.isEmpty(toyData.getRelGame())) {
                mToyGame.setVisibility(View.GONE);
            } else {
                mToyGame.setVisibility(View.VISIBLE);
            }
            // These two codes only show a toast; the data is still bound and drawn.
            if (code == 5008002) {
                ToastUtils.show("没有指定产品");
            }else if (code == 5002003){
                ToastUtils.show("指定用户不存在");
            }

            if(dataBean != null) {

                //加载背景图
                Glide.with(getApplicationContext())
                        .load(toyData.getBgImg())
                        .asBitmap()
                        .into(new SimpleTarget<Bitmap>(Integer.MIN_VALUE, Integer.MIN_VALUE) {

                            @SuppressLint("NewApi")
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                                // The load finishes asynchronously, so the root view is checked
                                // for null first.
                                if(mToyRootView != null) {
                                    BitmapDrawable drawable = new BitmapDrawable(resource);
                                    mToyRootView.setBackground(drawable);
                                }
                            }
                        });
            }

            // Without toys the method stops here: no music starts, no grid is built, and the buy
            // and video buttons keep their earlier visibility.
            if(toyList == null || toyList.size() == 0) {
                if(mGoodsImage != null)
                    mGoodsImage.setVisibility(View.INVISIBLE);
                return;
            }

            // 播放背景音
            if(bgmPlayer != null) {
                String bgmName = Md5Utils.md5Hex(toyData.getBgMusic());
                // Music starts only when the stored "isclose" flag is not true. It is passed true
                // as the second argument, while the one-shot figure sounds pass false.
                if(prefs.getBoolean("isclose", false) != true)
                    bgmPlayer.playUrl(toyData.getBgMusic(), true);
            }

            // The first toy is the default selection for the name image, the buttons and the
            // figures.
            ToyFunctionDataBean.ToyFunctionList data = toyList.get(0);

            pics = data.getPics();

            //设置玩具logo
            Glide.with(getApplicationContext())
                    .load(data.getNamePic())
                    .into(mToyGoodsName);

            //未拥有该图鉴
            if(!data.isOwned()) {
                mAllTitleRight.setImageResource(R.drawable.toy_scan);
                if(data.isHaveCode()) {
                    mAllTitleRight.setVisibility(View.VISIBLE);
                } else {
                    mAllTitleRight.setVisibility(View.GONE);
                }
                purchaseUrl = data.getPurchaseUrl();
                if(!TextUtils.isEmpty(purchaseUrl)) {
                    showOwnedTips();
                } else {
                    mOwaredTips.setVisibility(View.INVISIBLE);
                }
            } else if(data.isOwned()) {//已有该图鉴
                mOwaredTips.setVisibility(View.INVISIBLE);
                mAllTitleRight.setImageResource(R.drawable.toyin_lucky_btn);
                // propertyId is taken from the first toy only when the page was opened from brand
                // detail; the loop below can still replace it.
                if(fromBrandDetail) {
                    propertyId = data.getPropertyId();
                }
                purchaseUrl = data.getPurchaseUrl();
            }
            figures = data.getFigure();
            // Passes selectedIndex as the position that the delayed tasks compare against.
            playFigureAnimation(selectedIndex, figures);

            // When several toys match, the last toy whose propertyId equals initialPropertyId
            // wins. It sets only pics, propertyId and picUrl; the name image, buttons and figures
            // still come from the first toy.
            for(int index = 0; index<toyList.size(); index++) {
                int propertyId = toyList.get(index).getPropertyId();
                if(propertyId == initialPropertyId) {
                    pics = toyList.get(index).getPics();
                    this.propertyId = initialPropertyId;
                    this.picUrl = toyList.get(index).getPic();
                }
            }

            videoUrl = data.getRelVideo();
            updateVideoButton(videoUrl);
            this.goodsId = data.getGoodsId();
            this.owned = data.isOwned();
            // Built after the fields above are set, since the item listener and later taps read
            // them.
            showToyList(toyList);
            updateBuyButton();

        }

    }

    /**
     * Hides the buy button when the selected toy has no purchase link.
     */
    private void updateBuyButton() {
        if(TextUtils.isEmpty(purchaseUrl)) {
            mToyBuy.setVisibility(View.GONE);
        } else {
            mToyBuy.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Starts playback for a newly selected toy. It hides the flip overlay, stops both effect
     * players, and plays the first figure's sound once when that sound is not the empty string. It
     * then enters playFigureFrame as a fresh run, since repeat false resets loopCount. Null or
     * empty figures leave the previous image in place.
     */
    private void playFigureAnimation(int selectedPosition, List<ToyFunctionDataBean.Figure> figures) {
        //处理图片
        mAddSpineAnimator.setVisibility(View.GONE);
        if(figures == null || figures.size() == 0) return;

        ToyFunctionDataBean.Figure figure = figures.get(0);
        String gifPicUrl = figure.getGifpic();
        String soundUrl = figure.getSound();

        if(!"".equals(figure.getPic())) {

        }

        if(sfxPlayer != null)
            sfxPlayer.stop();
        if(switchSoundPlayer != null)
            switchSoundPlayer.stop();

        if(!"".equals(soundUrl)) {
            sfxPlayer.playUrl(soundUrl, false);
        }
        playFigureFrame(selectedPosition, figures, false);

    }

    /**
     * A toy without a video link (null or empty) hides the button.
     */
    private void updateVideoButton(String videoUrl) {
        if(TextUtils.isEmpty(videoUrl)) {
            mToyVideo.setVisibility(View.GONE);
        } else {
            mToyVideo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blocks a new speech text while one is showing; the 1500 ms hide task clears it again.
     */
    private boolean speakReady = true;

    /**
     * For an owned toy, shows a random tip in the bubble and hides the purchase tip. For an
     * unowned toy, shows the purchase tip again when it is not already counting down and a
     * purchase link exists.
     */
    private void showHint(ToyHintData hint){
        if(owned) {
            List<String> tips = hint == null ? null : hint.getTips1();
            // A toy with no tips has no bubble to show.
            if(tips == null || tips.isEmpty()) {
                return;
            }
            mGoodsSpeak.setVisibility(View.VISIBLE);
            Random random = new Random();
            // The index is a draw of 0 to 19 taken modulo the tip count: with 3 tips, a draw of 14
            // gives index 2. With more than 20 tips, only the first 20 can be picked.
            int randCode = random.nextInt(20);
            int index = randCode % tips.size();
            if(speakReady){
                speakReady = false;
                if(mGoodsSpeak != null)
                    mGoodsSpeak.setText(tips.get(index));

                if(handler == null) return;

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The hide task can run after the page is gone, so it checks both the view
                        // and the page state.
                        if(mGoodsSpeak != null && !isPageDestroyed()){
                            mGoodsSpeak.setVisibility(View.INVISIBLE);
                            speakReady = true;
                        }
                    }
                },1500);
            }

            mOwaredTips.setVisibility(View.INVISIBLE);
        } else {
            if(tipsEnabled) {
                if(TextUtils.isEmpty(purchaseUrl)) {
                    mOwaredTips.setVisibility(View.INVISIBLE);
                } else {
                    showOwnedTips();
                }
            }
        }
    }
    
    /**
     * Main-thread Handler used only for postDelayed; onDestroy removes its pending tasks.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    private int clickCount = 0;

    /**
     * 玩具点击相应
     *
     * @param v
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_back:
                finish();
                break;
            case R.id.share:
                shareContent();
                break;
            case R.id.all_title_right_two:
                //跳转品牌详情里面的图鉴页面恢复到品牌详情页面
                openBrandDetail();
                break;
            case R.id.all_title_right:
                // The lottery needs an account and a non-negative pool id; otherwise a toast is
                // shown and the click ends.
                if(owned) { //抽奖
                    AccountApi accountApi = new AccountApi(this);
                    if(accountApi.getUserId() == -1 || awardPoolId < 0){
                        ToastUtils.show("该奖池没有抽奖活动");
                        break;
                    }
                    if(accountApi.getUserId() != -1) {

                        Intent intent = new Intent(this, LotteryActivity.class);
                        intent.putExtra("awardPoolId", awardPoolId);
                        startActivity(intent);
                        //抽奖点击统计
                        MobclickAgent.onEvent(this, "ClickLotteryFunctionId");
                        //品牌主题页面点击抽奖统计
                        MobclickAgent.onEvent(this, "ClickThemeLotteryId");
                    }
                } else {//扫码绑定
                    // Unowned toys open the scanner to bind a code instead.
                    ScanDispatcher.startScan(this);
                }

                break;

            // Each tap fetches tips. If a still picture is showing, the overlay is hidden and the
            // figure sequence continues from frameIndex as a fresh run.
            case R.id.goods_image :

                MobclickAgent.onEvent(this,"ClickMyToyId");
                
                loadHint();
                if(frameShown){
                    mAddSpineAnimator.setVisibility(View.GONE);
                    playFigureFrame(selectedIndex, figures, false);
                }
                break;
                //玩具详情页预览卡通
            case R.id.toy_look_video :

                // 友盟统计查看更多视频点击id
                MobclickAgent.onEvent(this, "ToyFunctionClickAlbumId");

                openLink(toyData.getRelCartoon());
                //预览卡通
                break;
                //视频播放按钮
            case R.id.toy_video :
                //友盟统计播放视频点击
                MobclickAgent.onEvent(this, "ToyFunctionClickPlayVideoId");
                openLink(videoUrl);
                //打开视频详情界面访问相关视频
                break;
            case R.id.toy_game :
                //友盟统计点击玩游戏按钮次数
                MobclickAgent.onEvent(this, "ToyFunctionClickGameId");
                openLink(toyData.getRelGame());
                //启动游戏

                break;
                //跳转至购买界面
            case R.id.toy_buy:
                //统计未拥有的图鉴跳转购买页面

                MobclickAgent.onEvent(this, "ClickNotOwnedToyBuyId");
                MobclickAgent.onEvent(this, "ToyFunctionClickBuyId");

                // A null link is skipped here; an empty one cannot reach this line because
                // updateBuyButton hides the button.
                if(purchaseUrl != null)
                    SystemUtils.getInstance().openUrl(v.getContext(), purchaseUrl);
                break;
            default:
                break;
        }

    }

    /**
     * Cleared while showOwnedTips counts down, so a tap during that time does not restart the tip.
     */
    private boolean tipsEnabled = true;

    /**
     * Advances one step through the figures. An even frameIndex shows the still of figure
     * frameIndex/2, and an odd one plays its GIF once from cache. The repeat flag marks a call
     * made by the sequence itself: a non-repeat call resets loopCount, and a repeat call ends the
     * run once loopCount passes 2.
     */
    private void playFigureFrame(final int position, final List<ToyFunctionDataBean.Figure> figures, boolean repeat) {
        if(figures == null || figures.size() == 0) return;

        // With 3 figures the steps run 0 to 5; at step 6 the counter goes back to 0, firstLoop
        // turns false and loopCount grows.
        if(frameIndex >= figures.size() * 2) {
            frameIndex = 0;
            firstLoop = false;
            loopCount++;
        }

        if(!repeat){
            loopCount = 0;
        }

        // A fresh run from step 0 plays three full passes: the wraps raise loopCount to 1, 2 and
        // then 3, and the third wrap returns here.
        if(repeat && loopCount > 2){
            loopCount = 0;
            return;
        }

        String gifPicUrl = "";
        String soundUrl = "";
        boolean playingGif = false;
        // Two steps per figure, so steps 4 and 5 both use figure 2.
        int index = frameIndex/2;
        ToyFunctionDataBean.Figure figure = figures.get(index);
        soundUrl = figure.getSound();
        if(frameIndex % 2 == 0) {//偶数帧：静态图
            // On the first step of the first pass, a cached GIF for figure 0 skips the still and
            // plays the GIF at once. Otherwise, when there are more than two figures, a task 500
            // ms later jumps to step 2, the still of figure 1, while this still is drawn below.
            if(firstLoop && frameIndex == 0){
                String fileName = Md5Utils.md5Hex(figure.getGifpic());
                fileName = fileName + ".gif";
                if(AudioDownloader.getInstance().isCached(fileName)){
                    frameIndex++;
                    playFigureFrame(position, figures, true);
                    return;
                } else {
                    if(figures.size() > 2)
                        ThreadManager.schedule(500,new Runnable() {
                            @Override
                            public void run() {
                                if (!isPageDestroyed() && selectedIndex == position) {
                                    frameIndex = 2;
                                    playFigureFrame(position, figures, true);
                                    frameShown = true;
                                }
                            }
                        });
                }

            }
            // A still that follows another still gets the switch sound when its figure has no
            // sound, and the flip animation when there are several figures. The flip loads the
            // same picture again when it ends.
            gifPicUrl = figure.getPic();
            if(!TextUtils.isEmpty(gifPicUrl)) {
                if(frameShown) {
                    if(TextUtils.isEmpty(figure.getSound()))
                        switchSoundPlayer.playRaw(getApplicationContext(), R.raw.toy_switch, false);

                    if(figures.size() > 1)
                        animateFlipIn(gifPicUrl);
                }

                frameShown = true;
            }

        } else {
            // Odd step: the figure's own sound plays with its GIF.
            if(!TextUtils.isEmpty(soundUrl)) {
                sfxPlayer.playUrl(soundUrl, false);
            }
            gifPicUrl = figure.getGifpic();
            String fileName = Md5Utils.md5Hex(gifPicUrl);
            fileName = fileName + ".gif";
            // When the GIF is not cached yet, its download starts and the sequence moves straight
            // on to the next step without showing it; a later pass can find it cached.
            if(!AudioDownloader.getInstance().isCached(fileName)) {
                AudioDownloader.getInstance().download(gifPicUrl, fileName, new AudioDownloader.DownloadCallback() {
                    @Override
                    public void onDownloaded(File file) {}
                });
                frameIndex++;
                playFigureFrame(position, figures, true);
                return;
            }

            if(!TextUtils.isEmpty(gifPicUrl)){
                playingGif = true;
                frameShown = false;
            }
        }

        // Incremented before anything is shown, so the delayed task below continues from the next
        // step.
        frameIndex++;

        if(gifPicUrl != null && !gifPicUrl.isEmpty()){

            //gif播放，本地缓存
            if(playingGif){
                String fileName = Md5Utils.md5Hex(gifPicUrl);
                fileName = fileName + ".gif";
                // Loaded from the local GIF cache under the MD5 name of its URL.
                gifDrawable = GifCacheHelper.getInstance().loadCachedGif(this, gifPicUrl, fileName);

                if(mGoodsImage != null && gifDrawable != null) {
                    // Plays the GIF once, so isRunning is false by the time the delayed check
                    // runs.
                    gifDrawable.setLoopCount(1);
                    mGoodsImage.setImageDrawable(gifDrawable);
                    frameShown = false;
                    // The next step is posted after the GIF's duration plus 500 ms. It runs only
                    // if the GIF has stopped, the page is alive and the same toy is still
                    // selected; a 2000 ms GIF continues after 2500 ms.
                    ThreadManager.postDelayed(gifDrawable.getDuration()+500, new Runnable() {
                        @Override
                        public void run() {

                            if(!gifDrawable.isRunning() && !isPageDestroyed() && selectedIndex == position)
                                playFigureFrame(position, figures, true);
                        }
                    });

                }
            } else {
                // Still pictures go through Glide, with no local cache step.
                Glide.with(getApplicationContext())
                        .load(gifPicUrl).into(mGoodsImage);
            }

        } else {
            // A step with no URL moves straight on to the next one; loopCount ends the chain after
            // three wraps.
            playFigureFrame(position, figures, true);
        }
    }

    /**
     * Parses the link as an intent URI and adds CATEGORY_BROWSABLE. It clears the component,
     * selector and URI-grant flags, which leaves the target to the system's intent filters. A
     * malformed URI is only logged, and nothing opens.
     */
    private void openLink(String url) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, 0);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
            startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * First half of the switch effect: over 200 ms the overlay turns from 0 to 90 degrees and
     * grows from zero to half size. Its end listener then starts animateFlipOut.
     */
    private void animateFlipIn(final String gifPicUrl) {
        mAddSpineAnimator.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mAddSpineAnimator, "rotation", 0F, 90F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mAddSpineAnimator, "scaleX", 0F, 0.5F);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mAddSpineAnimator, "scaleY", 0F, 0.5F);
        flipHalfSet = new AnimatorSet();
        flipHalfSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        flipHalfSet.setDuration(200);
        flipHalfSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                animateFlipOut(gifPicUrl);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        flipHalfSet.start();

    }

    /**
     * Second half: over 150 ms the overlay turns from 90 to 180 degrees and grows from 0.5 to 1.5.
     * The new still therefore loads 350 ms after the flip starts.
     */
    private void animateFlipOut(final String gifPicUrl) {
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mAddSpineAnimator, "rotation", 90F, 180F);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mAddSpineAnimator, "scaleX", 0.5F, 1.5F);
        ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mAddSpineAnimator, "scaleY", 0.5F, 1.5F);
        flipFullSet = new AnimatorSet();
        flipFullSet.playTogether(objectAnimator1, objectAnimator2, objectAnimator3);
        flipFullSet.setDuration(150);
        flipFullSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The new still is loaded into the toy image only now, at the peak of the flip.
                if(mGoodsImage != null)
                    Glide.with(getApplicationContext())
                            .load(gifPicUrl)
                            .into(mGoodsImage);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mAddSpineAnimator, "scaleX", 1.5F, 0F);
                ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(mAddSpineAnimator, "scaleY", 1.5F, 0F);
                shrinkSet = new AnimatorSet();
                shrinkSet.setDuration(230);
                shrinkSet.playTogether(objectAnimator2, objectAnimator3);
                shrinkSet.start();
                // A 230 ms shrink starts, but the overlay is set GONE in the same callback.
                mAddSpineAnimator.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        flipFullSet.start();
    }


    //加载tips
    private void loadHint(){
        //加载提示数据
        toyApi.getGoodsTips(goodsId, new ResultCallback<ToyHintData>() {
            // The missing-goods code shows its toast. Any other code passes the data, possibly
            // null, to showHint, which returns for an owned toy that has no tips.
            @Override
            public void onData(int code, ToyHintData data) {

                if (code == 5008001){
                    ToastUtils.show("没有指定商品");
                }else {

                    showHint(data);
                }
            }

            // Request errors are ignored, and the page stays as it is.
            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Pauses the music and the figure sound; onResume starts both again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(bgmPlayer != null)
            bgmPlayer.pause();
        if(sfxPlayer != null)
            sfxPlayer.pause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes pending speech-hide tasks, recycles both share bitmaps, cancels any flip or shrink
     * animation and releases all three players. Tasks posted through ThreadManager stay queued;
     * their runnables check the page state or the view themselves.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if(qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
        if(shareBitmap != null && !shareBitmap.isRecycled()) {
            shareBitmap.recycle();
            shareBitmap = null;
        }
        if(flipHalfSet != null)
            flipHalfSet.cancel();
        if(flipFullSet != null)
            flipFullSet.cancel();
        if(shrinkSet != null)
            shrinkSet.cancel();
        if(bgmPlayer != null)
            bgmPlayer.release();
        if(sfxPlayer != null)
            sfxPlayer.release();
        if(switchSoundPlayer != null)
            switchSoundPlayer.release();
    }

    /**
     * Sets qrPath at once and renders an 800 by 800 QR code with the app logo on a new thread,
     * writing it to that path. qrReady holds the result and is set from that thread.
     */
    private void generateQrCode(){
        qrPath = QrCodeUtils.getStorageDir(this) + File.separator + "qr_melvavio.jpg";
        //非UI线程生成二维码
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.tianmalogo);
                qrReady = QrCodeUtils.generateQrCode("http://download.example/d/?s=3", 800, 800, logo, qrPath);
                if(qrReady){
                    ToyFunctionActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Builds the poster and hands it to ShareHelper; without a poster bitmap nothing is shared. A
     * result or a cancel recycles both bitmaps so the next share draws new ones, while an error
     * keeps them.
     */
    private void shareContent(){
        prepareShareImage();
        //填充分享的item数据
        if (toyList != null){
            fillSharePoster();
        }
        //分享的方法
        if (shareBitmap == null){
            return;
        }
        ShareHelper.shareImage(this, this, shareBitmap, new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {

            }
            @Override
            public void onResult(SHARE_MEDIA media) {
                if(qrBitmap != null && !qrBitmap.isRecycled()) {
                    qrBitmap.recycle();
                    qrBitmap = null;
                }
                if(shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                System.gc();
            }
            @Override
            public void onError(SHARE_MEDIA media, Throwable throwable) {
                // An error whose message contains "2008" shows the app-not-installed toast; any
                // other error is only logged.
                if(throwable == null) return;
                Logger.logError("throw:" +throwable.getMessage());
                if(throwable.getMessage() != null && throwable.getMessage().contains("2008")){
                    ToastUtils.show("没有安装该应用");
                }
            }
            @Override
            public void onCancel(SHARE_MEDIA media) {
                if(qrBitmap != null && !qrBitmap.isRecycled()) {
                    qrBitmap.recycle();
                    qrBitmap = null;
                }
                if(shareBitmap != null && !shareBitmap.isRecycled()) {
                    shareBitmap.recycle();
                    shareBitmap = null;
                }
                System.gc();
            }
        });
    }


    /**
     * Fills the offscreen poster with the product name, the stored user name, a 5-column grid of
     * all toys, and the QR image when it is ready. It then measures the poster at screen width and
     * at screen height plus 150dp per grid row, up to four rows, and draws it into an RGB_565
     * bitmap.
     */
    private void fillSharePoster() {
        if (shareBrandView != null){
            shareBrandView.setText(toyName);
        }
        // Falls back to the default player name when no user name is stored.
        String name = PreferenceStore.getInstance(this).getString("user_name", "小玩家");
        if (shareNameView != null) {
            shareNameView.setText(name);
        }
        if (shareRecycler != null){
            shareAdapter = new SharedPokedexAdapter(this, toyList);
            shareRecycler.setLayoutManager(new GridLayoutManager(this, 5));
            shareRecycler.setAdapter(shareAdapter);
        }

        if (qrReady) {
            if(qrImageView != null) {
                // The QR file is decoded once and reused until a share result or cancel recycles
                // it.
                if(qrBitmap == null)
                    qrBitmap = BitmapFactory.decodeFile(qrPath);

                qrImageView.setImageBitmap(qrBitmap);
            }
        }
        //合成view
        if (shareView != null){
            shareView.setDrawingCacheEnabled(true);
            //将分享View变为一张图
            DisplayMetrics dm = DensityUtils.getDisplayMetrics(this);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int dataSize = toyList.size();
            // Rows of five, rounded up: 12 toys give 12/5 = 2, plus 1 for the remainder, so 3
            // rows.
            int lineCount = (dataSize / 5 + (dataSize % 5 > 0 ? 1 : 0));
            // More than four rows, that is more than 20 toys, reveals the more label and caps the
            // extra height at four rows.
            if (lineCount > 4){
                shareMoreView.setVisibility(View.VISIBLE);
            }
            // On a 3x-density screen 150dp is 450 px, so 3 rows on a 1920 px high screen measure
            // 1920 + 1350 = 3270 px.
            int itemHeight = DensityUtils.dpToPx(this, 150F);
            int maxLineCount = 4;
            shareView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height + itemHeight * (lineCount > 4 ? maxLineCount : lineCount), View.MeasureSpec.EXACTLY));
            shareView.layout(0, 0, shareView.getMeasuredWidth(), shareView.getMeasuredHeight());
            // Created only when none exists; a bitmap left from an earlier share that ended in an
            // error is drawn over again at its old size.
            if(shareBitmap == null)
                shareBitmap = Bitmap.createBitmap(shareView.getMeasuredWidth(),
                        shareView.getMeasuredHeight(), Bitmap.Config.RGB_565);
            Canvas c = new Canvas(shareBitmap);
            shareView.draw(c);
        }
    }

    //打开品牌页面活动
    private void openBrandDetail() {

        // Opens brand detail with this product's brandId and the toyfunction_entry flag; this page
        // stays on the back stack.
        MobclickAgent.onEvent(this, "ClickToyContentId");

        Intent intent = new Intent(ToyFunctionActivity.this, BrandZoneDetailActivity.class);
        intent.putExtra("brandId", brandId);
        intent.putExtra("toyfunction_entry", true);
        startActivity(intent);

    }

    /**
     * The BrandZoneLoadView callbacks for loading, messages and the empty state are left empty, so
     * the presenter's reports produce no UI here.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(int code,String message) {

    }

    @Override
    public void showEmpty() {

    }

}
