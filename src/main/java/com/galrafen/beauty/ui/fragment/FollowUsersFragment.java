/*
 * Pull-to-refresh list of users who follow a theme, titled "同求". The data loader requests
 * URL_getThemeFollowUsers with the base paging parameters plus theme_id taken from the fragment
 * arguments. The response callback extracts the "theme" object from resp.data, maps it to
 * WishTheme and returns its follower list, which the base class feeds into FollowUserAdapter.
 * Tapping a user logs a click event and opens that user's profile page.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_theme;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.FollowUserAdapter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FollowUsersFragment extends PullRvFragment<UserInfo> {

    /**
     * Public tag string equal to the class's simple name.
     */
    public static final String tag = FollowUsersFragment.class.getSimpleName();

    /**
     * Kept so setViews can attach the item listener. It must already be created when setViews uses
     * it after super.setViews.
     */
    private FollowUserAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
    }

    //统计
    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 19;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                // Every page uses the same URL; the page number only changes the parameters built
                // by super.getRequestParams.
                return RequestUrl_theme.URL_getThemeFollowUsers;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String> requestParams = super.getRequestParams(page);
                // Adds the theme id from the fragment arguments on top of the base paging
                // parameters.
                requestParams.put("theme_id", getArgString("theme_id"));
                return requestParams;
            }
        };
    }

    @Override
    public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
        mAdapter = new FollowUserAdapter(getActivity());
        return mAdapter;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("同求");
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // u_id is converted to int for the report, and the remaining arguments are fixed
                // values for this page.
                SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(mAdapter.getDataList().get(position).getU_id()), 0, 10, 7, null, null, null);
                Controller_skipPage.toUserInfo(getActivity(), mAdapter.getDataList().get(position).getU_id());
            }
        });
    }

    @Override
    protected PullRvReqCallback<UserInfo> getReqCallback() {
        return new PullRvReqCallback<UserInfo>(getActivity()) {

            @Override
            public List<UserInfo> parse(Resp resp) {
                List<UserInfo> list = null;
                try {
                    // resp.data is read with org.json to pull out the "theme" field as a string,
                    // which fastjson then maps to WishTheme.
                    WishTheme t = JSON.parseObject(new JSONObject(resp.data).optString("theme"), WishTheme.class);
                    list = t.getT_followers();
                } catch (Exception e) {
                    // Any parsing failure is only printed, so parse returns null instead of a
                    // list.
                    e.printStackTrace();
                }
                return list;
            }
        };
    }
}
