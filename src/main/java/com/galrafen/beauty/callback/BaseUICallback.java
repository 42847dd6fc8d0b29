/*
 * Single-method callback; PullRefreshFragment registers one to defer its first load until drawing.
 */
package com.galrafen.beauty.callback;

import android.view.View;

/**
 * 视图即将绘制时 告知注册方
 */
public interface BaseUICallback {
    void onViewPreDraw(View view);
}
