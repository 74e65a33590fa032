/*
 * Each getter calls createCard with one of the fixed colours, and every call returns a new
 * GradientDrawable. Views therefore never share one background instance, and changing one card's
 * drawable leaves the others as they are. createBackground and getBackgroundDrawable return
 * exactly the same thing as createDefaultBackground.
 */
package com.melvavio.one.base.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.melvavio.one.Utils.DensityUtils;

/**
 * Rounded card backgrounds of the list items, one colour per kind of content.
 */
public class ViewBackgroundUtil {

    /**
     * Colours are ARGB ints in the form GradientDrawable.setColor takes.
     */
    private static final int COLOR_DEFAULT = 0xFFFFFFFF;
    private static final int COLOR_VIDEO = 0xFFFFE0B2;
    private static final int COLOR_GAME = 0xFFC8E6C9;
    private static final int COLOR_TOY = 0xFFBBDEFB;
    private static final int COLOR_OPERATION = 0xFFF8BBD0;

    /**
     * The corner radius is 8 dp converted with DensityUtils.dpToPx, so cards keep the same visual
     * rounding on every screen density.
     */
    private static Drawable createCard(Context context, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtils.dpToPx(context, 8));
        return drawable;
    }

    public static Drawable createDefaultBackground(Context context) {
        return createCard(context, COLOR_DEFAULT);
    }

    public static Drawable createBackground(Context context) {
        return createDefaultBackground(context);
    }

    public static Drawable getBackgroundDrawable(Context context) {
        return createDefaultBackground(context);
    }

    public static Drawable getVideoBackground(Context context) {
        return createCard(context, COLOR_VIDEO);
    }

    public static Drawable getGameBackground(Context context) {
        return createCard(context, COLOR_GAME);
    }

    public static Drawable getToyBackground(Context context) {
        return createCard(context, COLOR_TOY);
    }

    public static Drawable getOperationBackground(Context context) {
        return createCard(context, COLOR_OPERATION);
    }

    /**
     * A thin pass-through to View.setBackground, which needs API 16 or later.
     */
    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
