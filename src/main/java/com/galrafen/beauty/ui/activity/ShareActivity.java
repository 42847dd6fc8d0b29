package com.galrafen.beauty.ui.activity;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 分享页面
 */
public class ShareActivity extends AppCompatActivity {


    public static final String SHARE_TITLE="shareTitle";
    public static final String SHARE_URL="shareUrl";
    public static final String SHARE_IMG="shareImg";
    public static final String SHARE_TYPE="shareType";//分享的类型

    /**
     * This overload receives a PersistableBundle. The platform calls it only for activities
     * declared with persistAcrossReboots.
     */
    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);


    }
}
