/*
 * Pull-to-refresh list of one user's content items. The loader GETs Url_info.userContent with the
 * base paging parameters plus the "u_id" argument. The callback converts the response data through
 * ParseUtil.parseContents. The adapter is registered when created and unregistered in onDestroy,
 * and the dloger reports page 106 with the user id as content id.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.view.View;

import com.obdero.customeview.recyclerView.SpaceItemDecoration;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.constant.url.Url_info;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.ContentAdapter;
import com.galrafen.beauty.util.ParseUtil;

import java.util.List;
import java.util.Map;

public class UserContentFragment extends PullRvFragment<UserInfo> {
    public static final String tag = UserContentFragment.class.getSimpleName();
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreateAdapter
     * registered.
     */
    protected ContentAdapter mAdapter;


    @Override
    public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
        mAdapter = new ContentAdapter(getActivity());
        // Paired with unregist in onDestroy. Both calls must stay together, or the registration
        // outlives the fragment.
        mAdapter.regist();
        return mAdapter;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        setUniformBgColor(getResources().getColor(R.color.gray10));
        // Spaces items 10dp apart, converted to pixels for the current density.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(
                dp2Px(10), 1);
        getRecyclerView().addItemDecoration(spaceItemDecoration);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        PullRvDataLoader dataLoader = new PullRvDataLoader() {
            @Override
            protected String getUri(int curPage) {
                // The URL is the same for every page; the page is carried in the parameters from
                // super.
                return Url_info.userContent;
            }

            @Override
            protected Map<String, String> getRequestParams(int curPage) {
                // Starts from the base parameters and adds the profile owner's id, read from the
                // fragment arguments on each request.
                Map<String, String> map = super.getRequestParams(curPage);
                map.put("u_id", getArgString("u_id"));
                return map;
            }
        };
        // Unlike the fans and idol lists, this list uses GET.
        dataLoader.setReqMethod(HttpMethod.GET);
        return dataLoader;
    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        return new PullRvReqCallback() {
            @Override
            public List parse(Resp info) {
                return ParseUtil.parseContents(info.data);
            }
        };
    }


    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so the adapter is released while the fragment is
        // still intact.
        mAdapter.unregist();
        super.onDestroy();
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 106;
            }

            @Override
            public int getDlogContentId() {
                //uid
                return Util_str.parseInt(getArgString("u_id"));
            }
        };


    }

}
