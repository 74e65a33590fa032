/*
 * Shows brand banners in a cyclic gallery pager. loadBanners fetches up to 300 entries; on a 200
 * response it stores them in banners and, if the page still exists, calls setupPager to attach the
 * adapter, page transformer and page listener. Each page shows the banner's background image and
 * the first related-content entry, whose cmd string picks the corner badge, the background and the
 * image corner radius. Tapping that entry launches the cmd as an intent, and tapping the arrow
 * area opens BrandZoneDetailActivity. The selected index is read from the "currentitem" preference
 * in onActivityCreated and saved there in onDestroy.
 */
package com.melvavio.one.modules.brandzone.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SpringAnimator;
import com.melvavio.one.base.bean.BaseBean;
import com.melvavio.one.base.bean.ListBean;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.base.ui.ViewBackgroundUtil;
import com.melvavio.one.base.view.BaseFragment;
import com.melvavio.one.modules.brandzone.api.BrandZoneApi;
import com.melvavio.one.modules.brandzone.bean.BannerDataBean;
import com.melvavio.one.modules.brandzone.cyclebanner.CycleGalleryViewPager;
import com.melvavio.one.modules.game.api.GameApi;
import com.melvavio.one.modules.personal.account.api.AccountApi;
import com.umeng.analytics.MobclickAgent;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 品牌墙fragment
 */

public class BrandZoneFragment extends BaseFragment implements View.OnClickListener{


    /**
     * Root view of the fragment, set by inflateView. setUserVisibleHint checks it for null because
     * the hint can arrive before the view exists.
     */
    private CycleGalleryViewPager pager;
    /**
     * Stays null until the first successful load, and getCount turns that into zero pages. The
     * click listeners read it by position when clicked, so they see the list that is current at
     * that moment.
     */
    private List<BannerDataBean> banners;
    /**
     * Kept from inflateView so that instantiateItem can inflate gallery_item pages later.
     */
    private LayoutInflater inflater;
    /**
     * Restored from preferences under "currentitem" in onActivityCreated and written back in
     * onDestroy. setupPager selects currentItem.
     */
    private int currentItem = 0;
    /**
     * Set in onResume. The transformer clears it the first time it handles the current page, which
     * gives that page alpha 1 once instead of its position-based value.
     */
    private boolean pendingFirstAnim = false;


    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is cast to CycleGalleryViewPager, so fragment_brandzone must have that
        // view as its root.
        pager = (CycleGalleryViewPager) inflater.inflate(R.layout.fragment_brandzone, container, false);
        this.inflater = inflater;
        pager.setNarrowFactor(0.95f);
        return pager;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The saved index is read before loading, so setupPager, which runs only after the
        // response, can select it. The field's 0 is the default when nothing has been saved.
        currentItem = PreferenceStore.getInstance(context).getInt("currentitem", currentItem);
        loadBanners();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (pager != null) {
            // Pages are found by the integer tag set in instantiateItem, so the current index
            // locates the visible page. It is spring-scaled whenever the hint changes, for true
            // and false alike.
            View view = pager.findViewWithTag(pager.getCurrentItem());
            SpringAnimator.springScaleUp(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only sets the flag; the transformer uses it the next time it handles the current page.
        pendingFirstAnim = true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Saves the index shown at destruction so that the next instance restores it in
        // onActivityCreated.
        int item = pager.getCurrentItem();
        PreferenceStore.getInstance(context).setInt("currentitem", item);
    }

    /**
     * Called from the load callback after banners is set. It attaches a new adapter, then selects
     * the saved item and initialises the gallery, then sets the transformer and the page listener.
     */
    private void setupPager() {
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners == null ? 0 : banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself, so an identity check is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // When the related list is null or empty, only the background image and the two
                // click listeners are set up.
                final List<BannerDataBean.Banner> relatedContent = banners.get(position).getRelatedContent();
                final View item = inflater.inflate(R.layout.gallery_item, container, false);
                final ImageView imageview = (ImageView) item.findViewById(R.id.imageview);
                final ImageView ivDetail = (ImageView) item.findViewById(R.id.iv_detail);
                final ImageView brandCorner = (ImageView) item.findViewById(R.id.brandzone_corner);
                final TextView function_content = (TextView) item.findViewById(R.id.prefecture_tittle);
                final RelativeLayout ll_detail = (RelativeLayout) item.findViewById(R.id.ll_detail);
                if (relatedContent != null && relatedContent.size() >= 1) {
                    final String cmd = relatedContent.get(0).getCmd();
                    function_content.setText(relatedContent.get(0).getName());
                    // Only the first related entry is used. The cmd is matched by substring in
                    // this order: video, game, toy, then anything else. For example, a cmd
                    // containing both the video and game prefixes gets video styling. The toy case
                    // reuses the video badge and sets no background.
                    if (cmd.contains("melvavio://router/video/")) {
                        brandCorner.setImageResource(R.drawable.subscript_video);
                        ViewBackgroundUtil.setBackground(ll_detail, ViewBackgroundUtil.getVideoBackground(getContext()));
                    } else if (cmd.contains("melvavio://router/game/")) {
                        brandCorner.setImageResource(R.drawable.subscript_game);
                        ViewBackgroundUtil.setBackground(ll_detail, ViewBackgroundUtil.getGameBackground(getContext()));
                    } else if (cmd.contains("melvavio://router/toy/")) {
                        brandCorner.setImageResource(R.drawable.subscript_video);
                    } else {
                        brandCorner.setImageResource(R.drawable.subscript_operation);
                        // Any other cmd counts as an operation entry, and its detail box is
                        // resized to 250x140 dp.
                        ViewGroup.LayoutParams detailParams = ll_detail.getLayoutParams();
                        detailParams.height = DensityUtils.dpToPx(context, 140);
                        detailParams.width = DensityUtils.dpToPx(context, 250);
                        ll_detail.setLayoutParams(detailParams);
                        ViewBackgroundUtil.setBackground(ll_detail, ViewBackgroundUtil.getOperationBackground(getContext()));
                    }
                    // 针对活动类的背景特殊处理
                    if (cmd.contains("event") && cmd.contains("evtId")) {
                        // Event cmds, which contain both "event" and "evtId", get a 246x110 dp
                        // image with corner radius 8; all others keep their size and use radius
                        // 20.
                        ViewGroup.LayoutParams layoutParams = ivDetail.getLayoutParams();
                        layoutParams.height = DensityUtils.dpToPx(context, 110);
                        layoutParams.width = DensityUtils.dpToPx(context, 246);
                        ivDetail.setLayoutParams(layoutParams);
                        Glide.with(context)
                                .load(relatedContent.get(0).getPic())
                                .placeholder(R.drawable.game_toy_placeholder)
                                .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 8, 0))
                                .into(ivDetail);
                    } else {
                        Glide.with(context)
                                .load(relatedContent.get(0).getPic())
                                .placeholder(R.drawable.game_toy_placeholder)
                                .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 20, 0))
                                .into(ivDetail);
                    }
                    // FIT_XY stretches the picture to the box, so its aspect ratio is not kept.
                    ivDetail.setScaleType(ImageView.ScaleType.FIT_XY);
                }
                // Loaded for every page, whatever the related content, with radius 16. getImages()
                // must not return null.
                Glide.with(context).load(banners.get(position).getImages().getHomeBg()).placeholder(R.drawable.game_toy_placeholder)
                        .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 16, 0))//圆角图片
                        .into(imageview);
                item.findViewById(R.id.ll_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Re-reads banners by position at click time instead of using the
                        // relatedContent captured when the page was built.
                        List<BannerDataBean.Banner> relatedContent = banners.get(position).getRelatedContent();
                        if (relatedContent != null && relatedContent.size() > 0) {
                            String clickCmd = relatedContent.get(0).getCmd();
                            try {
                                // A game cmd carrying a gameId first reports a play. gameId comes
                                // from the URI query and must be numeric for Integer.valueOf. The
                                // report's callback only logs, and the intent below starts
                                // whatever the report returns.
                                if (clickCmd.contains("game") && clickCmd.contains("gameId")) {
                                    Uri uri = Uri.parse(clickCmd);
                                    String gameId = uri.getQueryParameter("gameId");
                                    GameApi gameApi = new GameApi(null);
                                    AccountApi accountApi = new AccountApi(null);
                                    int userId = accountApi.getUserId();
                                    gameApi.playGame(userId, Integer.valueOf(gameId), new ResultCallback<ListBean>() {
                                        @Override
                                        public void onData(int code, ListBean data) {
                                            if (code != 200) {
                                                Log.e("hehe", "上报游戏历史的接口code=" + code);
                                            }
                                        }

                                        @Override
                                        public void onError(int errCode, String errMsg) {
                                            Log.e("hehe", "上报游戏历史错误errCode = " + errCode + " ，errMsg ：" + errMsg);
                                        }
                                    });

                                }
                                // Intent.getIntent parses the cmd as an intent URI and throws
                                // URISyntaxException, caught below, when it can't. Clearing the
                                // component and selector and removing the URI-grant flags means
                                // the string can neither target a specific component nor pass URI
                                // permissions.
                                Intent intent = Intent.getIntent(clickCmd);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                        | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
                                startActivity(intent);
                                // Analytics follow the launch: one quick-entry event on every
                                // click, plus a campaign event only for event cmds.
                                HashMap<String, String> map = new HashMap<String, String>();
                                // Concatenating with "" turns a null name into the text "null".
                                map.put("type", relatedContent.get(0).getName() + "");
                                MobclickAgent.onEvent(context, "ClickThemeQuickEntryId", map);
                                // 主题活动埋点
                                if (clickCmd.contains("event") && clickCmd.contains("evtId")) {
                                    HashMap<String, String> map2= new HashMap<>();
                                    map2.put("type", banners.get(position).getName());
                                    MobclickAgent.onEvent(context, "ClickCampaignId", map2);
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
                RelativeLayout todetail_iv = (RelativeLayout) item.findViewById(R.id.todetail_iv);
                todetail_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users with first_install true get an extra new-user event. The all-users
                        // event below is sent on every click.
                        boolean isFirst_install = PreferenceStore.getInstance(BrandZoneFragment.this.context).getBoolean("first_install", false);
                        if (isFirst_install) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "BrandListEnter");
                            map.put("ip", "" + banners.get(position).getName());
                            MobclickAgent.onEvent(BrandZoneFragment.this.context, "NewUserEnterThemeDetailsId", map);
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", "BrandListEnter");
                        map.put("ip", "" + banners.get(position).getName());
                        MobclickAgent.onEvent(BrandZoneFragment.this.context, "AllUserEnterThemeDetailsId", map);
                        Intent intent = new Intent(BrandZoneFragment.this.context, BrandZoneDetailActivity.class);
                        // The detail activity receives the banner id and home_entry=true.
                        intent.putExtra("brandId", banners.get(position).getId());
                        intent.putExtra("home_entry", true);
                        getActivity().startActivity(intent);
                    }
                });
                // This position tag is how setUserVisibleHint and the transformer find the view of
                // the current page.
                item.setTag(position);
                container.addView(item);
                return item;
            }


            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public float getPageWidth(int position) {
                // Each page takes 80% of the pager width, leaving 20% for neighbouring pages.
                return 0.8f;
            }
        });
        // Shows again the brand that was shown when the fragment was last destroyed.
        pager.selectItem(currentItem, true);
        pager.initGallery();

        pager.setGalleryTransformer(true, new CycleGalleryViewPager.GalleryTransformer() {
            @Override
            public void transformPage(View page, float position) {

                // Alpha falls off linearly with distance from the centre: position 0 gives 1, ±1
                // gives 0.5, ±0.5 gives 0.75.
                float alpha = 1f - 0.5f * Math.abs(position);
                // A one-time override: the first transform of the current page after onResume
                // forces full opacity.
                if (pendingFirstAnim && pager != null && pager.findViewWithTag(pager.getCurrentItem()) == page) {
                    page.setAlpha(1);
                    pendingFirstAnim = false;
                } else {
                    page.setAlpha(alpha);
                }
            }
        });

        pager.addPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page selection is tracked; the scroll callbacks do nothing.
                MobclickAgent.onEvent(context, "MainPageSlideThemeId");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * These view-contract callbacks are empty; loadBanners handles results in its own callback.
     */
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


    @Override
    public void onClick(View v) {

    }


    private void loadBanners() {
        BrandZoneApi brandZoneApi = new BrandZoneApi(this);
        // Asks for page 1 with size 300 in one request. A non-200 code or an error leaves banners
        // and the pager untouched.
        brandZoneApi.getBrandZoneList(1, 300, new ResultCallback<ListBean<BannerDataBean>>() {
            @Override
            public void onData(int actionCode, ListBean<BannerDataBean> data) {
                if (actionCode == 200) {
                    banners = data.getList();
                    // The response can arrive after the fragment is gone. banners is still stored,
                    // but setupPager only runs while the page is alive.
                    if (!isPageDestroyed()) {
                        setupPager();
                    }
                }

            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }

}
