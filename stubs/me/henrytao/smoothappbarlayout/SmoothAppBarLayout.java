// Stand-in for smooth-app-bar-layout's SmoothAppBarLayout: the design library's AppBarLayout.
package me.henrytao.smoothappbarlayout;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.util.AttributeSet;

/**
 * A plain AppBarLayout here; the library's adds smooth scrolling.
 */
public class SmoothAppBarLayout extends AppBarLayout {
    public SmoothAppBarLayout(Context context) {
        super(context);
    }

    public SmoothAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
