/*
 * Chainable view holder for waterfall lists: getView finds each child view once and caches it by
 * id, and the setters fill text, images, backgrounds and visibility through it before returning
 * the holder. It matches BaseViewHolder's basic setters but has no sizing loaders. It exposes its
 * cache as a public field, and its only Glide loader takes the context first.
 */
package com.melvavio.one.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.R;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * ViewHolder:BaseViewHolderWaterFall继承RecyclerView.ViewHolder
 */
public class BaseViewHolderWaterFall extends RecyclerView.ViewHolder {

    //存放控件的集合
    public SparseArray<View> views;


    /**
     * 构造方法
     *
     * @param itemView
     */
    public BaseViewHolderWaterFall(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    //获取当前条目的控件
    public <T extends View> T getView(int viewId) {
        // A cached null is indistinguishable from a miss, so ids absent from the item are searched
        // again on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: a mismatched target type throws ClassCastException at the call site.
        return (T) view;
    }

    //设置文本
    public BaseViewHolderWaterFall setText(int viewId, String msg) {
        TextView tv = getView(viewId);
        tv.setText(msg);
        return this;
    }

    public BaseViewHolderWaterFall setTextResource(int viewId, int resId) {
        TextView tv = getView(viewId);
        tv.setText(resId);
        return this;
    }

    public BaseViewHolderWaterFall setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public BaseViewHolderWaterFall setTextSize(int viewId, int textSize){
        TextView tv = getView(viewId);
        // The value is read as sp by TextView.setTextSize(float).
        tv.setTextSize(textSize);
        return this;
    }

    public BaseViewHolderWaterFall setImageResource(int viewId, int imageResId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolderWaterFall setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolderWaterFall setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolderWaterFall setBackgroundColor(int viewId, int color) {
        View iv = getView(viewId);
        iv.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolderWaterFall setBackgroundResource(int viewId, int resId) {
        View iv = getView(viewId);
        iv.setBackgroundResource(resId);
        return this;
    }
    public BaseViewHolderWaterFall setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false maps to GONE, not INVISIBLE; pass INVISIBLE through setVisibility.
        view.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }
    public  BaseViewHolderWaterFall setVisibility(int viewId,int visibility){
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }
    /**
     * Argument order is context, viewId, url, the reverse of BaseViewHolder.loadRoundedImage's
     * first two. The bitmap pool comes from the passed context rather than the application
     * context, and corner radius is 22 with no margin.
     */
    public BaseViewHolderWaterFall loadRoundedImage(Context context, int viewId,  String subUrl) {
        ImageView iv = getView(viewId);
        Glide.with(context).load(subUrl).placeholder(R.drawable.placeholder_bitmap)
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(context).getBitmapPool(), 22,0)).into(iv);
        return this;
    }


}
