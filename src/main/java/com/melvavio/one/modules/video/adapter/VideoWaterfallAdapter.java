/*
 * Feeds a list whose first slot is a fixed header picture and whose other slots each show one bean
 * from the base class's items list, offset by one, so slot n shows items[n-1]. Slot 1 always shows
 * a video with the hot badge; slot 2 shows either a video or a watch-history entry with its own
 * title and a more button, and records which in showingHistory. Later slots read that flag with
 * the inherited hotCount to decide the hot badge, so they rely on slot 2 having been bound first.
 * The holder helpers size backgrounds and covers from the screen height.
 */
package com.melvavio.one.modules.video.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.base.adapter.BaseRecyclerViewWaterfallAdapter;
import com.melvavio.one.base.adapter.BaseViewHolderWaterFall;
import com.melvavio.one.base.ui.ViewBackgroundUtil;
import com.melvavio.one.modules.personal.history.bean.VideoHisBean;
import com.melvavio.one.modules.video.bean.VideoBean;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 瀑布流的适配器
 */

public class VideoWaterfallAdapter extends BaseRecyclerViewWaterfallAdapter {
    private OnMoreClickListener moreClickListener;
    /**
     * Set when slot 2 binds; true means items[1] is a VideoHisBean, which moves the hot range one
     * slot further.
     */
    private Boolean showingHistory = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Every holder is a ChildViewHolder, the header included, since one view type serves all
        // slots.
        bindChildViewHolder((ChildViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createChildViewHolder(parent, viewType);
    }

    public VideoWaterfallAdapter(Context context) {
        super(context);
    }

    public ChildViewHolder createChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_child_video, parent,
                false);
        return new ChildViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // One extra slot for the header; a null list yields zero rows, so not even the header
        // appears.
        return items == null ? 0 : items.size() + 1;
    }

    public void bindChildViewHolder(final ChildViewHolder holder, final int position) {
        VideoBean.PicsBean pics;
        String baseUrl;
        String fileUrl;
        // Position 0 is the fixed header image. All item widgets are hidden, and a click listener
        // left from an item the holder showed before is cleared.
        if (position == 0) {
            holder.itemView.setOnClickListener(null);
            // The header gets a fixed size rather than the screen-derived size used for items.
            holder.setSizedBackgroundResource(context, R.id.rl_bg, R.drawable.video_new_header);
            holder.setVisibility(R.id.item_iv, View.GONE);
            holder.setVisibility(R.id.tittle_tv, View.GONE);
            holder.setVisibility(R.id.video_hot, View.GONE);
            holder.setVisibility(R.id.video_history, View.GONE);
            holder.setVisibility(R.id.video_history_more, View.GONE);
            holder.setVisibility(R.id.video_history_tittle, View.GONE);
        } else {
            if (position == 1) {
                // Slot 1 is cast to VideoBean without a type check, so items[0] must be a video.
                VideoBean videoBean = (VideoBean) items.get(position - 1);
                pics = videoBean.getPics();
                baseUrl = pics.getUrl();
                fileUrl = pics.getDef();
                holder.setVisibility(R.id.video_history, View.GONE);
                holder.setVisibility(R.id.video_history_tittle, View.GONE);
                holder.setVisibility(R.id.video_history_more, View.GONE);
                holder.setVisibility(R.id.item_iv, View.VISIBLE);
                holder.setVisibility(R.id.video_hot, View.VISIBLE);
                holder.setVisibility(R.id.tittle_tv, View.VISIBLE);
                holder.setText(R.id.tittle_tv, videoBean.getName());
                holder.loadSizedImage(R.id.item_iv, context, baseUrl + fileUrl);
            } else if (position == 2) {
                // Slot 2 is the only place a VideoHisBean may appear; the result of this
                // instanceof test is what later slots learn through showingHistory.
                if (items.get(position - 1) instanceof VideoBean) {
                    VideoBean videoBean = (VideoBean) items.get(position - 1);
                    pics = videoBean.getPics();
                    baseUrl = pics.getUrl();
                    fileUrl = pics.getDef();
                    holder.setVisibility(R.id.video_history, View.GONE);
                    holder.setVisibility(R.id.video_history_tittle, View.GONE);
                    holder.setVisibility(R.id.video_history_more, View.GONE);
                    holder.setVisibility(R.id.item_iv, View.VISIBLE);
                    holder.setVisibility(R.id.tittle_tv, View.VISIBLE);
                    holder.setText(R.id.tittle_tv, videoBean.getName());
                    holder.loadSizedImage(R.id.item_iv, context, baseUrl + fileUrl);
                    showingHistory = false;
                } else {
                    VideoHisBean videoHis = (VideoHisBean) items.get(position - 1);
                    holder.setVisibility(R.id.video_hot, View.GONE);
                    holder.setVisibility(R.id.video_hot, View.GONE);
                    holder.setVisibility(R.id.tittle_tv, View.GONE);
                    holder.setVisibility(R.id.item_iv, View.VISIBLE);
                    holder.setVisibility(R.id.video_history, View.VISIBLE);
                    holder.setVisibility(R.id.video_history_more, View.VISIBLE);
                    holder.setVisibility(R.id.video_history_tittle, View.VISIBLE);
                    // The history title shows the entry's episode number, and its cover uses the
                    // padded style instead of the sized one.
                    holder.setText(R.id.video_history_tittle, "继续观看 第" + videoHis.getSetsNo() + "集");
                    holder.loadPaddedImage(context, R.id.item_iv, videoHis.getCover());
                    showingHistory = true;
                }
            } else {
                // Slots from 3 on are cast to VideoBean unchecked.
                VideoBean videoBean = (VideoBean) items.get(position - 1);
                pics = videoBean.getPics();
                baseUrl = pics.getUrl();
                fileUrl = pics.getDef();
                //设置排在前面的为热门
                if (!showingHistory && position <= hotCount + 1) {
                    holder.setVisibility(R.id.video_hot, View.VISIBLE);
                } else if (showingHistory && position <= hotCount + 2) {
                    holder.setVisibility(R.id.video_hot, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.video_hot, View.GONE);
                }

                holder.setVisibility(R.id.video_history, View.GONE);
                holder.setVisibility(R.id.video_history_tittle, View.GONE);
                holder.setVisibility(R.id.video_history_more, View.GONE);
                holder.setVisibility(R.id.item_iv, View.VISIBLE);
                holder.setVisibility(R.id.tittle_tv, View.VISIBLE);
                holder.setText(R.id.tittle_tv, videoBean.getName());
                holder.loadSizedImage(R.id.item_iv, context, baseUrl + fileUrl);
            }

            // Every item slot gets the shared background sized from the screen height, replacing
            // any header background left on a reused holder.
            holder.setSizedBackground(R.id.rl_bg, ViewBackgroundUtil.getBackgroundDrawable(context), context);

            // 通过设置点击事件，进入详情界面
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && position > 0) {
                        listener.onItemClick(holder.itemView, position - 1);
                    }
                }
            });

            // 更多按钮的监听
            holder.itemView.findViewById(R.id.video_history_more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (moreClickListener != null) {
                        moreClickListener.onMoreClick(view);
                    }
                }
            });
        }
    }

    class ChildViewHolder extends BaseViewHolderWaterFall {

        public ChildViewHolder(View view) {
            super(view);
        }

        /**
         * Sets the scale type of the ImageView with the given id and returns the holder for
         * chaining.
         */
        public VideoWaterfallAdapter.ChildViewHolder setScaleType2(int viewId, ImageView.ScaleType scaleType) {
            ((ImageView) getView(viewId)).setScaleType(scaleType);
            return this;
        }

        private VideoWaterfallAdapter.ChildViewHolder setSizedBackground(int viewId, Drawable d, Context context) {
            View view = getView(viewId);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Height is the screen height minus 64dp and 32dp, halved; width is that times 19/13
            // with the division first, so it truncates. On a screen 1080px high where 1dp is 3px:
            // (1080 - 192 - 96) / 2 = 396, 396 / 13 = 30, width 570.
            int picWidth = ((dm.heightPixels - DensityUtils.dpToPx(context, 64))
                    - DensityUtils.dpToPx(context, 32)) / 2;
            int background_width = picWidth / 13 * 19;

            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = background_width;
            params.height = picWidth;
            view.setLayoutParams(params);

            ViewBackgroundUtil.setBackground(view, d);
            return this;
        }


        private VideoWaterfallAdapter.ChildViewHolder loadSizedImage(int viewId, Context context, String url) {
            ImageView imageView = (ImageView) getView(viewId);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Same base as setSizedBackground but taking off three 10dp gaps; the cover is then
            // 14dp narrower than the background and 16:9. On a 1080px screen at 3px per dp: (1080
            // - 192 - 90) / 2 = 399, width 399 / 13 * 19 = 570, minus 42 gives 528, height 528 /
            // 16 * 9 = 297.
            int picWidth = ((dm.heightPixels - DensityUtils.dpToPx(context, 64))
                    - 3 * DensityUtils.dpToPx(context, 10)) / 2;
            //因为背景图宽高比是19:13
            int background_width = picWidth / 13 * 19;
            //背景图离左右都有7dp边距
            int inner_pic_width = background_width - DensityUtils.dpToPx
                    (context, 14);
            //因为图片宽高比是16:9
            int inner_pic_height = inner_pic_width / 16 * 9;

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = inner_pic_width;
            params.height = inner_pic_height;
            // Shows a placeholder while loading and rounds corners by 22px; the bitmap pool is
            // taken from the adapter's context.
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.placeholder_bitmap)
                    .bitmapTransform(new RoundedCornersTransformation(Glide.get(VideoWaterfallAdapter.this.context).getBitmapPool(), 22, 0))
                    .into(imageView);
            return this;
        }

        /*
        从历史记录中，显示的跟别的封面图风格不同，让封面图填充padding
         */
        private VideoWaterfallAdapter.ChildViewHolder loadPaddedImage(Context context, int viewId, String url) {

            ImageView imageView = (ImageView) getView(viewId);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            // Starts from the background height, takes off twice the 2dp shadow, then applies
            // 19:13; on a 1080px screen at 3px per dp: 396 - 12 = 384, width 384 / 13 * 19 = 551,
            // and the 6px bottom padding leaves the shadow strip below the image.
            int picWidth = ((dm.heightPixels - DensityUtils.dpToPx(context, 64))
                    - DensityUtils.dpToPx(context, 32)) / 2;
            int shadowHeight = 2;

            picWidth -= DensityUtils.dpToPx(context, 2f * shadowHeight);
            //因为背景图宽高比是19:13
            int background_width = picWidth / 13 * 19;

            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = background_width;
            params.height = picWidth;
            imageView.setPadding(0, 0, 0, DensityUtils.dpToPx(context, shadowHeight));
            imageView.setLayoutParams(params);
            Glide.with(context)
                    .load(url)
                    .placeholder(R.drawable.placeholder_bitmap)
                    .bitmapTransform(new RoundedCornersTransformation(Glide.get(VideoWaterfallAdapter.this.context).getBitmapPool(), 22, 0))
                    .into(imageView);
            return this;
        }

        public VideoWaterfallAdapter.ChildViewHolder setSizedBackgroundResource(Context context, int viewId, int resId) {
            View view = getView(viewId);
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);

            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Fixed header size of 42.5dp wide and 125.5dp tall, independent of screen size.
            params.width = DensityUtils.dpToPx(context, 85f / 2);
            params.height = DensityUtils.dpToPx(context, 251f / 2);
            view.setLayoutParams(params);

            view.setBackgroundResource(resId);
            return this;
        }
    }

    /**
     * Sets the more-button listener; the item click listener is set through the base class.
     */
    public void setOnMoreClickListener(OnMoreClickListener listener) {
        // Only one listener is kept; a later call replaces it, and null makes the more button do
        // nothing.
        this.moreClickListener = listener;
    }

    public interface OnMoreClickListener {
        void onMoreClick(View view);
    }
}
