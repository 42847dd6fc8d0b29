package com.galrafen.beauty.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Shown instead of the app when a monkey test drives it, so random input cannot reach real
 * screens or send requests. Back closes it.
 */
public class MonkeyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Monkey 测试模式");
        setContentView(text);
    }
}
