// Stand-in for smooth-app-bar-layout's Utils.syncOffset.
package me.henrytao.smoothappbarlayout.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.henrytao.smoothappbarlayout.SmoothAppBarLayout;

public class Utils {
    /**
     * Scrolls scrollTarget (when it is not the view that moved the bar) so that it is scrolled at least
     * as far as the app bar is collapsed (-verticalOffset). Returns true if it scrolled.
     */
    public static boolean syncOffset(SmoothAppBarLayout smoothAppBarLayout, View target, int verticalOffset, View scrollTarget) {
        if (scrollTarget == null || scrollTarget == target) return false;
        int current = scrollTarget instanceof RecyclerView
                ? ((RecyclerView) scrollTarget).computeVerticalScrollOffset() : scrollTarget.getScrollY();
        if (current >= -verticalOffset) return false;
        scrollTarget.scrollBy(0, -verticalOffset - current);
        return true;
    }
}
