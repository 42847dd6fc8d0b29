// Stand-in for FlycoTabLayout's OnTabSelectListener: a tap on another tab / on the current tab.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
