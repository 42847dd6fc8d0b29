/*
 * Click listener for follow toggling whose onClick does nothing; subclasses supply the behaviour.
 */
package com.galrafen.beauty.callback;

import android.view.View;

/**
 * 关注切换点击事件
 */
public class FollowSwitchClick implements View.OnClickListener{

    @Override
    public void onClick(View v) {
    }
}
