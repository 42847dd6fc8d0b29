/*
 * Hosts the goods attribute-choosing fragment over a blurred background, configured from the query
 * parameters of the launching intent's data URI. initFragment applies the blur, then, when a data
 * string is present, builds GoodsAttributeChooseFragment with from set to 5 plus the
 * isShowGoodsUrl, f_id and item_id parameters and commits it into R.id.activity_fragment. Any
 * exception along the way finishes the activity.
 */
package com.galrafen.beauty.controller.activity;

import android.app.FragmentTransaction;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.faradaj.blurbehind.BlurBehind;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.fragment.GoodsAttributeChooseFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

/**
 * 描述：to buy an goods.
 */
public class GoodsBuyActivity extends BaseFragmentActivity {

    private BaseFragment showFragment;
    public static final String tag = GoodsBuyActivity.class.getSimpleName();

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
        String dataString = getIntent().getDataString();
        BlurBehind.getInstance().withAlpha(8000).withFilterColor(getResources().getColor(R.color.black)).setBackground(this);
        try {
            // Without a data string no fragment is created and null is returned.
            if (!TextUtils.isEmpty(dataString)) {
                Uri uri = Uri.parse(dataString);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                showFragment = new GoodsAttributeChooseFragment();
                Bundle args = new Bundle();
                args.putInt("from", 5);
                // Boolean.parseBoolean gives false for a missing parameter, so the flag is true
                // only when the value reads "true", ignoring case.
                args.putBoolean("isShowGoodsUrl", Boolean.parseBoolean(uri.getQueryParameter("isShowGoodsUrl")));
                args.putString("f_id", uri.getQueryParameter("f_id"));
                args.putString("item_id", uri.getQueryParameter("item_id"));
                showFragment.setArguments(args);
                // The fragment is committed here and also returned to the caller.
                ft.replace(R.id.activity_fragment, showFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }

        return showFragment;
    }


}
