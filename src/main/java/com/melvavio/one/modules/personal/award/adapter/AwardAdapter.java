/*
 * Shows a user's prize records in a RecyclerView, turning each AwardBean into one cell with its
 * picture, date and name, styled by the prize's status. The list is held by reference and replaced
 * through setItems, which redraws every cell, and a null list simply shows nothing. Holders come
 * only from inflateViewHolder, so onBindViewHolder can cast every holder to AwardViewHolder. For
 * statuses 0 and 1 the cell's button opens SelectAdressActivity with the prize name and picture,
 * while any other status leaves the button inert.
 */
package com.melvavio.one.modules.personal.award.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.Utils.TimeUtils;
import com.melvavio.one.modules.personal.account.view.SelectAdressActivity;
import com.melvavio.one.modules.personal.award.bean.AwardBean;

import java.util.List;

/**
 * 玩具奖励适配器
 */

public class AwardAdapter extends RecyclerView.Adapter {

    /**
     * Used for Glide loads, colour lookups and starting the address screen.
     */
    private Context context;
    private List<AwardBean> items;

    public AwardAdapter(Context context, List<AwardBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Swaps in the new list without copying it. notifyDataSetChanged rebinds all visible cells
     * because no diff is computed.
     */
    public void setItems(List<AwardBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. AwardFragment builds the adapter that way before any data
        // arrives.
        return null != items ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because inflateViewHolder is the only place holders are created, whatever
        // viewType is.
        bindViewHolder((AwardViewHolder) holder, position);
    }

    public AwardViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_already_prize, parent, false);
        return new AwardViewHolder(view);
    }

    public void bindViewHolder(AwardViewHolder holder, int position) {
        // position indexes straight into items, so the list must not change size between
        // getItemCount and this call without a notify.
        final AwardBean award = items.get(position);
        // 设置图片
        Glide.with(context).load(award.getPic()).into(holder.toyImage);
        // 设置时间
        holder.dateText.setText(TimeUtils.formatDate(award.getLuckyDate()));
        // 设置名称
        holder.nameText.setText(award.getName());

        // 设置动态背景（0：未提交地址，1：已提交地址，其他：已发货）
        if (award.getStatus() == 0) {
            // Every status branch sets the same six properties: layout background, button text,
            // button colour, button background, time colour and date colour. Because of that, a
            // recycled cell never keeps styling from the row it showed before.
            holder.prizeLayout.setBackgroundResource(R.drawable.prize_all_bg);
            holder.actionButton.setText(R.string.convert_prize);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.already_receive_btn));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.receive_time));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.receive_time));
            holder.actionButton.setBackgroundResource(R.drawable.receive_prize_btn_bg);

        } else if (award.getStatus() == 1) {
            holder.actionButton.setText(R.string.modify_address);
            holder.actionButton.setBackgroundResource(R.drawable.already_send_prize);
            holder.prizeLayout.setBackgroundResource(R.drawable.chest_lly_bg);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.already_already_send));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.already_time));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.already_time));
        } else {
            holder.actionButton.setText(R.string.already_send_goods);
            holder.actionButton.setBackgroundResource(R.drawable.already_send_prize);
            holder.prizeLayout.setBackgroundResource(R.drawable.chest_lly_bg);
            holder.actionButton.setTextColor(context.getResources().getColor(R.color.already_already_send));
            holder.timeText.setTextColor(context.getResources().getColor(R.color.already_time));
            holder.dateText.setTextColor(context.getResources().getColor(R.color.already_time));
        }

        // A new listener replaces the old one on every bind, so it always captures the award for
        // this position.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read again at click time from the captured bean. Status 2, or any
                // other value, makes the click do nothing.
                if (award.getStatus() == 0 || award.getStatus() == 1) {
                    Intent intent = new Intent(context, SelectAdressActivity.class);
                    // The fixed value 100 under modify_address is passed as-is.
                    // SelectAdressActivity decides what it means.
                    intent.putExtra("modify_address", 100);
                    intent.putExtra("toy_name", award.getName());
                    intent.putExtra("toy_url", award.getPic());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Looks up the item's views once, when the cell is inflated, so binding needs no findViewById
     * calls.
     */
    class AwardViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout prizeLayout;
        private final TextView nameText;
        private final TextView actionButton;
        private final TextView timeText;
        private final TextView dateText;
        private final ImageView toyImage;

        public AwardViewHolder(View itemView) {
            super(itemView);
            this.prizeLayout = (LinearLayout) itemView.findViewById(R.id.prize_lly);
            this.toyImage = (ImageView) itemView.findViewById(R.id.toy_chest_image);
            this.dateText = (TextView) itemView.findViewById(R.id.prize_data);
            this.timeText = (TextView) itemView.findViewById(R.id.prize_time);
            this.nameText = (TextView) itemView.findViewById(R.id.toy_chest_name);
            // The action button is a plain TextView, which is why its text, colour and background
            // are set on it directly.
            this.actionButton = (TextView) itemView.findViewById(R.id.receive_prize);
        }
    }
}
