/*
 * Tunes how a list shows its pictures and items. One helper ties Glide's request loading to the
 * scroll state. The other installs a layout animation that plays at the next layout.
 */
package com.melvavio.one.Utils;

import android.support.v7.widget.RecyclerView;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;

import com.bumptech.glide.Glide;

public class RecyclerViewUtils {

    /**
     * Pictures load only while the list stands still: Glide's requests pause while it scrolls and
     * resume once it settles.
     */
    public static void addScrollVisibilityListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Glide.with on the list's context, so the pause and resume apply to the Glide
                    // requests of the screen that owns the list.
                    Glide.with(recyclerView.getContext()).resumeRequests();
                } else {
                    Glide.with(recyclerView.getContext()).pauseRequests();
                }
            }
        });
    }

    /**
     * Lets the items come in one after another (sliding in from the right and fading in) at the
     * list's next layout.
     */
    public static void scheduleItemVisibility(RecyclerView recyclerView) {
        // Passing true makes the children share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new AlphaAnimation(0f, 1f));
        // Each item starts half its own width to the right and slides into its place.
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f));
        set.setDuration(300);
        // The 0.1 delay is a fraction of the duration, so each item starts 30 ms after the one
        // before it (0.1 x 300 ms).
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.1f);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.scheduleLayoutAnimation();
    }
}
