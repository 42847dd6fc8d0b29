/*
 * Hosts a MessageListSeegoFragment and hands it the launching Intent's extras as its arguments, so
 * the fragment reads the same keys the activity was started with.
 */
package com.galrafen.beauty.controller.activity.message;

import android.app.Fragment;

import com.galrafen.beauty.controller.fragment.MessageListSeegoFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

public class MessageListSeegoActivity extends BaseFragmentActivity {

    @Override
    protected Fragment initFragment() {
        MessageListSeegoFragment fragment = new MessageListSeegoFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
