/*
 * Activity with no logic or state of its own; it only sets the app_bar_main layout as its content.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.galrafen.beauty.R;

public class AppBarAct extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main);
    }
}
