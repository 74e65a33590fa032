/*
 * Moves a temporary image along a quadratic Bézier curve between two views inside a shared parent,
 * and also gives a ready-made rotation shake. The flight computes every position once, in the
 * parent's coordinates. A 0-to-1 animator then turns progress into translations on each frame, and
 * its listeners show the image at the start and remove it at the end.
 */
package com.melvavio.one.Utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;

public class AnimationHelper {

    private static final long FLY_DURATION = 800;

    /**
     * Flies a copy of the drawable from the centre of {@code from} to the centre of {@code target}
     * along a curve that rises above both, starting after {@code delay} ms. The copy is added to
     * {@code parent} (which must contain both views) and removed when it lands.
     */
    public static void flyAlongPath(Activity activity, final ViewGroup parent, View target, View from, int delay, Drawable drawable) {
        final ImageView flyer = new ImageView(activity);
        flyer.setImageDrawable(drawable);
        // Hidden until the animator starts, so the image does not sit visible at its layout spot
        // during the start delay.
        flyer.setVisibility(View.INVISIBLE);
        parent.addView(flyer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        int[] parentLocation = new int[2];
        int[] fromLocation = new int[2];
        int[] targetLocation = new int[2];
        // Window positions of all three views are read so each can be made relative to the parent
        // by subtraction.
        parent.getLocationInWindow(parentLocation);
        from.getLocationInWindow(fromLocation);
        target.getLocationInWindow(targetLocation);

        int halfWidth = drawable.getIntrinsicWidth() / 2;
        int halfHeight = drawable.getIntrinsicHeight() / 2;
        // Subtracting half the drawable's size makes the image's centre, not its top-left corner,
        // land on each view's centre.
        final float startX = fromLocation[0] - parentLocation[0] + from.getWidth() / 2f - halfWidth;
        final float startY = fromLocation[1] - parentLocation[1] + from.getHeight() / 2f - halfHeight;
        final float endX = targetLocation[0] - parentLocation[0] + target.getWidth() / 2f - halfWidth;
        final float endY = targetLocation[1] - parentLocation[1] + target.getHeight() / 2f - halfHeight;
        // The control point of the quadratic curve: half way across, above the higher end.
        final float controlX = (startX + endX) / 2;
        // Example: startY 800, endY 200 and parent height 1200 give controlY = 200 - 300 = -100,
        // and at t = 0.5 the y is 0.25*800 + 0.5*(-100) + 0.25*200 = 200.
        final float controlY = Math.min(startY, endY) - parent.getHeight() / 4f;

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLY_DURATION);
        animator.setStartDelay(delay);
        // The image starts slowly and speeds up towards the target.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The weights u², 2ut and t² always sum to 1, so t = 0 gives exactly the start and
                // t = 1 exactly the end.
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                flyer.setTranslationX(u * u * startX + 2 * u * t * controlX + t * t * endX);
                flyer.setTranslationY(u * u * startY + 2 * u * t * controlY + t * t * endY);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                flyer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the image here keeps each flight from leaving a copy behind in the
                // parent.
                parent.removeView(flyer);
            }
        });
        animator.start();
    }

    /**
     * A side-to-side rotation shake; the caller sets the duration and starts it.
     */
    public static ObjectAnimator wobble(View view) {
        // Angles are in degrees and end at 0, so the view comes back upright.
        return ObjectAnimator.ofFloat(view, "rotation", 0f, -8f, 8f, -8f, 8f, -4f, 4f, 0f);
    }
}
