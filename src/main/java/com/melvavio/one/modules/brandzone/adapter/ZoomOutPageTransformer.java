/*
 * ViewPager calls transformPage for each visible page, where position is -1 to 1 across the screen
 * and 0 is centred. The page is scaled toward MIN_SCALE, nudged horizontally to close the gap that
 * scaling opens, and faded linearly from full opacity down to MIN_ALPHA. Pages beyond one screen
 * away are hidden.
 */
package com.melvavio.one.modules.brandzone.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 品牌详情页切换动画: a page shrinks and fades as it leaves the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        // Only alpha is reset here; scale and translation keep their last values until the page
        // comes back into range.
        if (position < -1 || position > 1) {
            // Off screen.
            page.setAlpha(0f);
            return;
        }
        // Scale stops at 0.85. At position 0.1 it is 0.9; at 0.5 and at ±1 it is 0.85.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float verticalMargin = page.getHeight() * (1 - scaleFactor) / 2;
        float horizontalMargin = page.getWidth() * (1 - scaleFactor) / 2;
        if (position < 0) {
            // The translation pulls a scaled page back toward the centre. For a 1000×1600 page at
            // position 0.1 (scale 0.9), the horizontal margin is 50 and the vertical margin is 80,
            // so translationX = -50 + 40 = -10.
            page.setTranslationX(horizontalMargin - verticalMargin / 2);
        } else {
            page.setTranslationX(-horizontalMargin + verticalMargin / 2);
        }
        page.setScaleX(scaleFactor);
        page.setScaleY(scaleFactor);
        // Alpha is mapped linearly over the scale range. At scale 0.9 it is 0.5 + (0.05 / 0.15) ×
        // 0.5 ≈ 0.67; at scale 1 it is 1; at scale 0.85 it is 0.5.
        page.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
