/*
 * Chooses which goods fragment to host from the from extra: FROM_seegoEdit opens
 * GoodsDetailPulishFragment, and anything else opens GoodsRepositoryFragment.
 */
package com.galrafen.beauty.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.GoodsDetailPulishFragment;
import com.galrafen.beauty.ui.fragment.GoodsRepositoryFragment;

public class GoodsRepositoryActivity extends BaseFragmentActivity {
    BaseFragment showFragment;

    public static final String FROM_seegoEdit           = "FROM_seegoEdit";//see购编辑
    /**
     * Not matched in initFragment, so this value and FROM_find fall to the default fragment.
     */
    public static final String FROM_privateChat = "FROM_privateChat";//私聊的好物
    public static final String FROM_find = "FROM_find";//发现及其下级title

    @Override
    protected BaseFragment initFragment() {
        Bundle bundleExtra = getIntent().getExtras();
        // With no extras the fragment gets no arguments at all.
        if(bundleExtra==null) {
            showFragment = new GoodsRepositoryFragment();
        }else{
            String from = bundleExtra.getString("from");
            // The empty check also keeps a null string out of the switch, which would throw.
            if(!TextUtils.isEmpty(from)) {
                switch (from) {
                    case FROM_seegoEdit:
                        showFragment = new GoodsDetailPulishFragment();
                        break;

                    default:
                        showFragment = new GoodsRepositoryFragment();
                        break;
                }
            }else{
                showFragment = new GoodsRepositoryFragment();
            }

            // The whole extras bundle, from key included, becomes the fragment's arguments.
            showFragment.setArguments(bundleExtra);
        }

        return showFragment;
    }
}
