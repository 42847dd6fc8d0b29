/*
 * Hosts a MessageListSeegoFragment and hands it the launching intent's extras unchanged as its
 * arguments; with no extras, the arguments are null.
 */
package com.galrafen.beauty.ui.activity.message;

import android.app.Fragment;

import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.MessageListSeegoFragment;

public class MessageListSeegoActivity extends BaseFragmentActivity {
    @Override
    protected Fragment initFragment() {
        MessageListSeegoFragment fragment = new MessageListSeegoFragment();
        fragment.setArguments(getIntent().getExtras());
        return fragment;
    }
}
