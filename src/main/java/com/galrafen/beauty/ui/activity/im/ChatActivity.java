/*
 * Hosts a ChatFragment and builds its arguments from the launching intent, which handleIntent
 * delivers either as a Uri or as a Bundle. An OK result is set at creation, so one is in place
 * from the start.
 */
package com.galrafen.beauty.ui.activity.im;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.callback.IntentCallback;
import com.galrafen.beauty.ui.fragment.im.ChatFragment;

public class ChatActivity extends BaseFragmentActivity {
    //固定，不变请勿改变
    public static final String EXTRA_TEXT = "text";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_USER_ID = "u_id";
    public static final String EXTRA_ITEM_ID = "item_id";
    public static final String EXTRA_IS_SHOW_KEYBOARD = "isShowKeyboard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK);
    }

    @Override
    protected Fragment initFragment() {
        final ChatFragment fragment = new ChatFragment();
        handleIntent(getIntent(), new IntentCallback() {
            @Override
            public void onUri(Uri data) {
                // Query parameters that are absent come out as null, and every value is stored as
                // a string, the keyboard flag included.
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_USER_ID, data.getQueryParameter(EXTRA_USER_ID));
                bundle.putString(EXTRA_ITEM_ID, data.getQueryParameter(EXTRA_ITEM_ID));
                bundle.putString(EXTRA_TEXT, data.getQueryParameter(EXTRA_TEXT));
                bundle.putString(EXTRA_TITLE, data.getQueryParameter(EXTRA_TITLE));
                bundle.putString(EXTRA_IS_SHOW_KEYBOARD, data.getQueryParameter(EXTRA_IS_SHOW_KEYBOARD));
                fragment.setArguments(bundle);
            }

            @Override
            public void onBundle(Bundle bundle) {
                // The Bundle form is passed through as is, so it must already use the keys above.
                fragment.setArguments(bundle);
            }
        });

        return fragment;

    }
}
