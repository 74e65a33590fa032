/*
 * A RecyclerView adapter that draws one image cell per toy in the given list. The list is kept by
 * reference and replaced through setData, which refreshes every cell. Each bind loads the picture
 * with Glide behind a placeholder and sets the cell's alpha from isOwned.
 */
package com.melvavio.one.modules.brandzone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;
import com.melvavio.one.modules.brandzone.bean.ToyFunctionDataBean;

import java.util.List;

/**
 * 分享图上的图鉴: one cell per toy, faded when the user does not own it.
 */
public class SharedPokedexAdapter extends RecyclerView.Adapter<SharedPokedexAdapter.PokedexViewHolder> {
    private final Context context;
    private List<ToyFunctionDataBean.ToyFunctionList> toys;

    public SharedPokedexAdapter(Context context, List<ToyFunctionDataBean.ToyFunctionList> toys) {
        this.context = context;
        // The list is not copied; changes made to it from outside appear only after a notify call.
        this.toys = toys;
    }

    public void setData(List<ToyFunctionDataBean.ToyFunctionList> toys) {
        // The whole set is redrawn, and passing null shows no cells.
        this.toys = toys;
        notifyDataSetChanged();
    }

    @Override
    public PokedexViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_share_pokedex, parent, false);
        return new PokedexViewHolder(root);
    }

    @Override
    public void onBindViewHolder(PokedexViewHolder holder, int position) {
        ToyFunctionDataBean.ToyFunctionList toy = toys.get(position);
        Glide.with(context).load(toy.getPic()).placeholder(R.drawable.game_toy_placeholder).into(holder.image);
        // Alpha is set on every bind because recycled holders keep the previous toy's alpha.
        holder.image.setAlpha(toy.isOwned() ? 1f : 0.3f);
    }

    @Override
    public int getItemCount() {
        return toys == null ? 0 : toys.size();
    }

    class PokedexViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public PokedexViewHolder(View itemView) {
            super(itemView);
            // The cast assumes R.id.share_item_image in item_share_pokedex is an ImageView.
            image = (ImageView) itemView.findViewById(R.id.share_item_image);
        }
    }
}
