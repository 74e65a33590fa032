/*
 * Shows played games in a RecyclerView, inflating each row from item_layout_prize.
 * onCreateViewHolder builds a GameViewHolder that caches the row's child views; onBindViewHolder
 * passes it to bindGameItem, which sets the name, the cover, an "打开" button and the row size
 * through applyItemStyle. The list arrives only through setGames, so the adapter shows no rows
 * until that is called.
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
import com.melvavio.one.modules.game.bean.GameBean;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * @Title: HistoryGameAdapter.java
 * @Package com.melvavio.one.modules.personal.history.adapter
 * @Description: 游戏历史记录列表适配器
 */
public class HistoryGameAdapter extends RecyclerView.Adapter {
    private Context context;
    protected OnItemClickListener itemClickListener;
    /**
     * Null until setGames is called, and getItemCount treats null as zero rows; the list is held
     * by reference.
     */
    private List<GameBean> games;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        GameViewHolder holder = (GameViewHolder) viewHolder;
        bindGameItem(holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createGameViewHolder(viewGroup, i);
    }

    public HistoryGameAdapter(Context context) {
        this.context = context;
    }

    public void setGames(List<GameBean> games) {
        this.games = games;
        notifyDataSetChanged();
    }

    public GameViewHolder createGameViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_prize, parent, false);
        return new GameViewHolder(v);
    }

    public void bindGameItem(GameViewHolder holder, final int position) {
        // 获取游戏的信息
        final GameBean gameHis = games.get(position);
        // The cover address is the pics url with the def part appended directly, with no
        // separator; getPics() must return non-null for every game in the list.
        String cover =gameHis.getPics().getUrl()+ gameHis.getPics().getDef();
        String name = gameHis.getName();
        // Same text treatment as the video rows: the prize block hidden, one line, at most 8 ems,
        // ellipsis at the end.
        holder.prizeLayout.setVisibility(View.GONE);
        holder.nameText.setSingleLine(true);
        holder.nameText.setMaxEms(8);
        holder.nameText.setEllipsize(TextUtils.TruncateAt.END);
        holder.nameText.setText(name);
        // Visibility and text are set on every bind because a recycled row keeps whatever state
        // its last bind left.
        holder.openButton.setVisibility(View.VISIBLE);
        holder.openButton.setText("打开");
        // Runs on every bind, so the window metrics are read and the layout params reset each time
        // a row is shown.
        applyItemStyle(holder.parentLayout);

        Glide.with(context).load(cover).placeholder(R.drawable.placeholder_bitmap).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 12, 0)).into(holder.prizeImage);

        // A new handler is attached on every bind and the listener field is read at click time, so
        // a listener set after binding still takes effect; the position passed is the one captured
        // at bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(v, position);
            }
        });
    }

    public void applyItemStyle(View itemView) {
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
        // Always the game background; there is no type switch here.
        itemView.setBackgroundResource(R.drawable.game_item_bg);
    }


    @Override
    public int getItemCount() {
        return games == null ? 0 : games.size();
    }

    /**
     * Same ids as HistoryViewHolder plus open_btn, which the layout must contain because
     * bindGameItem uses it without a null check.
     */
    class GameViewHolder extends RecyclerView.ViewHolder {
        private final ImageView prizeImage;
        private final TextView expText;
        private final TextView nameText;
        private final TextView playTimeText;
        private final LinearLayout prizeLayout;
        private final FrameLayout animatorLayout;
        private final LinearLayout parentLayout;
        private final TextView openButton;

        public GameViewHolder(View itemView) {
            super(itemView);
            prizeImage = (ImageView) itemView.findViewById(R.id.prize_image);
            expText = (TextView) itemView.findViewById(R.id.prize_exp);
            nameText = (TextView) itemView.findViewById(R.id.animator_name);
            playTimeText = (TextView) itemView.findViewById(R.id.play_time);
            prizeLayout = (LinearLayout) itemView.findViewById(R.id.prize_lly);
            animatorLayout = (FrameLayout) itemView.findViewById(R.id.animator_lly);
            parentLayout = (LinearLayout) itemView.findViewById(R.id.history_parent_layout);
            openButton = (TextView) itemView.findViewById(R.id.open_btn);
        }
    }


    public void setItemClickListener(HistoryGameAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * interface of item click listener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
