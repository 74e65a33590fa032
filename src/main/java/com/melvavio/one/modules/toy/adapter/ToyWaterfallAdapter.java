/*
 * Displays toys in a RecyclerView with one header cell in front of the list items. getItemCount
 * adds one for the header, and bindItem shifts every later position down by one to index items, so
 * adapter position 1 shows items[0]. Each toy cell gets a background sized from the screen height,
 * a square Glide image with rounded corners, and a hot badge for the first hotCount items. It also
 * gets a purchase button that logs analytics and opens the toy's purchase URL. Every position uses
 * the same holder built from adapter_child_toy, so bindItem resets visibility and click state in
 * both the header and toy branches.
 */
package com.melvavio.one.modules.toy.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.Utils.PreferenceStore;
import com.melvavio.one.Utils.SystemUtils;
import com.melvavio.one.base.adapter.BaseRecyclerViewWaterfallAdapter;
import com.melvavio.one.base.adapter.BaseViewHolderWaterFall;
import com.melvavio.one.base.ui.ViewBackgroundUtil;
import com.melvavio.one.modules.toy.bean.ToyBean;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 玩具适配器
 */

public class ToyWaterfallAdapter extends BaseRecyclerViewWaterfallAdapter<ToyBean> {

    public ToyWaterfallAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemCount() {
        // A null list gives 0, so not even the header shows; an empty list gives 1, the header
        // alone; five toys give 6.
        return items == null ? 0 : items.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns an ItemViewHolder for every viewType.
        bindItem((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        final View view = LayoutInflater.from(context).inflate(R.layout.adapter_child_toy, parent, false);
        return new ItemViewHolder(view);
    }

    public void bindItem(final ItemViewHolder holder, final int position) {
        // 第0项为头部
        if (position == 0) {
            // The header reuses the toy layout at a fixed size and hides the image, badge and
            // purchase button.
            holder.setHeaderBackground(context, R.id.rl_bg, R.drawable.toy_new_header);
            holder.setVisibility(R.id.toy_image, View.GONE);
            holder.setVisibility(R.id.toy_hot, View.GONE);
            holder.setVisibility(R.id.download_and_shop_btn, View.GONE);
            // A recycled holder must not keep the click of the item it showed before.
            holder.itemView.setOnClickListener(null);
            return;
        }

        // Positions 1 through hotCount show the hot badge.
        if (position <= hotCount) {
            holder.setVisibility(R.id.toy_hot, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.toy_hot, View.GONE);
        }

        // Made visible again because this holder may have shown the header, which hides these
        // views.
        holder.setVisibility(R.id.toy_image, View.VISIBLE);
        holder.setVisibility(R.id.download_and_shop_btn, View.VISIBLE);

        // position - 1 maps the adapter position onto items, skipping the header slot.
        final ToyBean toy = items.get(position - 1);
        ToyBean.PicsBean pic = toy.getPics();
        String url = pic.getUrl();
        // The image address passed to loadImage is url with def appended, exactly as the bean
        // supplies them.
        String def = pic.getDef();

        // setThumbnail and loadImage return the holder, which lets the calls chain; the empty
        // listener set at the end of the chain is replaced by the next statement, since a view
        // holds one click listener.
        holder.setThumbnail(R.id.rl_bg, ViewBackgroundUtil.createDefaultBackground(context), context)
                .loadImage(R.id.toy_image, context, url + def)
                .itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the data index, position - 1, so the receiver can index the same
                    // list the adapter shows.
                    listener.onItemClick(holder.itemView, position - 1);
                }
            }
        });
        bindPurchaseButton((Button) holder.getView(R.id.download_and_shop_btn), toy);
    }

    private void bindPurchaseButton(Button button, final ToyBean toy) {
        // The URL is read once at bind time and captured by the listener.
        final String url = toy.getPurchaseUrl();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> map = new HashMap<>();
                map.put("type", toy.getName());
                MobclickAgent.onEvent(context, "AllUserToyBuyId", map);
                // The first_install flag chooses between the new-user and old-user events; the
                // all-user event above is sent either way.
                if (PreferenceStore.getInstance(context).getBoolean("first_install", false)) {
                    MobclickAgent.onEvent(context, "NewUserToyListBuyId", map);
                    MobclickAgent.onEvent(context, "NewUserToyBuyId", map);
                } else {
                    MobclickAgent.onEvent(context, "OldUserToyListBuyId", map);
                }

                // The browser intent below is used for non-http(s) URLs, and also for http(s) URLs
                // when the package checked here is not installed.
                if (SystemUtils.getInstance().isAppInstalled(context, "com.taobao.taobao") && (url.startsWith("http:") || url.startsWith("https:"))) {
                    SystemUtils.getInstance().openLink(context, url);
                } else {
                    // If no activity can handle the intent, startActivity throws, and the catch
                    // turns the tap into a no-op instead of a crash.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);

                    try {

                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    class ItemViewHolder extends BaseViewHolderWaterFall {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        private ItemViewHolder loadImage(@IdRes int id, Context context, String imageUrl) {
            ImageView toyImage = (ImageView) getView(id);

            int screenHeight = DensityUtils.getScreenMetrics(ToyWaterfallAdapter.this.context).heightPixels;
            // Half of the screen height after subtracting 64 dp and three 12 dp gaps. At 1920 px
            // and 3 px per dp this is (1920 - 192 - 108) / 2 = 810.
            int width = (screenHeight - DensityUtils.dpToPx(context, 64.0f) - DensityUtils.dpToPx(context, 12.0f) * 3) / 2;
            // Continuing the example, (int) (810 * 0.7923077) = 641, minus 24 px gives 617, which
            // is used for both sides of a square image.
            int imageWidth = (int) (width * 0.7923077f) - DensityUtils.dpToPx(context, 8.0f);
            ViewGroup.LayoutParams layoutParams = toyImage.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageWidth;
            toyImage.setLayoutParams(layoutParams);
            Glide.with(context)
                    .load(imageUrl)
                    .placeholder(R.drawable.game_toy_placeholder)
                    .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 12, 0)).into(toyImage);
            return this;
        }

        private ItemViewHolder setThumbnail(@IdRes int resourceId, Drawable drawable, Context context) {
            View view = getView(resourceId);

            int screenHeight = DensityUtils.getScreenMetrics(ToyWaterfallAdapter.this.context).heightPixels;
            // Same base value as loadImage, so the cell and its image scale together; 810 in the
            // 1920 px example.
            int height = (screenHeight - DensityUtils.dpToPx(context, 64.0f) - DensityUtils.dpToPx(context, 12.0f) * 3) / 2;
            // In the example, (int) (810 * 0.8384615) gives a width of 679 for an 810 high cell.
            int width = (int) (height * 0.8384615f);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;

            view.setLayoutParams(layoutParams);

            ViewBackgroundUtil.setBackground(view, drawable);
            return this;
        }

        /**
         * Fixed header size of 42.5 dp by 125.5 dp, with backgroundRes as its background.
         */
        private ItemViewHolder setHeaderBackground(Context context, @IdRes int id, int backgroundRes) {
            View view = getView(id);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The fixed size also overwrites the screen-based size a recycled toy cell left on
            // this view.
            params.width = DensityUtils.dpToPx(context, 42.5f);
            params.height = DensityUtils.dpToPx(context, 125.5f);
            view.setLayoutParams(params);
            view.setBackgroundResource(backgroundRes);
            return this;
        }
    }
}
