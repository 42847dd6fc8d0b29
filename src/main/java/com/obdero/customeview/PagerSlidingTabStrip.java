/*
 * Keeps a LinearLayout of TextView tabs inside a HorizontalScrollView and mirrors a ViewPager's
 * state onto it. setViewPager adds a page listener and builds the tabs through
 * notifyDataSetChanged. After that, onPageScrolled stores the current page and swipe fraction and
 * scrolls the strip, and onPageSelected recolours the tabs. onDraw paints the underline, dividers
 * and indicator from those stored values. Each style setter stores its value and then either
 * redraws, restyles the existing tab texts or rebuilds the tabs.
 */
package com.obdero.customeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager (titled by the adapter's getPageTitle), with an
 * indicator line that follows the swipe. Tapping a tab turns to its page. The row scrolls
 * sideways when the tabs are wider than the strip. Sizes are in pixels; set the style before
 * setViewPager.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(View tab, int position);
    }

    /**
     * The only child of the scroll view; tab i is its child i, and onDraw and the page listener
     * both rely on that index match.
     */
    private final LinearLayout tabsContainer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private OnTabClickListener onTabClickListener;
    /**
     * currentPosition is the left-hand page of the current swipe, as reported by onPageScrolled;
     * selectedPosition is the tab drawn in textColorSelect.
     */
    private int currentPosition, selectedPosition;
    /**
     * Fraction from 0 to 1 of the way from currentPosition toward the next page.
     */
    private float currentOffset;

    private int indicatorColor = 0xFF666666, indicatorHeight, indicatorWidth;
    private int underlineColor = 0x1A000000, underlineHeight;
    /**
     * dividerWidth stays at 1 px; no setter changes it.
     */
    private int dividerColor = 0x1A000000, dividerPadding, dividerWidth = 1;
    private int textSize, textColor = 0xFF666666, textColorSelect = 0xFF333333, tabPadding;
    private boolean shouldExpand, singleLine = true;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the container to the strip's width when the tabs are narrower, which lets
        // weighted tabs fill the strip.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; without this, no underline, dividers or indicator
        // would be drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Defaults are converted from dp to px. At density 2 this gives a 6 px indicator, a 4 px
        // underline, 24 px divider insets and 32 px tab padding; text size uses scaledDensity for
        // sp.
        indicatorHeight = (int) (3 * density);
        underlineHeight = (int) (2 * density);
        dividerPadding = (int) (12 * density);
        tabPadding = (int) (16 * density);
        textSize = (int) (14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    /**
     * A fixed indicator width centred under the tab; 0 (the default) spans the whole tab.
     */
    public void setIndicatorWidth(int px) {
        indicatorWidth = px;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setDividerPadding(int px) {
        dividerPadding = px;
        invalidate();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        textColor = color;
        updateTabStyles();
    }

    public void setTextColorSelect(int color) {
        textColorSelect = color;
        updateTabStyles();
    }

    /**
     * true gives all tabs the same share of the strip's width.
     */
    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Tab layout params are set only when tabs are built, so the change needs a rebuild.
        // Before a pager is attached, setViewPager does that rebuild.
        if (pager != null) notifyDataSetChanged();
    }

    public void setTabTextSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        updateTabStyles();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * Builds the tabs for the pager's adapter (which must be set) and follows its page changes.
     */
    public void setViewPager(ViewPager pager) {
        // pager must not be null, and its adapter must be set before tabs can be built. Each call
        // adds another listener to the pager.
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                currentPosition = position;
                currentOffset = offset;
                View tab = tabsContainer.getChildAt(position);
                // Scrolls so that the point offset of the way across the current tab sits at the
                // strip's centre. With tab left 300, width 100, offset 0.5 and a strip 400 wide,
                // this gives 300 + 50 − 200 + 50 = 200. HorizontalScrollView clamps the value to
                // its scroll range.
                if (tab != null) scrollTo(tab.getLeft() + (int) (offset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Only the text colours change on selection; the indicator follows onPageScrolled.
                selectedPosition = position;
                updateTabStyles();
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the tabs after the adapter's pages changed.
     */
    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // A pager without an adapter leaves the strip empty.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Final copy for the click listener, which needs the tab's own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Turns the pager first, then notifies the optional listener.
                    pager.setCurrentItem(position);
                    if (onTabClickListener != null) onTabClickListener.onTabClick(v, position);
                }
            });
            // Width 0 with weight 1 gives every tab an equal share; otherwise each tab keeps its
            // text's width.
            tabsContainer.addView(tab, shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        // Resets the indicator to rest under the pager's current page until the next scroll
        // callback.
        currentPosition = selectedPosition = pager.getCurrentItem();
        currentOffset = 0;
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // textSize is held in pixels, so it is applied in the PX unit rather than as sp.
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? textColorSelect : textColor);
            tab.setSingleLine(singleLine);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // With no tabs nothing is drawn, which also avoids looking up a tab at index −1 below.
        if (count == 0) return;
        int height = getHeight();
        paint.setColor(underlineColor);
        // The underline spans the whole tab row, not just the visible part.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        paint.setColor(dividerColor);
        // Each tab except the last gets a divider at its right edge, inset dividerPadding from the
        // top and bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), dividerPadding, tab.getRight() + dividerWidth, height - dividerPadding, paint);
        }
        // min keeps the index on a real tab if the stored page is beyond the tab count.
        View current = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = current.getLeft(), right = current.getRight();
        if (currentOffset > 0 && currentPosition < count - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            // Both edges slide toward the next tab's edges. With the current tab at 0–100, the
            // next at 100–250 and offset 0.4, the indicator spans 40–160.
            left += currentOffset * (next.getLeft() - left);
            right += currentOffset * (next.getRight() - right);
        }
        if (indicatorWidth > 0) {
            float center = (left + right) / 2;
            // A fixed width keeps the sliding centre. Centre 100 with width 40 gives 80–120.
            left = center - indicatorWidth / 2f;
            right = center + indicatorWidth / 2f;
        }
        paint.setColor(indicatorColor);
        // Painted last, so it covers the underline at the bottom edge.
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }
}
