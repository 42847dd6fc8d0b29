package com.obdero.customeview;

import android.view.View;

public interface OnScrollListener
{
    void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY);

    /**
     * newState is one of ElasticityHorizontalScrollView's SCROLL_STATE_ values: idle, dragging or
     * cancel.
     */
    void onScrollStateChanged(int newState);
}
