/*
 * Shows a list of PropertyBean items in a RecyclerView, each row a name and an image loaded with
 * rounded corners through Glide. onCreateViewHolder and onBindViewHolder hand off to
 * createItemViewHolder and bindItemViewHolder. The item list can be swapped later with setItems. A
 * click on a row reaches the registered ItemClickListener with the row position, product id and
 * item id.
 */
package com.melvavio.one.modules.personal.property.adapter;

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
import com.melvavio.one.modules.personal.property.bean.PropertyBean;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class PropertyAdapter extends RecyclerView.Adapter{
    private Context context;
    private List<PropertyBean> items;
    protected ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only source of holders for this
        // adapter.
        bindItemViewHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public PropertyAdapter(Context context, List<PropertyBean> items){
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and redraws every row; a null list is allowed and shows nothing.
     */
    public void setItems(List<PropertyBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_toy_chest, parent, false);
        return new ItemViewHolder(v);
    }

    public void bindItemViewHolder(final ItemViewHolder holder, final int position) {
        final PropertyBean item = items.get(position);

        holder.name.setText(item.getName() + "");
        // rounded corners, radius 30
        Glide.with(context).load(item.getPic())
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 30, 0))
                .into(holder.image);
        // Rows bound before setOnItemClickListener is called get no click handler until they are
        // bound again.
        if (holder.itemView != null && itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item's own id is passed as the propertyId argument.
                    itemClickListener.onItemClick(holder.itemView, position, item.getProductId(), item.getId());
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // Counting a null list as zero lets the adapter be created before any data has arrived.
        return items == null ? 0 : items.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView name;
        private final ImageView image;

        public ItemViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.toy_chest_name);
            image = (ImageView)itemView.findViewById(R.id.toy_chest_image);
        }
    }

    public interface ItemClickListener{
        public void onItemClick(View v, int pos, int productId,int propertyId);
    }
    public void setOnItemClickListener(ItemClickListener l){
        itemClickListener = l;
    }
}
