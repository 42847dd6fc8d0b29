/*
 * Liked-content list for another user's profile page. It reuses UserMyLikeFragment with a
 * different layout. It also gives the parent's ContentAdapter this fragment's dloger and a
 * view-to-module id mapping.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.view.View;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.ModuleDlogable;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.ContentAdapter;

public class UserOtherLikeFragment extends UserMyLikeFragment {
    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
        // The cast requires the parent's adapter to be a ContentAdapter; any other type throws
        // ClassCastException here.
        mAdapter = (ContentAdapter) super.onCreateAdapter();
        mAdapter.setDloger(getDloger());
        mAdapter.setModuleDlogable(new ModuleDlogable() {
            @Override
            public int getModuleId(View v, int pos) {
                // Only the tv_fav view maps to module 11; every other view returns 0.
                int mudule_id = 0;
                switch (v.getId()) {
                    case R.id.tv_fav:
                        mudule_id = 11;
                        break;
                }
                return mudule_id;
            }
        });
        return mAdapter;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // Sets a 1dp top padding on the list, leaving the other sides at 0.
        getRecyclerView().setPadding(0, dp2Px(1), 0, 0);
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 2;
            }

            @Override
            public int getDlogContentId() {
                // Reads the u_id argument, which UserOtherCenterFragment fills with the viewed
                // profile's id.
                return Util_str.parseInt(getArgString("u_id"));
            }
        };
    }
}
