/*
 * Shows history entries from a list of HisBean objects in a RecyclerView, inflating every row from
 * the layout id given to the constructor. onCreateViewHolder inflates the row and caches its child
 * views in HistoryViewHolder; onBindViewHolder hands that holder to bindItem, which fills it
 * according to the type chosen at construction. applyItemStyle sizes each row to a third of the
 * usable screen width and sets its background. The item list and the click listener live in fields
 * that are read during each bind, so both should be set before rows are bound.
 */
package com.melvavio.one.modules.personal.history.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.modules.personal.history.bean.HisBean;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @Title: HistoryAdapter.java
 * @Package com.melvavio.one.modules.personal.history.adapter
 * @Description: 历史记录列表适配器
 */
public class HistoryAdapter extends RecyclerView.Adapter {
    /**
     * Background selectors for applyItemStyle only; they are separate from the type field, whose
     * value picks the branch in bindItem.
     */
    private static final int TYPE_VIDEO = 888;
    private static final int TYPE_GAME = 999;
    /**
     * Only the value 2 has a branch in bindItem; any other value leaves the inflated views exactly
     * as the layout defines them.
     */
    private int type;
    private Context context;
    protected HistoryAdapter.OnItemClickListener itemClickListener;
    /**
     * Held by reference, not copied; null counts as zero rows in getItemCount.
     */
    private List<? extends HisBean> items;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        HistoryAdapter.HistoryViewHolder holder = (HistoryAdapter.HistoryViewHolder) viewHolder;
        bindItem(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * Layout resource inflated for every row; it must contain the ids looked up in
     * HistoryViewHolder that bindItem uses.
     */
    int layoutId;

    public HistoryAdapter(Context context, List<? extends HisBean> items, int layoutId, int type) {
        this.context = context;
        this.type = type;
        this.layoutId = layoutId;
        this.items = items;
    }

    /**
     * Both setters replace the list and redraw every row; setItems accepts only List<HisBean>,
     * while updateItems also takes lists of subclasses.
     */
    public void setItems(List<HisBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void updateItems(List<? extends HisBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public HistoryAdapter.HistoryViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new HistoryViewHolder(v);
    }

    public void bindItem(final HistoryAdapter.HistoryViewHolder holder, final int position) {
        // 获取动漫的信息
        final HisBean historyBean;
        // The list is read directly, so changing its contents without calling a setter leaves
        // getItemCount and the data out of step, and a position past the end throws.
        historyBean = items.get(position);

        switch (type) {
            case 2:
                // Hides the prize block and trims the name to one line of at most 8 ems with a
                // trailing ellipsis, then loads the cover with a placeholder and 12-pixel rounded
                // corners with margin 0.
                applyItemStyle(holder.parentLayout, TYPE_VIDEO);
                holder.prizeLayout.setVisibility(View.GONE);
                holder.nameText.setSingleLine(true);
                holder.nameText.setMaxEms(8);
                holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
                holder.nameText.setText(historyBean.getName());
                Glide.with(context).load(historyBean.getCover()).placeholder(R.drawable.placeholder_bitmap).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 12, 0)).into(holder.prizeImage);

                break;
        }

        // The listener is read at bind time, so a row bound before setItemClickListener was called
        // gets no click handler until it is bound again; the reported position is the one captured
        // here.
        if (holder.itemView != null && itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    public void applyItemStyle(View itemView, int type) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        //计算尺寸,间距为右10左10,两图之间的间距为5,根据屏幕(手机)宽度来算,每行显示3个。这里来计算每个预览框的大小.
        int imageW = (screenWidth - DensityUtils.dpToPx(context, 10F) * 2 - DensityUtils.dpToPx(context, 5F) * 3 * 2 - DensityUtils.dpToPx(context, 2F) * 3 * 2) / 3;
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = imageW;
        lp.height = (int) (imageW / 16F * 11.3);
        itemView.setLayoutParams(lp);
        // Any other type value keeps the row's current background.
        if (type == TYPE_VIDEO) {
            itemView.setBackgroundResource(R.drawable.video_item_bg);
        } else if (type == TYPE_GAME) {
            itemView.setBackgroundResource(R.drawable.game_item_bg);
        }

    }


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the child views once per inflated row so bindItem can reuse them; an id missing
     * from the layout leaves its field null.
     */
    class HistoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView prizeImage;
        private final TextView expText;
        private final TextView nameText;
        private final TextView playTimeText;
        private final LinearLayout prizeLayout;
        private final FrameLayout animatorLayout;
        private final LinearLayout parentLayout;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            prizeImage = (ImageView) itemView.findViewById(R.id.prize_image);
            expText = (TextView) itemView.findViewById(R.id.prize_exp);
            nameText = (TextView) itemView.findViewById(R.id.animator_name);
            playTimeText = (TextView) itemView.findViewById(R.id.play_time);
            prizeLayout = (LinearLayout) itemView.findViewById(R.id.prize_lly);
            animatorLayout = (FrameLayout) itemView.findViewById(R.id.animator_lly);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.history_parent_layout);
        }
    }

    /**
     * Takes effect only for rows bound after this call; see bindItem.
     */
    public void setItemClickListener(HistoryAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * interface of item click listener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
