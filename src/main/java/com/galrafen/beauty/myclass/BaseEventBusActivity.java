package com.galrafen.beauty.myclass;

import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseActivity;

import de.greenrobot.event.EventBus;

/**
 * Old-line base: a screen that gets EventBus 2 events (its onEvent* methods) from onCreate to onDestroy.
 */
public abstract class BaseEventBusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
