/*
 * Binds a list of episode beans to rows showing a rounded cover, title, episode number badge and a
 * playing marker. selectedPosition is shared between binding and the click handler: the row at
 * that position shows the marker, and a click moves the selection, rebinds the old row and reports
 * the episode's play order and URL to the listener. setItems replaces the list and refreshes all
 * rows, and a null list shows no rows.
 */
package com.melvavio.one.modules.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.modules.video.bean.VideoDetailBean;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 把item布局转成view，并且向里面适配数据
 */

public class VideoDetailsRVAdapter extends RecyclerView.Adapter {
    private Context context;
    // 数据源列表
    private List<VideoDetailBean> items;
    // item的点击事件
    protected OnItemClickListener itemClickListener;
    /**
     * Adapter position of the row showing the playing marker, starting at the first row; setting
     * it does not refresh any row by itself.
     */
    private int selectedPosition = 0;

    // 自定义item点击事件的接口
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, int playOrder, String playUrl);
    }


    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    // 对列表字段进行get/set操作
    public List<VideoDetailBean> getItems() {
        // Returns the list object the adapter renders from, so edits to it appear only after a
        // notify call.
        return items;
    }

    public void setItems(List<VideoDetailBean> items) {
        this.items = items;
        notifyDataSetChanged();// 刷新列表
    }

    // 构造方法传过来context
    public VideoDetailsRVAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rv_videodetail, parent, false);
        return new VideoDetailsHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final VideoDetailBean detail = items.get(position);
        String baseUrl = detail.getPics().getUrl();
        String fileUrl = detail.getPics().getDef();
        int subscriptIndex = items.get(position).getPlayOrder();

        ((VideoDetailsHolder) holder).indexView.setText(subscriptIndex + "");
        // The badge text shrinks as the number grows: play order 7 gets 6dp, 42 gets 5dp, 512 gets
        // 3dp, and 1000 or more gets 2dp, each passed through DensityUtils.dpToPx; negative values
        // fall in the first branch.
        if (subscriptIndex < 10) {
            ((VideoDetailsHolder) holder).indexView.setTextSize(DensityUtils
                    .dpToPx(context, 6f));
        } else if (subscriptIndex > 9 && subscriptIndex < 100) {
            ((VideoDetailsHolder) holder).indexView.setTextSize(DensityUtils
                    .dpToPx(context, 5f));
        } else if (subscriptIndex > 99 && subscriptIndex < 1000) {
            ((VideoDetailsHolder) holder).indexView.setTextSize(DensityUtils
                    .dpToPx(context, 3f));
        } else {
            ((VideoDetailsHolder) holder).indexView.setTextSize(DensityUtils
                    .dpToPx(context, 2f));
        }

        // The cover URL is the pics base URL joined directly to its def path, with corners rounded
        // by a 6dp radius converted to pixels and no margin.
        Glide.with(context)
                .load(baseUrl + fileUrl).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), DensityUtils
                .dpToPx(context, 6f), 0))
                .into(((VideoDetailsHolder) holder).coverView);

        ((VideoDetailsHolder) holder).titleView.setText(detail.getName());
        ((VideoDetailsHolder) holder).playingIcon.setVisibility(View.GONE);

        // The marker was hidden just above because holders are reused; only the row matching
        // selectedPosition turns it back on.
        if (position == selectedPosition) {
            ((VideoDetailsHolder) holder).playingIcon.setVisibility(View.VISIBLE);
        }

        final View itemView = holder.itemView;
        // The click handler is attached only if a listener was set before this row was bound.
        if (itemClickListener != null && itemView != null) {
            // 点击
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // notifyItemChanged queues a rebind of the previously selected row; by the
                    // time that rebind runs selectedPosition already holds the new position, so
                    // the old row binds with its marker hidden while this row shows it at once.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = position;
                    ((VideoDetailsHolder) holder).playingIcon.setVisibility(View.VISIBLE);
                    // position is the adapter position captured at bind time.
                    itemClickListener.onItemClick(itemView, position, detail.getPlayOrder(), detail.getPlayUrl());
                }
            });
        }
    }

    // item 的 ViewHolder，持有封面、标题、集数和播放标记控件
    public class VideoDetailsHolder extends RecyclerView.ViewHolder {
        // 布局文件中imageView控件对象
        public ImageView coverView;
        // 布局文件中textView控件对象
        public TextView titleView;
        // 显示当前影视序列
        TextView indexView;
        //正在播放icon
        ImageView playingIcon;

        public VideoDetailsHolder(View view) {
            super(view);
            // 通过ID获取控件对象
            coverView = (ImageView) view.findViewById(R.id.video_details_iv);
            // 同上
            titleView = (TextView) view.findViewById(R.id.video_details_tv);
            // 同上
            indexView = (TextView) view.findViewById(R.id.subscript_video);
            // 同上
            playingIcon = (ImageView) view.findViewById(R.id.video_playing);
        }
    }

    // 获取数据源中字段的个数
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    //定义点击监听对象
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
