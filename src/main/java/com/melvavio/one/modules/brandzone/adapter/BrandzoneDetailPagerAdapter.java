/*
 * Pages a ViewPager through brand detail views, with a narrow animated footer page between each
 * pair. Even positions show a brand; odd positions show the footer, and the count is 200 times the
 * base count so the brand ids repeat in a loop. Each brand page keeps its BrandZoneDetailView in a
 * per-page cache and requests its data through BrandZoneApi. The view is bound only if it is still
 * cached when a 200 response arrives. Footer animation frames are decoded once into a static array
 * shared by every instance. Each response's sounds are stored under its brand id, and getSounds
 * returns that map.
 */
package com.melvavio.one.modules.brandzone.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvavio.one.R;
import com.melvavio.one.base.adapter.CommonPagerAdapter;
import com.melvavio.one.base.callback.ResultCallback;
import com.melvavio.one.lib.thread.ThreadManager;
import com.melvavio.one.modules.brandzone.api.BrandZoneApi;
import com.melvavio.one.modules.brandzone.bean.BrandZoneInfosBean;
import com.melvavio.one.modules.brandzone.view.BrandZoneDetailView;
import com.melvavio.one.receiver.EventMessage;
import com.melvavio.one.widget.AnimationSurfaceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 品牌专区详情页的PagerAdapter
 */

public class BrandzoneDetailPagerAdapter extends CommonPagerAdapter<Integer> {
    /**
     * The cache is keyed by page. Pages that repeat the same brand each have their own view.
     */
    private Map<Integer, BrandZoneDetailView> viewHolders = new HashMap<>();
    /**
     * Keyed by brand id, so the latest response for a brand replaces any earlier sounds for it.
     */
    private Map<Integer, BrandZoneInfosBean.SoundBean> soundsByBrand = new HashMap<>();
    private Map<Integer, Integer> brandIdByPage = new HashMap<>();
    /**
     * Static, so the first instance decodes the frames and every later instance reuses them.
     */
    private static Bitmap[] frameBitmaps = null;

    public BrandzoneDetailPagerAdapter(ArrayList<Integer> data, Context context) {
        super(data, context);
        int[] frameResIds = {
                R.drawable.tianma_run_0,
                R.drawable.tianma_run_2,
                R.drawable.tianma_run_5,
                R.drawable.tianma_run_7,
                R.drawable.tianma_run_9,
                R.drawable.tianma_run_10,
                R.drawable.tianma_run_13,
                R.drawable.tianma_run_15,
                R.drawable.tianma_run_17,
                R.drawable.tianma_run_18
        };

        if (frameBitmaps == null) {
            frameBitmaps = new Bitmap[frameResIds.length];
            for (int i = 0; i < frameResIds.length; i++) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and has no alpha. Equal source and target
                // densities stop any scaling on decode.
                opt.inPreferredConfig = Bitmap.Config.RGB_565;
                opt.inDensity = 160;
                opt.inTargetDensity = 160;
                frameBitmaps[i] = BitmapFactory.decodeResource(context.getResources(), frameResIds[i], opt);
            }
        }
    }


    public Map<Integer, BrandZoneInfosBean.SoundBean> getSounds() {
        return soundsByBrand;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        View v = null;
        //延迟移除前面第四页的视图
        if (position >= 4 && position % 2 == 0) {
            final int toPosition = position - 4;
            ThreadManager.postDelayed(900L, new Runnable() {
                @Override
                public void run() {
                    // The tag is the boxed page position set in the even branch below, so only
                    // brand pages are found this way.
                    View toRemoveView = container.findViewWithTag(toPosition);
                    if (toRemoveView != null) {
                        container.removeView(toRemoveView);
                    }
                    if (toPosition % 2 == 0) {
                        if (viewHolders != null) {
                            viewHolders.remove(toPosition);
                        }
                    }
                }
            });
        }
        // Footer pages are inflated fresh each time and are not cached.
        if (position % 2 == 1) {
            v = LayoutInflater.from(context).inflate(R.layout.item_recyclerview_foot, null, false);
            AnimationSurfaceView animationSurfaceView = (AnimationSurfaceView) v.findViewById(R.id.animation_tianma);
            container.addView(v);
            if (animationSurfaceView != null) {
                animationSurfaceView.setBitmaps(frameBitmaps);
            }
        } else {
            // Brand index is position / 2. Position 6 gives index 3, which getBrandIdAt wraps over
            // the id list.
            int brandId = getBrandIdAt(position / 2);
            // A cached view is reused, but its data is still requested again below.
            BrandZoneDetailView viewHolder = viewHolders.get(position);
            if (viewHolder == null) {
                viewHolder = new BrandZoneDetailView(context, container);
                viewHolders.put(position, viewHolder);
            }
            View rootView = viewHolder.getView();
            // This tag lets the delayed removal above find the view later.
            rootView.setTag(position);
            container.addView(rootView);
            loadBrandZoneInfo(brandId, position);
            v = viewHolder.getView();
        }
        return v;
    }


    @Override
    public float getPageWidth(int position) {
        // Footer pages take 0.53 of the pager width, so part of a brand page shows beside them.
        return position % 2 == 1 ? 0.53f : 1f;
    }


    public int getBrandIdAt(int position) {

        // The index wraps by the list size, so the list must not be empty. A null list gives -1.
        return items == null ? -1 : items.get(position % items.size());
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only brand pages are cached, so only even positions need a cache removal.
        if (position % 2 == 0) {
            if (viewHolders != null) {
                viewHolders.remove(position);
            }
        }
        View view = (View) object;
        if (view != null) {
            container.removeView(view);
        }
    }

    private void loadBrandZoneInfo(final int brandId, final int page) {
        BrandZoneApi api = new BrandZoneApi(getContext());
        api.getBrandZoneInfos(brandId, new ResultCallback<BrandZoneInfosBean>() {
            @Override
            public void onData(int code, BrandZoneInfosBean response) {
                // Every code other than 200 is ignored, including this one.
                if (code == 50011001) {
                } else if (code == 200) {
                    // If the page was destroyed before the reply came, its cache entry is gone and
                    // the response is dropped.
                    if (response != null && viewHolders.get(page) != null) {
                        viewHolders.get(page).bindData(response, brandId);
                        soundsByBrand.put(brandId, response.getSounds());
                        if (page == 0) {
                            // Only a successful load of page 0 posts EventMessage 5.
                            EventBus.getDefault().post(new EventMessage(5, null));
                        }
                    }
                }
            }

            @Override
            public void onError(int errorcode, String error) {

            }
        });
    }

    @Override
    public int getCount() {
        // Returns zero when items is null. Otherwise it is 200 times the base count.
        return items == null ? 0 : super.getCount() * 200;
    }

    public void clearViewHolders() {
        viewHolders.clear();
    }
}
