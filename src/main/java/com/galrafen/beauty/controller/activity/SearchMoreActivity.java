/*
 * Hosts a BaseSearchMoreFragment built from the launching intent's extras. It finishes when a
 * FinishActivityEvent arrives whose action equals this class's name. Registration in onCreate and
 * unregistration in onDestroy bound the event-bus subscription to the activity's lifetime.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;

import com.galrafen.beauty.controller.fragment.BaseSearchMoreFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;
import com.galrafen.beauty.myevent.FinishActivityEvent;

public class SearchMoreActivity extends BaseFragmentActivity {
    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TYPE_NAME = "typeName";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }
    @Override
    protected void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }
    public void onEvent(FinishActivityEvent event) {
        // Only an event whose action is this exact class name closes the screen; other actions are
        // ignored.
        if (this.getClass().getName().equals(event.getAction())) {
            finish();
        }
    }

    @Override
    protected BaseFragment initFragment() {
        BaseSearchMoreFragment fragment =  new BaseSearchMoreFragment();
        // The intent's extras, including the EXTRA_ keys declared here, become the fragment's
        // arguments unchanged.
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
