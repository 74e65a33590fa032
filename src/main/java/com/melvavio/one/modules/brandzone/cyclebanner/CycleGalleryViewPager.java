/*
 * Turns a ViewPager into an endless carousel by wrapping the caller's adapter in CycleAdapter.
 * CycleAdapter reports CYCLES copies of the real pages and maps each pager position back with
 * position % n. setAdapter jumps to the start of the middle copy so the user can swipe a long way
 * in either direction. getCurrentItem and selectItem convert between pager positions and real
 * ones. setGalleryTransformer shrinks the side pages by narrowFactor before any caller transformer
 * runs, and initGallery lets the neighbouring cards show.
 */
package com.melvavio.one.modules.brandzone.cyclebanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 循环画廊: a ViewPager whose pages repeat without end in both directions. The adapter given to
 * setAdapter keeps its own positions 0..n-1; the pager repeats them CYCLES times and starts in the
 * middle, and getCurrentItem answers in the adapter's own positions.
 */
public class CycleGalleryViewPager extends ViewPager {
    /**
     * With n real pages the pager holds n*200 positions. For n = 5 that is 1000, and the start at
     * 5*100 = 500 leaves 500 swipes each way before an end is reached.
     */
    private static final int CYCLES = 200;

    private CycleAdapter cycleAdapter;
    /**
     * Scale of the pages beside the current one; the current page keeps scale 1.
     */
    private float narrowFactor = 1f;

    public CycleGalleryViewPager(Context context) {
        super(context);
    }

    public CycleGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value is read on every transform call, so a new value takes effect from the next scroll.
     * A value of 0.8 draws the side pages at 80% size.
     */
    public void setNarrowFactor(float narrowFactor) {
        this.narrowFactor = narrowFactor;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The wrapper must be stored before super.setAdapter runs, because getCurrentItem and
        // selectItem read cycleAdapter to convert positions.
        cycleAdapter = adapter == null ? null : new CycleAdapter(adapter);
        super.setAdapter(cycleAdapter);
        if (cycleAdapter != null && cycleAdapter.getRealCount() > 0) {
            // Starts on the first real page of the middle round: n = 3 gives 3*100 = 300, and 300
            // % 3 = 0. For an empty adapter the jump is skipped.
            super.setCurrentItem(cycleAdapter.getRealCount() * (CYCLES / 2), false);
        }
    }

    /**
     * The current page in the adapter's own positions.
     */
    @Override
    public int getCurrentItem() {
        if (cycleAdapter == null || cycleAdapter.getRealCount() == 0) {
            return super.getCurrentItem();
        }
        // Pager positions are never negative, so the remainder is always a real index from 0 to
        // n-1. For example, with n = 3, 301 % 3 = 1.
        return super.getCurrentItem() % cycleAdapter.getRealCount();
    }

    /**
     * Shows the adapter's page {@code position} of the current round; -1 is the page before the first.
     */
    public void selectItem(int position, boolean smoothScroll) {
        if (cycleAdapter == null || cycleAdapter.getRealCount() == 0) {
            return;
        }
        int current = super.getCurrentItem();
        // roundStart is the first pager position of the current round. With current = 302 and n =
        // 3 it is 300, so position 2 lands on 302 and -1 lands on 299, the last page of the
        // previous round.
        int roundStart = current - current % cycleAdapter.getRealCount();
        // setCurrentItem is not overridden, so this is a raw pager position. A position of n or
        // more walks into the next round.
        setCurrentItem(roundStart + position, smoothScroll);
    }

    /**
     * Lets the cards beside the current one be laid out and drawn.
     */
    public void initGallery() {
        // Keeps two pages alive on each side, so the shrunken neighbours exist while the current
        // card is shown.
        setOffscreenPageLimit(2);
        // Lets the side pages draw beyond their own bounds instead of being clipped.
        setClipChildren(false);
    }

    /**
     * Pages beside the current one shrink to the narrow factor; then the given transformer runs.
     */
    public void setGalleryTransformer(boolean reverseDrawingOrder, final GalleryTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale falls linearly from 1 at position 0 to narrowFactor at |position| >=
                // 1. With a factor of 0.8, a page at position 0.5 gets 1 - 0.2*0.5 = 0.9.
                float scale = 1f - (1f - narrowFactor) * Math.min(1f, Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
                if (transformer != null) {
                    transformer.transformPage(page, position);
                }
            }
        });
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public interface GalleryTransformer {
        void transformPage(View page, float position);
    }

    /**
     * Repeats the wrapped adapter's pages; each page is built by the wrapped adapter at its own
     * position.
     */
    private static class CycleAdapter extends PagerAdapter {
        private final PagerAdapter adapter;

        CycleAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
        }

        int getRealCount() {
            return adapter.getCount();
        }

        @Override
        public int getCount() {
            // n real pages become n*CYCLES positions. When n = 0 the count is 0 and the pager
            // shows nothing.
            return getRealCount() * CYCLES;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Only the real index reaches the wrapped adapter, so it never sees a position beyond
            // its own count. destroyItem and getPageWidth use the same mapping so every call for a
            // page stays matched.
            return adapter.instantiateItem(container, position % getRealCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position % getRealCount(), object);
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(position % getRealCount());
        }
    }
}
