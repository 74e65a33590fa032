/*
 * Shows the awards of one lottery pool as RecyclerView rows. Each row has a picture loaded by
 * Glide and a caption. The list is held by reference and replaced through setAwards, which redraws
 * every row. A null list yields no rows.
 */
package com.melvavio.one.modules.operation.lottery.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.modules.operation.lottery.bean.OpAwardInfoBean;

import java.util.List;

public class LotteryAdapter extends RecyclerView.Adapter<LotteryAdapter.AwardViewHolder> {

    private List<OpAwardInfoBean> awards;
    private Context context = null;


    public LotteryAdapter(Context context, List<OpAwardInfoBean> awards) {
        this.context = context;
        this.awards = awards;
    }

    @Override
    public AwardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_view, parent, false);
        return new AwardViewHolder(root);
    }

    @Override
    public void onBindViewHolder(AwardViewHolder holder, int position) {
        OpAwardInfoBean bean = awards.get(position);

        // Glide.with is bound to the context passed to the constructor, not the row's parent
        // context.
        Glide.with(context).load(bean.getPic()).into(holder.image);
        // Award type 1 shows only the name. Any other type appends the amount, so name "Coins"
        // with amount 50 reads "Coins +50".
        if (bean.getAwardType() == 1) {
            holder.goodsName.setText(bean.getName());
        } else {
            holder.goodsName.setText(bean.getName() + " +" + bean.getAmount());
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps onBindViewHolder from reading a null list.
        return awards == null ? 0 : awards.size();
    }

    class AwardViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image;
        private final TextView goodsName;

        public AwardViewHolder(View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.item_image);
            goodsName = (TextView) itemView.findViewById(R.id.item_goods_name);
        }
    }

    /**
     * Swaps the list reference and rebinds all rows; passing null empties the view.
     */
    public void setAwards(List<OpAwardInfoBean> awards) {
        this.awards = awards;
        notifyDataSetChanged();
    }


}
