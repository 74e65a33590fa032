/*
 * Shows one cell per toy from a list kept by reference. Cell height depends on mode, and each
 * picture loads through Glide. selectedPosition drives the selected state of the cells. The
 * constructor sets it from propertyId, and a click moves it, redraws all cells and then tells the
 * listener. Toys the user does not own are drawn at alpha 0.4.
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
import com.melvavio.one.Utils.DensityUtils;
import com.melvavio.one.modules.brandzone.bean.ToyFunctionDataBean;

import java.util.List;

/**
 * 玩具图鉴的玩具格子. Toys the user does not own are shown faded; the picked toy is marked.
 */
public class ToyFunctionAdapter extends RecyclerView.Adapter<ToyFunctionAdapter.ToyViewHolder> {
    /**
     * mode 1: many toys in 4 columns, small cells; mode 2: up to 6 toys in 3 columns, big cells.
     */
    private final int mode;
    private final Context context;
    private final List<ToyFunctionDataBean.ToyFunctionList> toys;
    /**
     * selectedPosition is an index into toys. It is never checked against the list size, so it
     * must stay valid if the list shrinks.
     */
    private int selectedPosition = 0;
    private ItemClickListener itemClickListener;

    /**
     * @param propertyId the toy with this property id is marked first; otherwise the first toy
     */
    public ToyFunctionAdapter(Context context, List<ToyFunctionDataBean.ToyFunctionList> toys, int propertyId, int mode) {
        this.context = context;
        this.toys = toys;
        this.mode = mode;
        // The first toy with a matching property id wins. If none matches, or the list is null,
        // position 0 stays selected.
        if (toys != null) {
            for (int i = 0; i < toys.size(); i++) {
                if (toys.get(i).getPropertyId() == propertyId) {
                    selectedPosition = i;
                    break;
                }
            }
        }
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ToyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(context).inflate(R.layout.item_toy_function, parent, false);
        ViewGroup.LayoutParams params = root.getLayoutParams();
        // Only mode 2 gets 110 dp cells; every other value, mode 1 included, gets 80 dp. Layout
        // params are not null here because the view was inflated against parent.
        params.height = DensityUtils.dpToPx(context, mode == 2 ? 110 : 80);
        root.setLayoutParams(params);
        return new ToyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final ToyViewHolder holder, int position) {
        ToyFunctionDataBean.ToyFunctionList toy = toys.get(position);
        Glide.with(context).load(toy.getPic()).placeholder(R.drawable.game_toy_placeholder).into(holder.image);
        holder.image.setAlpha(toy.isOwned() ? 1f : 0.4f);
        // The mark is shown through the view's selected state, which the item layout's selector
        // drawables read.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind time, because
                // the holder may have moved since. During a removal it is NO_POSITION and the
                // click is ignored.
                int clicked = holder.getAdapterPosition();
                if (clicked == RecyclerView.NO_POSITION) {
                    return;
                }
                selectedPosition = clicked;
                // A full refresh is used so that the previously selected cell loses its mark as
                // well.
                notifyDataSetChanged();
                if (itemClickListener != null) {
                    // The listener runs after the refresh and gets the toy at the clicked
                    // position.
                    itemClickListener.onItemClick(v, clicked, toys.get(clicked));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no cells.
        return toys == null ? 0 : toys.size();
    }

    class ToyViewHolder extends RecyclerView.ViewHolder {
        private final ImageView image;

        public ToyViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.toy_item_image);
        }
    }

    public interface ItemClickListener {
        void onItemClick(View view, int position, ToyFunctionDataBean.ToyFunctionList data);
    }
}
