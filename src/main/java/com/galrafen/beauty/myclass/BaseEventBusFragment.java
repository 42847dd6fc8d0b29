package com.galrafen.beauty.myclass;

import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * Old-line base: a fragment that gets EventBus 2 events (its onEvent* methods) from onCreate to onDestroy.
 */
public abstract class BaseEventBusFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
