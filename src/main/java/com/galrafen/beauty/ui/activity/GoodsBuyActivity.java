/*
 * Opens GoodsAttributeChooseFragment in a bottom-anchored layout over a blurred copy of the screen
 * behind it. initFragment reads f_id, item_id and isShowGoodsUrl from the intent's data URI and
 * passes them, with a fixed from value, as fragment arguments.
 */
package com.galrafen.beauty.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.faradaj.blurbehind.BlurBehind;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.GoodsAttributeChooseFragment;

public class GoodsBuyActivity extends BaseFragmentActivity {
    public final static String tag = GoodsBuyActivity.class.getSimpleName();

    private BaseFragment showFragment;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_fragment_bottom);
    }

    @Override
    protected boolean isTintStatus() {
        return false;
    }

    @Override
    protected BaseFragment initFragment() {
        //设置高斯模糊
        BlurBehind.getInstance()
                .withAlpha(8000)
                .withFilterColor(getResources().getColor(R.color.black))
                .setBackground(this);

        // Without a data string no fragment is created, and null is returned.
        String dataString = getIntent().getDataString();
        try {
            if (!TextUtils.isEmpty(dataString)) {
                Uri uri = Uri.parse(dataString);
                showFragment = new GoodsAttributeChooseFragment();
                Bundle args = new Bundle();
                args.putInt("from", 5);
                // parseBoolean yields false for a missing parameter or for any value other than
                // true, ignoring case.
                boolean isShowGoodsUrl = Boolean.parseBoolean(uri.getQueryParameter("isShowGoodsUrl"));
                args.putBoolean("isShowGoodsUrl", isShowGoodsUrl);
                args.putString("f_id", uri.getQueryParameter("f_id"));
                args.putString("item_id", uri.getQueryParameter("item_id"));
                showFragment.setArguments(args);
            }
        } catch (Exception e) {
            // A failure while parsing finishes the activity.
            e.printStackTrace();
            finish();
        }
        return showFragment;
    }
}
