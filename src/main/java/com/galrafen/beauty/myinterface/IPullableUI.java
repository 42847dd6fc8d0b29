/*
 * Adds pull-to-refresh to the common UI contract: the frame layout, the pulled view, an on/off
 * switch and the refresh action.
 */
package com.galrafen.beauty.myinterface;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface IPullableUI extends ICommonUI{
    PtrFrameLayout getPtrFrameLayout();

    View getPullView();

    boolean isOpenRefresh();

    void pullDownRefresh();
}
