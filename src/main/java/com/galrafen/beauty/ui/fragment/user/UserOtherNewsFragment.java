/*
 * Post list for another user's profile page. It extends UserContentFragment, pads the list by 1dp
 * at the top, and gives the parent's ContentAdapter this fragment's dloger and a mapping from
 * clicked views to module ids.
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

public class UserOtherNewsFragment extends UserContentFragment {


    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        getRecyclerView().setPadding(0, dp2Px(1), 0, 0);
    }

    @Override
    public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
         // The cast requires the parent's adapter to be a ContentAdapter, or this throws
         // ClassCastException.
         mAdapter = (ContentAdapter) super.onCreateAdapter();
        mAdapter.setDloger(getDloger());
        mAdapter.setModuleDlogable(new ModuleDlogable() {
            @Override
            public int getModuleId(View v, int pos) {
                // Mapping: the whole item gives 16, the user name or avatar 9, the comment button
                // 12, the favourite button 18 and the goods view 19. Any other view gives 0.
                int mudule_id = 0;
                switch (v.getId()) {
                    case R.id.item_view:
                        mudule_id = 16;
                        break;
                    case R.id.tv_u_name:
                    case R.id.img_head:
                        mudule_id = 9;
                        break;
                    case R.id.tv_comment:
                        mudule_id = 12;
                        break;
                    case R.id.tv_fav:
                        mudule_id = 18;
                        break;

                    case R.id.tv_goods:
                        mudule_id = 19;
                        break;
                }
                return mudule_id;
            }
        });
        return mAdapter;
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 2;
            }

            // Reports page 2 with the viewed user's id, parsed from the u_id argument set by
            // UserOtherCenterFragment.
            @Override
            public int getDlogContentId() {return Util_str.parseInt(getArgString("u_id"));
            }
        };
    }

}
