/*
 * Caches the child views of a RecyclerView item and offers chainable setters that fill them: text,
 * colours, images, visibility and backgrounds. Every setter fetches its view through getView,
 * which looks each id up once and reuses the result, then returns the holder so calls can be
 * chained. The image loaders size the ImageView from the screen width, computed as one of three
 * columns after fixed dp margins are subtracted. They then load a URL with Glide using a
 * placeholder and rounded corners.
 */
package com.melvavio.one.base.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvavio.one.MyApplication;
import com.melvavio.one.R;
import com.melvavio.one.Utils.DensityUtils;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    //存放控件的集合
    private SparseArray<View> views;


    /**
     * 构造方法
     *
     * @param itemView
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
        // The cache lives as long as the holder, which RecyclerView reuses across positions, so
        // each view is found once per holder.
        views = new SparseArray<>();
    }

    //获取当前条目的控件
    public <T extends View> T getView(int viewId) {
        // Lookups are cached per id; a missing view is stored as null, and since a null from the
        // cache looks like a miss, the search is simply repeated next time.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // in the caller, not here.
        return (T) view;
    }

    //设置文本
    public BaseViewHolder setText(int viewId, String msg) {
        TextView tv = getView(viewId);
        tv.setText(msg);
        return this;
    }

    public BaseViewHolder hide(int viewId){
        // The view must be a LinearLayout or the assignment throws ClassCastException.
        LinearLayout layout = getView(viewId);
        layout.setVisibility(View.GONE);
        return this;
    }

    public BaseViewHolder setTextResource(int viewId, int resId) {
        TextView tv = getView(viewId);
        // Takes a string resource id, unlike setText, which takes the text itself.
        tv.setText(resId);
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public BaseViewHolder setTextSize(int viewId, int textSize){
        TextView tv = getView(viewId);
        // TextView.setTextSize(float) interprets the value in sp.
        tv.setTextSize(textSize);
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int imageResId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder loadRatioImage(int viewId, Context context, String subUrl, float ratio, int offset) {
        ImageView iv = getView(viewId);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // One third of the screen width after removing two 10dp, six 5dp and six 2dp gaps; for
        // 1080px and dpToPx returning 30, 15 and 6, this is (1080 - 60 - 90 - 36) / 3 = 298.
        int width = (outMetrics.widthPixels - DensityUtils.dpToPx(context, 10) * (2) - DensityUtils.dpToPx(context, 5) * 6 - DensityUtils.dpToPx(context, 2) * 6) / 3;
        //指定ImageView 的宽
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        // width / ratio is float division, multiplied by offset and truncated: width 298, ratio
        // 0.75 and offset 1 give 397.
        layoutParams.height = (int) ((width / ratio) * offset);
        // Rounded corners of radius 24 with no margin; the bitmap pool comes from the application
        // context rather than the passed one.
        Glide.with(context).load(subUrl).placeholder(R.drawable.placeholder_bitmap).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        return this;
    }

    public BaseViewHolder loadRatioImageWithScaleType(int viewId, Context context, String subUrl, float ratio, int offset,ImageView.ScaleType scaleType) {
        ImageView iv = getView(viewId);
        // Same sizing and load as loadRatioImage, with the caller's scale type applied first.
        iv.setScaleType(scaleType);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = (outMetrics.widthPixels - DensityUtils.dpToPx(context, 10) * (2) - DensityUtils.dpToPx(context, 5) * 6 - DensityUtils.dpToPx(context, 2) * 6) / 3;
        //指定ImageView 的宽
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) ((width / ratio) * offset);
        Glide.with(context).load(subUrl).placeholder(R.drawable.placeholder_bitmap).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        return this;
    }

    public BaseViewHolder loadAdaptiveImage(int viewId, Context context, String subUrl, float ratio, int offset,
                                            boolean isToy) {
        ImageView iv = getView(viewId);
        // Only the isToy branch uses ratio and offset; the other branch gives a fixed 107dp square
        // and a different placeholder.
        if (isToy) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int width = (outMetrics.widthPixels - DensityUtils.dpToPx(context, 10) * (2) - DensityUtils.dpToPx(context, 5) * 6 - DensityUtils.dpToPx(context, 2) * 6) / 3;
            //指定ImageView 的宽
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) ((width / ratio) * offset);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(subUrl).placeholder(R.drawable.placeholder_bitmap)
                    .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        } else {
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            // The size uses the application context while the load uses the passed context.
            layoutParams.width = DensityUtils.dpToPx(MyApplication.getAppContext(), 107);
            layoutParams.height = DensityUtils.dpToPx(MyApplication.getAppContext(), 107);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(subUrl).placeholder(R.drawable.game_toy_placeholder).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        }

        return this;
    }
    /**
     * Identical to loadRatioImage except for the game_toy_placeholder placeholder.
     */
    public BaseViewHolder loadRatioPlaceholderImage(int viewId, Context context, String subUrl, float ratio, int offset) {
        ImageView iv = getView(viewId);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = (outMetrics.widthPixels - DensityUtils.dpToPx(context, 10) * (2) - DensityUtils.dpToPx(context, 5) * 6 - DensityUtils.dpToPx(context, 2) * 6) / 3;
        //指定ImageView 的宽
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (int) ((width / ratio) * offset);
        Glide.with(context).load(subUrl).placeholder(R.drawable.game_toy_placeholder).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        return this;
    }
    public BaseViewHolder loadImage(int viewId, Context context, String subUrl) {
        ImageView iv = getView(viewId);
        // No sizing is done, so the ImageView keeps its layout size.
        Glide.with(context).load(subUrl).placeholder(R.drawable.placeholder_bitmap)
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        return this;
    }
    public BaseViewHolder loadImageForUrl(int viewId, Context context, String subUrl, String linkUrl) {
        ImageView iv = getView(viewId);
        // The branch depends on whether linkUrl contains "h5"; a null linkUrl throws
        // NullPointerException here.
        if (linkUrl.contains("h5")) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            // Same three-column width as loadRatioImage; the height that follows is 16:9 with
            // integer division first, so width 298 gives 298 / 16 = 18, times 9 = 162 rather than
            // about 167.
            int width = (outMetrics.widthPixels - DensityUtils.dpToPx(context, 10) * (2) - DensityUtils.dpToPx(context, 5) * 6 - DensityUtils.dpToPx(context, 2) * 6) / 3;
            //指定ImageView 的宽
            int height = (width / 16) * 9;
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(subUrl).placeholder(R.drawable.placeholder_bitmap)
                    .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        } else {
            // Non-h5 links get the fixed 107dp square used for non-toy items in loadAdaptiveImage.
            ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
            layoutParams.width = DensityUtils.dpToPx(MyApplication.getAppContext(), 107);
            layoutParams.height = DensityUtils.dpToPx(MyApplication.getAppContext(), 107);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(context).load(subUrl).placeholder(R.drawable.game_toy_placeholder).bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 24,0)).into(iv);
        }
        return this;
    }
    /**
     * Like loadImage but with corner radius 22 and no sizing.
     */
    public BaseViewHolder loadRoundedImage(int viewId, Context context, String subUrl) {
        ImageView iv = getView(viewId);
        Glide.with(context).load(subUrl).placeholder(R.drawable.placeholder_bitmap)
                .bitmapTransform(new RoundedCornersTransformation(Glide.get(MyApplication.getAppContext()).getBitmapPool(), 22,0)).into(iv);
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView iv = getView(viewId);
        iv.setImageBitmap(bitmap);
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView iv = getView(viewId);
        iv.setImageDrawable(drawable);
        return this;
    }

    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View iv = getView(viewId);
        iv.setBackgroundColor(color);
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int resId) {
        View iv = getView(viewId);
        iv.setBackgroundResource(resId);
        return this;
    }

    public BaseViewHolder loadCoverImage(int viewId, int bgRes,  Context context) {
        View iv = getView(viewId);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // This width omits the six 2dp gaps the image loaders subtract: 1080px with dpToPx giving
        // 30 and 15 yields (1080 - 60 - 90) / 3 = 310.
        int width = (outMetrics.widthPixels - DensityUtils.dpToPx(context, 10) * (2) - DensityUtils.dpToPx(context, 5) * 6) / 3;
        //指定ImageView 的宽
        int height = (int) ((width / 10) * 7.3);
        // The height computed above divides by 10 in integers before scaling by 7.3: 310 / 10 =
        // 31, times 7.3 = 226.3, truncated to 226.
        ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Only the size and background are set; no image is loaded.
        iv.setBackgroundResource(bgRes);
        return this;
    }

    public BaseViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // false hides with GONE, which also frees the view's layout space; use setVisibility for
        // INVISIBLE.
        view.setVisibility(visible?View.VISIBLE:View.GONE);
        return this;
    }
    public  BaseViewHolder setVisibility(int viewId,int visibility){
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }
}
