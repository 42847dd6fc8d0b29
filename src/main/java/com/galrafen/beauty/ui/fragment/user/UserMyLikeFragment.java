/*
 * Shows a pull-to-refresh list of the items a user has favoured, for the user whose id is passed
 * in the "u_id" argument. The data loader sends a GET to Url_info.getFavours with that id added to
 * the base parameters, and the callback turns each response into a list through
 * ParseUtil.parseContents. ContentAdapter displays the items; it is registered when created and
 * unregistered in onDestroy.
 */
package com.galrafen.beauty.ui.fragment.user;

import android.os.Bundle;
import android.view.View;

import com.obdero.customeview.recyclerView.SpaceItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.callback.ContentItemClickListener;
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

public class UserMyLikeFragment extends PullRvFragment<UserInfo> {
    public static final String tag = UserMyLikeFragment.class.getSimpleName();
    protected ContentAdapter mAdapter;

    @Override
    public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
        mAdapter = new ContentAdapter(getActivity());
        // Item clicks are handled by ContentItemClickListener, with module id 0 for every value of
        // isMyContext.
        mAdapter.setOnItemClickLitener(new ContentItemClickListener(mAdapter) {
            @Override
            protected int getModuleId(int isMyContext) {
                return 0;
            }
        });
        // Paired with unregist in onDestroy; the adapter must be created before destruction, or
        // mAdapter is null there.
        mAdapter.regist();
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        setUniformBgColor(getResources().getColor(R.color.gray10));
        // Adds 10 dp of spacing between items, converted to pixels for the current screen density.
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(dp2Px(10.0F), 1));
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        PullRvDataLoader loader = new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                // The URL does not depend on page; paging must come from the base parameters.
                return Url_info.getFavours;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String  > params = super.getRequestParams(page);
                // Adds the target user's id from the fragment arguments on top of the inherited
                // paging parameters.
                params.put("u_id", getArgString("u_id"));
                return params;
            }
        };
        loader.setReqMethod(HttpMethod.GET);
        return loader;
    }

    @Override
    protected PullRvFragment.PullRvReqCallback getReqCallback() {
        return new PullRvFragment.PullRvReqCallback() {
            @Override
            public List parse(Resp resp) {
                return ParseUtil.parseContents(resp.data);
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        mAdapter.unregist();
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 46;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
