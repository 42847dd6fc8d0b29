/*
 * Scroll contract; DragTopLayout asks canScrollVertically(-1) before letting a downward drag move
 * its panel.
 */
package com.galrafen.beauty.myinterface;

public interface IScrollable {
    void stopScroll();

    void scrollToPosition(int position);

    boolean canScrollVertically(int direction);

    boolean canScrollHorizontally(int direction);
}
