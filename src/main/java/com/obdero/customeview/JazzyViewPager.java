package com.obdero.customeview;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A ViewPager with a page transition effect: while swiping, the leaving page shrinks and fades
 * and the coming page grows back to full size. The adapter registers each page object with
 * {@link #setObjectForPosition} so the pager can find the two pages it animates.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * A frame a page may be wrapped in; its first child is the page itself.
     */
    public static class OutlineContainer extends FrameLayout {
        public OutlineContainer(Context context) {
            super(context);
        }
    }

    private static final float MIN_SCALE = 0.85f;
    private final SparseArray<Object> objects = new SparseArray<>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Records the object the adapter's instantiateItem returned for position.
     */
    public void setObjectForPosition(Object object, int position) {
        objects.put(position, object);
    }

    /**
     * The child view holding the object recorded for position, or null.
     */
    private View findViewFromObject(int position) {
        Object object = objects.get(position);
        PagerAdapter adapter = getAdapter();
        if (object == null || adapter == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, object)) return child;
        }
        return null;
    }

    @Override
    protected void onPageScrolled(int position, float offset, int offsetPixels) {
        transform(findViewFromObject(position), 1 - offset);
        transform(findViewFromObject(position + 1), offset);
        super.onPageScrolled(position, offset, offsetPixels);
    }

    /**
     * shown is 1 for a page fully in view and 0 for one fully out.
     */
    private static void transform(View page, float shown) {
        if (page == null) return;
        float scale = MIN_SCALE + (1 - MIN_SCALE) * shown;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(0.5f + 0.5f * shown);
    }
}
