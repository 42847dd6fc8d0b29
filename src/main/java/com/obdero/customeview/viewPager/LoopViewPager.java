/*
 * Keeps the caller's adapter for itself and gives the base ViewPager a private Wrapper whose inner
 * positions are shifted by one and have a copy at each end. One internal listener, registered
 * through super in init, converts inner positions with toReal and forwards them to this class's
 * own listener list; the overridden add, remove and set methods never reach the base pager. When
 * scrolling comes to rest on a copy, the pager jumps without animation to the matching real page.
 * With zero or one page nothing loops and inner and real positions are equal.
 */
package com.obdero.customeview.viewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager that wraps around: swiping past the last page shows the first and back. Callers
 * work with the real page positions of their adapter only: getAdapter, getCurrentItem,
 * setCurrentItem and the page change listeners all use 0 to count - 1. Inside, a copy of the
 * last page stands before the first and a copy of the first after the last; when the pager
 * comes to rest on a copy it jumps to the real page.
 */
public class LoopViewPager extends ViewPager {

    private PagerAdapter adapter;
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener singleListener;
    /**
     * Minus one means no page reported yet, so the first selection after setAdapter always goes
     * out.
     */
    private int lastRealPosition = -1;
    private DataSetObserver adapterObserver;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                int real = toReal(position);
                // While the pager is dragged from the leading copy, listeners see the last real
                // page, e.g. count - 1.
                for (OnPageChangeListener l : all()) l.onPageScrolled(real, offset, offsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                // Landing on a copy and then jumping to its real page would select the same real
                // page twice; only the first is passed on. With 3 pages, swiping from inner 3 to
                // inner 4 reports real 0, and the jump to inner 1 is skipped.
                if (real == lastRealPosition) return;
                lastRealPosition = real;
                for (OnPageChangeListener l : all()) l.onPageSelected(real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = realCount();
                int position = LoopViewPager.super.getCurrentItem();
                // With 3 pages the inner positions are 0..4: resting on 4 maps to real 0 and jumps
                // to inner 1, resting on 0 maps to real 2 and jumps to inner 3.
                if (state == SCROLL_STATE_IDLE && count > 1 && (position == 0 || position == count + 1)) {
                    LoopViewPager.super.setCurrentItem(toInner(toReal(position)), false);
                }
                // Listeners get the state only after the jump has been requested.
                for (OnPageChangeListener l : all()) l.onPageScrollStateChanged(state);
            }
        });
    }

    private List<OnPageChangeListener> all() {
        // A copy, so a listener may add or remove listeners during dispatch; the single listener
        // is always told last.
        List<OnPageChangeListener> list = new ArrayList<>(listeners);
        if (singleListener != null) list.add(singleListener);
        return list;
    }

    private int realCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private boolean looping() {
        return realCount() > 1;
    }

    private int toReal(int inner) {
        int count = realCount();
        // Java's % can be negative, so count is added before the second %: with 3 pages inner 0
        // gives 2, inner 1 gives 0, inner 4 gives 0.
        return looping() ? ((inner - 1) % count + count) % count : inner;
    }

    private int toInner(int real) {
        return looping() ? real + 1 : real;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            // Detached first so changes in a replaced adapter no longer refresh this pager.
            this.adapter.unregisterDataSetObserver(adapterObserver);
            adapterObserver = null;
        }
        this.adapter = adapter;
        lastRealPosition = -1;
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        final Wrapper wrapper = new Wrapper();
        adapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Passes the caller's changes on to the wrapper; since the wrapper answers
                // POSITION_NONE, every page is rebuilt.
                wrapper.notifyDataSetChanged();
            }
        };
        adapter.registerDataSetObserver(adapterObserver);
        super.setAdapter(wrapper);
        // Starts on real page 0, which is inner position 1 when looping.
        super.setCurrentItem(toInner(0), false);
    }

    /**
     * The caller's adapter.
     */
    @Override
    public PagerAdapter getAdapter() {
        return adapter;
    }

    @Override
    public int getCurrentItem() {
        return toReal(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toInner(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Replaces the listener set by the last call (those added with addOnPageChangeListener
     * stay).
     */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singleListener = listener;
    }

    /**
     * Shows the caller's pages with the extra copies at both ends, passing real positions on.
     */
    private class Wrapper extends PagerAdapter {
        @Override
        public int getCount() {
            int count = realCount();
            // Two extra pages only when there is something to loop over.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Two inner positions share one real position (inner 0 and inner count both give count
            // - 1), so the caller's adapter must be able to build a second view for a position it
            // has already built.
            return adapter.instantiateItem(container, toReal(position));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, toReal(position), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Makes the base pager destroy and re-create every page on notifyDataSetChanged,
            // because inner positions shift with the count.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, toReal(position), object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(toReal(position));
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(toReal(position));
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }
    }
}
