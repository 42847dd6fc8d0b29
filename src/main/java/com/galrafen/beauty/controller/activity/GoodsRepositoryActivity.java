/*
 * Chooses the fragment for the goods repository screen from the intent's "from" extra.
 * FROM_seegoEdit selects GoodsDetailPulishFragment; any other or empty value, or no extras at all,
 * falls back to GoodsRepositoryFragment. When extras exist they become the fragment's arguments
 * unchanged.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.controller.fragment.GoodsDetailPulishFragment;
import com.galrafen.beauty.controller.fragment.GoodsRepositoryFragment;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.BaseFragmentActivity;

/**
 * 描述：商品库
 */
public class GoodsRepositoryActivity extends BaseFragmentActivity {
    public static final String FROM_seegoEdit         = "FROM_seegoEdit";
    public static final String FROM_find              = "FROM_find";
    /**
     * No case in initFragment matches this value, so it takes the default branch.
     */
    public static final String FROM_privateChat       = "FROM_privateChat";
    BaseFragment               showFragment;

    @Override
    protected BaseFragment initFragment() {
        Bundle bundleExtra = getIntent().getExtras();
        // Without extras the fragment gets no arguments.
        if (bundleExtra == null) {
            showFragment = new GoodsRepositoryFragment();
        } else {
            String from = bundleExtra.getString("from");
            if (!TextUtils.isEmpty(from)) {
                switch (from) {
                    case FROM_seegoEdit:
                        showFragment = new GoodsDetailPulishFragment();
                        break;
                    // FROM_find shares the default branch.
                    case FROM_find:
                    default:
                        showFragment = new GoodsRepositoryFragment();
                        break;
                }
            } else {
                showFragment = new GoodsRepositoryFragment();
            }
            showFragment.setArguments(bundleExtra);
        }
        return showFragment;
    }


}
