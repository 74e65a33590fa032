/*
 * Binds a list of related-content entries to cards in a RecyclerView, sizing each card from the
 * screen height and the entry's type. setContentList stores the list and refreshes the view, and
 * getItemCount reports zero until it is called. Every holder uses the same item layout.
 * bindItemViewHolder sets size, background, badge and button visibility by type (1, 3, 4 or 5),
 * loads the picture with Glide and wires the clicks. Item and action clicks reach only listeners
 * set before the holder was bound, while the toy button always logs analytics and opens the
 * purchase link from the entry's cmd.
 */
package com.melvavio.one.modules.brandzone.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.base.ui.ViewBackgroundUtil;
import com.melvavio.one.modules.brandzone.bean.BrandZoneInfosBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 品牌专区楼层详情的RecycleView Adapter
 */

public class BrandZoneDetailRecyclerViewAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<BrandZoneInfosBean.RelateContentBean> contentList;

    /**
     * These listeners are read at bind time, so a listener set later reaches a holder only after
     * that holder is bound again.
     */
    private OnItemClickListener itemClickListener;
    private OnActionClickListener actionClickListener;
    private OnFooterClickListener footerClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used, so every position gets the same layout and holder class.
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders are made.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    public BrandZoneDetailRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public void setContentList(List<BrandZoneInfosBean.RelateContentBean> list) {
        // The caller's list is kept by reference, so later edits to it show only after another
        // notify call.
        this.contentList = list;
        notifyDataSetChanged();
    }


    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.recycler_item_layout, parent, false);
        return new ItemViewHolder(root);
    }

    @Override
    public int getItemCount() {
        return this.contentList == null ? 0 : this.contentList.size();
    }


    public void bindItemViewHolder(final ItemViewHolder holder, final int position) {
        // position indexes contentList directly, so setContentList must have given a non-null list
        // covering it.
        BrandZoneInfosBean.RelateContentBean bean = contentList.get(position);
        final int type = bean.getType();
        final String text = bean.getName();
        final String cmd = bean.getCmd();
        final String imagePath = bean.getPic();


        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        ViewGroup.LayoutParams cardViewParams = holder.rootLayout.getLayoutParams();


        // Two cards stack in the screen height less 95dp. With a 1920 px screen and 95dp as 285
        // px, the height is (1920 - 285) / 2 = 817.
        int rootViewHeight = (DensityUtils.getDisplayMetrics(context).heightPixels - DensityUtils.dpToPx(context, 95f)) / 2;
        cardViewParams.height = rootViewHeight;
        // Types other than 1, 3, 4 and 5 change only the card height. Width, visibility,
        // background and badge stay as the recycled holder last had them.
        switch (type) {
            case 1:
                // Dividing before multiplying truncates early: 817 / 13 = 62, then 62 * 19 = 1178.
                // With 14dp as 42 px, the image is 1136 wide and 1136 / 16 * 9 = 71 * 9 = 639
                // high.
                cardViewParams.width = rootViewHeight / 13 * 19;
                layoutParams.width =( rootViewHeight / 13 * 19)-DensityUtils.dpToPx(context, 14f);
                layoutParams.height = layoutParams.width /16 * 9;
                holder.gameButton.setVisibility(View.GONE);
                holder.toyButton.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                ViewBackgroundUtil.setBackground(holder.rootLayout, ViewBackgroundUtil.getVideoBackground(context));
                holder.subscriptImage.setImageResource(R.drawable.subscript_video);
                break;
            case 3:
                layoutParams.width = (rootViewHeight / 13 * 19)-DensityUtils.dpToPx(context, 14f);
                layoutParams.height =layoutParams.width /16 * 9;
                cardViewParams.width = rootViewHeight / 13 * 19;
                holder.gameButton.setVisibility(View.VISIBLE);
                holder.toyButton.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                ViewBackgroundUtil.setBackground(holder.rootLayout, ViewBackgroundUtil.getGameBackground(context));
                holder.subscriptImage.setImageResource(R.drawable.subscript_game);
                break;
            case 4:
                // The toy card is about 0.84 times as wide as it is high. For 817 this gives
                // (int)(685.02 - 42) = 643 for a square image and 685 for the card.
                layoutParams.width =(int)(0.8384615f * rootViewHeight-DensityUtils.dpToPx(context, 14f));
                layoutParams.height = layoutParams.width;
                cardViewParams.width = (int) (rootViewHeight * 0.8384615f);
                holder.gameButton.setVisibility(View.GONE);
                holder.toyButton.setVisibility(View.VISIBLE);
                holder.titleText.setVisibility(View.GONE);
                ViewBackgroundUtil.setBackground(holder.rootLayout, ViewBackgroundUtil.getToyBackground(context));
                break;
            case 5:
                // Here the code multiplies before dividing: 817 * 25 / 14 = 1458 for the card, an
                // image 1416 wide, and 1416 * 22 / 49 = 635 high.
                layoutParams.width = (rootViewHeight * 25 / 14)-DensityUtils.dpToPx(context, 14f);
                layoutParams.height =layoutParams.width * 22 / 49;
                cardViewParams.width = rootViewHeight * 25 / 14;
                holder.gameButton.setVisibility(View.GONE);
                holder.toyButton.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.VISIBLE);
                ViewBackgroundUtil.setBackground(holder.rootLayout, ViewBackgroundUtil.getOperationBackground(context));
                holder.subscriptImage.setImageResource(R.drawable.subscript_operation);
                break;
        }


        // The params are set back on the views so the new sizes take effect in the next layout
        // pass.
        holder.imageView.setLayoutParams(layoutParams);
        holder.rootLayout.setLayoutParams(cardViewParams);
        holder.titleText.setText(text);
        // Type 5 rounds the corners by 8 instead of 20.
        if (type==5) {
            // The second number given to RoundedCornersTransformation is the margin, so the
            // rounding is applied right at the image edge.
            Glide.with(context).load(imagePath)
                    .placeholder(R.drawable.placeholder_bitmap).bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 8, 0)).into(holder.imageView);
        }else {
            Glide.with(context).load(imagePath)
                    .placeholder(R.drawable.placeholder_bitmap).bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 20, 0)).into(holder.imageView);
        }

        // cmd must be non-null here. "h5" is tested first, so a cmd containing both "h5" and "toy"
        // gets 打开.
        if (cmd.contains("h5")) {
            holder.gameButton.setText("打开");
        } else if (cmd.contains("toy")) {
            holder.gameButton.setText("购买");
        } else {
            holder.gameButton.setText("下载");
        }


        if (this.actionClickListener != null) {
            holder.gameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the listener gets the card's
                    // current position rather than the one from binding.
                    BrandZoneDetailRecyclerViewAdapter.this.actionClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        if (this.itemClickListener != null) {
            holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrandZoneDetailRecyclerViewAdapter.this.itemClickListener.onItemClick(v, holder.getLayoutPosition());
                    // Only type 5 cards log ClickCampaignId, with the entry name found at the
                    // position captured when the holder was bound.
                    if (type == 5) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("type", contentList.get(position).getName());
                        MobclickAgent.onEvent(context, "ClickCampaignId", map);
                    }
                }
            });
        }


        // The toy listener is set on every holder, whatever its type, but the button is visible
        // only for type 4.
        holder.toyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", text);
                MobclickAgent.onEvent(context, "AllUserToyBuyId", map);
                // When the first_install flag is absent it reads as false, so the user counts as
                // an old user.
                if (PreferenceStore.getInstance(context).getBoolean("first_install", false)) {
                    MobclickAgent.onEvent(context, "NewUserToyListBuyId", map);
                    MobclickAgent.onEvent(context, "NewUserToyBuyId", map);
                } else {
                    MobclickAgent.onEvent(context, "OldUserToyListBuyId", map);
                }


                // The shop link is the cmd's purchaseUrl query parameter; a cmd without one has
                // nothing to open.
                String purchaseUrl = Uri.parse(cmd).getQueryParameter("purchaseUrl");
                if (purchaseUrl == null) {
                    return;
                }

                // An http or https link opens through SystemUtils.openLink only when the package
                // named here is installed. Any other case falls back to a browsable VIEW intent.
                if (SystemUtils.getInstance().isAppInstalled(context, "com.taobao.taobao") && (purchaseUrl.startsWith("http:") || purchaseUrl.startsWith("https:"))) {
                    SystemUtils.getInstance().openLink(context, purchaseUrl);
                } else {
                    Uri uri = Uri.parse(purchaseUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    // If no activity can handle the URI, startActivity throws, the error is
                    // printed and the click does nothing further.
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Child views are looked up once per holder, and bindItemViewHolder reuses them on every bind.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rootLayout;
        ImageView imageView;
        ImageView subscriptImage;
        TextView titleText;
        Button gameButton;
        Button toyButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.root_rl);
            imageView = (ImageView) itemView.findViewById(R.id.image_iv);
            subscriptImage = (ImageView) itemView.findViewById(R.id.subscript_iv);
            titleText = (TextView) itemView.findViewById(R.id.title_tv);
            gameButton = (Button) itemView.findViewById(R.id.game_btn);
            toyButton = (Button) itemView.findViewById(R.id.toy_btn);
        }
    }


    public void setItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;
    }

    public void setActionClickListener(OnActionClickListener listener){
        this.actionClickListener=listener;
    }

    public void setFooterClickListener(OnFooterClickListener listener){
        this.footerClickListener=listener;
    }


    /**
     * The three listener interfaces share the same onItemClick signature. They differ only in
     * which setter takes them.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }

    public interface OnActionClickListener{
        void onItemClick(View view,int position);
    }

    public interface OnFooterClickListener{
        void onItemClick(View view,int position);
    }
}
