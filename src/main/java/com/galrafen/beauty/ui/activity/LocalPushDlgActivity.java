/*
 * Shows a received local push as a dialog-style screen: initData reads the LocalPush parcelable
 * from the launching intent, setViews fills the title and content and labels the two buttons, and
 * onClick handles both buttons.
 */
package com.galrafen.beauty.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.model.bean.LocalPush;
import com.galrafen.beauty.util.Util_myApp;

public class LocalPushDlgActivity extends BaseActivity {

    public static final String EXTRA_LOCAL_PUSH = "localPush";

    private TextView dialog_title, dialog_content, dialog_click1, dialog_click2;

    private LocalPush localPush;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.dialog_common);
        dialog_title = (TextView) findViewById(R.id.dialog_title);
        dialog_content = (TextView) findViewById(R.id.dialog_content);
        dialog_click1 = (TextView) findViewById(R.id.dialog_click1);
        dialog_click2 = (TextView) findViewById(R.id.dialog_click2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        localPush = getIntent().getParcelableExtra(EXTRA_LOCAL_PUSH);
    }

    @Override
    protected void setViews() {
        // Tints the content view with a translucent black so the screen reads as an overlay on
        // what is behind it.
        getContentView().setBackgroundColor(getResources().getColor(R.color.black_0_3alpha));
        dialog_title.setVisibility(View.VISIBLE);
        // localPush is set in initData and must be present in the intent; without it these reads
        // throw.
        dialog_title.setText(localPush.title);
        dialog_content.setVisibility(View.VISIBLE);
        dialog_content.setText(localPush.content);
        dialog_click1.setText("关闭");
        dialog_click1.setOnClickListener(this);
        dialog_click2.setText("打开");
        dialog_click2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_click2:
                // Only the second (打开) button opens the push's url; the first button falls
                // straight through to finish.
                Util_myApp.skipByUrl(this,localPush.url);
                break;
        }
        // Runs for every click, so both buttons dismiss the screen.
        finish();
    }
}
