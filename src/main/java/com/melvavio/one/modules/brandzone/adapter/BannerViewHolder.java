/*
 * Wraps a banner view in a RecyclerView holder and passes it unchanged to the base class.
 */
package com.melvavio.one.modules.brandzone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;


public class BannerViewHolder extends RecyclerView.ViewHolder {

    public BannerViewHolder(View banner) {
        super(banner);
    }

}
