/*
 * Has no layout of its own. Callers put the title, link and image under the SHARE_ keys, the share
 * text always comes from the share_content string resource, and SHARE_TYPE picks which Util_share
 * call runs.
 */
package com.galrafen.beauty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.util.Util_share;

/**
 * 分享页面
 */
public class ShareActivity extends AppCompatActivity {


    public static final String SHARE_TITLE="shareTitle";
    public static final String SHARE_URL="shareUrl";
    public static final String SHARE_IMG="shareImg";
    public static final String SHARE_TYPE="shareType";//分享的类型

    /**
     * Shares the page given by the extras to the platform SHARE_TYPE names (Util_share.SharePlatform)
     * and closes; the platform's answer reaches a ShareCallback.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        String title = i.getStringExtra(SHARE_TITLE), url = i.getStringExtra(SHARE_URL), img = i.getStringExtra(SHARE_IMG);
        String content = getString(R.string.share_content);
        // A missing SHARE_TYPE reads as 0; a value that matches none of the three cases shares
        // nothing before the activity closes.
        switch (i.getIntExtra(SHARE_TYPE, 0)) {
            case Util_share.SharePlatform.WX:
                // Each share gets its own ShareCallback built on this activity.
                Util_share.wxShare(this, title, content, url, img, new ShareCallback(this));
                break;
            case Util_share.SharePlatform.WX_CIRCLE:
                Util_share.wxCircleShare(this, title, content, url, img, new ShareCallback(this));
                break;
            case Util_share.SharePlatform.SINA_WEIBO:
                Util_share.weiBoShare(this, title, content, url, img, new ShareCallback(this));
                break;
        }
        finish();
    }
}
