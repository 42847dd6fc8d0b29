/*
 * Screen that only hosts a MessageAlarmFragment, created new with no arguments whenever
 * initFragment is called.
 */
package com.galrafen.beauty.ui.activity.message;

import android.app.Fragment;

import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.MessageAlarmFragment;

public class MessageListAlarmActivity extends BaseFragmentActivity {
    @Override
    protected Fragment initFragment() {
        return new MessageAlarmFragment();
    }
}
