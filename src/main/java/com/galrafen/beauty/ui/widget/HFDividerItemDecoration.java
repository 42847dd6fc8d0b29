package com.galrafen.beauty.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;

/**
 * 分割线（包含开头和结尾部分），可配置开头、中间、结尾是否显示分割线，跳过header和footer
 */
public class HFDividerItemDecoration extends DividerItemDecoration {
    public HFDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }

    public HFDividerItemDecoration(Context context, int orientation, int drawableId) {
        super(context, orientation, drawableId);
    }

    public HFDividerItemDecoration(Context context, int orientation, Drawable drawable) {
        super(context, orientation, drawable);
    }

    public HFDividerItemDecoration(Context context, int orientation, int dividerSize, int dividerColor) {
        super(context, orientation, dividerSize, dividerColor);
    }

    /**
     * Child indexes are treated as header/footer positions. Example: 10 attached children with 1
     * header and 1 footer draw item dividers for children 1..8, and child 8 uses showEnd().
     */
    @Override
    public void drawVertical(Canvas c, RecyclerView parent) {
        Drawable divider = getDivider();
        // Without a divider drawable nothing is drawn at all.
        if(divider==null)return;
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();


        //绘制头部分隔线
        if(showBegin()){
            // The leading divider is drawn at canvas top, above all children.
            divider.setBounds(0, 0, right, divider.getIntrinsicHeight());
            divider.draw(c);
        }

        int childCount = parent.getChildCount();
        int startIndex = 0;
        int endIndex = childCount - 1;
        if(parent instanceof RecyclerViewWithHeader){
            RecyclerViewWithHeader r = ((RecyclerViewWithHeader) parent);
            startIndex += r.getHeaderViewsCount();
            endIndex -= r.getFooterViewsCount();
        }
        //绘制item部分中间/尾部的分隔线
        for (int i = startIndex; i <= endIndex; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if((i != endIndex && showMiddle()) || (i == endIndex && showEnd())){
                // The divider sits directly below the child's bottom margin, one intrinsic height
                // tall.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }
    }
}
