/*
 * Plays a one-off springy scale-up on a view.
 */
package com.melvavio.one.Utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class SpringAnimator {

    /**
     * Grows the view from 80% to full size with a springy overshoot. A page that is not laid out
     * yet (null) is skipped.
     */
    public static void springScaleUp(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("scaleX", 0.8f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.8f, 1f));
        animator.setDuration(600);
        // A tension of 3 makes the scale pass 1 and settle back, which gives the spring.
        animator.setInterpolator(new OvershootInterpolator(3f));
        animator.start();
    }
}
