/*
 * At construction a custom Scroller is put into ViewPager's private mScroller by reflection.
 * ViewPager then drives it as usual, but every scroll runs for the scroller's own duration and
 * follows the curve of INTERPOLATOR.
 */
package com.melvavio.one.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page change animation takes a set time (see {@link #setScrollDuration}).
 */
public class RightMoveViewPager extends ViewPager {

    private static final Interpolator INTERPOLATOR = new Interpolator() {
        @Override
        public float getInterpolation(float t) {
            // A shifted quintic, (t - 1)^5 + 1, which starts fast and eases to a stop. For
            // example, t 0 gives 0, t 0.5 gives 0.96875 and t 1 gives 1.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    private FixedDurationScroller scroller;

    public RightMoveViewPager(Context context) {
        super(context);
        installScroller(context);
    }

    public RightMoveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        installScroller(context);
    }

    /**
     * ViewPager keeps its Scroller in a private field, so it is swapped for one that ignores the
     * duration ViewPager asks for.
     */
    private void installScroller(Context context) {
        scroller = new FixedDurationScroller(context);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, scroller);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field cannot be found or set, ViewPager keeps its own Scroller, and
            // setScrollDuration then has no visible effect.
            e.printStackTrace();
        }
    }

    /**
     * How long, in ms, the following page changes take.
     */
    public void setScrollDuration(int duration) {
        scroller.duration = duration;
    }

    private static class FixedDurationScroller extends Scroller {
        /**
         * Stays 250 ms until setScrollDuration is called; a new value applies to each scroll
         * started after the change.
         */
        int duration = 250;

        FixedDurationScroller(Context context) {
            super(context, INTERPOLATOR);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignoredDuration) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
