/*
 * Lists the users following a wish theme in a pull-to-refresh list built on
 * PullRefreshRecyclerViewActivity. The overrides supply the request URL and its query parameters,
 * adding the launching intent's theme_id extra, and turn a response string into UserInfo items.
 * setViews sets the title and makes each row log a click event and open that user's profile.
 */
package com.galrafen.beauty.controller.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.ui.adapter.FollowUserAdapter;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewActivity;
import com.galrafen.beauty.loader.network.RequestUrl_theme;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 描述：参与同求的用户列表界面
 */
public class FollowUsersActivity extends PullRefreshRecyclerViewActivity<UserInfo> {
    public  static final String tag = FollowUsersActivity.class.getSimpleName();

    /**
     * Extra key; setRequestParams reads the same literal "theme_id".
     */
    public static final String theme_id = "theme_id";


    /**
     * Kept so setViews can attach the click listener and read rows by position.
     */
    private FollowUserAdapter mAdapter;

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(this.getRequestUrl());
        params.addQueryStringParameter("theme_id", getIntent().getStringExtra("theme_id"));
        return params;
    }

    @Override
    public BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
        mAdapter = new FollowUserAdapter(getActivity());
        return mAdapter;
    }

    @Override
    protected void setViews() {
        super.setViews();
        tvTitle.setText("同求");
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // Logs the click with the user id parsed to an int through Util_str.parseInt,
                // before navigating to that user.
                SeeDLog.getInstance().userFlow(EventDLog.Event_Id_User.Event_Id_User_Click, Util_str.parseInt(mAdapter.getDataList().get(position).getU_id()), 0,
                        10, 7, null, null, null);
                Util_skipPage.toUserInfo(getActivity(), mAdapter.getDataList().get(position).getU_id());
            }
        });
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_theme.URL_getThemeFollowUsers;
    }

    @Override
    protected List<UserInfo> parseResponse(String data) {
        List<UserInfo> users = null;
        try {
            WishTheme wishTheme = JSON.parseObject(new JSONObject(data).optString("theme"), WishTheme.class);
            users = wishTheme.getT_followers();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users;
    }
}
