/*
 * Shows one user's feed flow in a login-required pull-to-refresh list. The base fragment builds
 * each request from setRequestParams and getRequestUrl, turns the JSON response into FeedFlow
 * objects through parseResponse, and hands them to the FeedFlowAdapter made in onCreateAdapter.
 * The user id comes from the constructor or the fragment arguments, and the UserRelative methods
 * can replace it before the next request. A RefreshCircleEvent or any other refresh call reloads
 * the list and then posts a RefreshEvent tagged "UserMeFragment" for other subscribers.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.FeedFlowAdapter;
import com.galrafen.beauty.model.bean.FeedFlow;
import com.galrafen.beauty.model.model.UserRelative;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.event.MainJumpEvent;
import com.galrafen.beauty.event.RefreshCircleEvent;
import com.galrafen.beauty.event.RefreshEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_user;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 我的关注
 */
public class UserFeedFlowFragment extends PullRefreshRecyclerViewFragment implements UserRelative {

    private final static String TAG = "FeedFlowFragment";
    public static final  String EXTRA_UID="u_id";

    /**
     * User whose feed is requested; it is sent as the u_id query parameter and stays null until
     * the constructor, the arguments or setUserId set it.
     */
    private String uId;
    private FeedFlowAdapter adapter;

    public UserFeedFlowFragment() {
        super();
    }

    public UserFeedFlowFragment(boolean isLazyLoad, String uId) {
        super(isLazyLoad);
        this.uId = uId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration comes before super.onCreate and is paired with unregisterEventBus in
        // onDestroy, so onEvent(RefreshCircleEvent) can be reached between create and destroy.
        registerEventBus();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_no_title2;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // When arguments exist, their u_id replaces the constructor value; a Bundle without that
        // key yields null, so the constructor's id is then lost.
        Bundle b=getArguments();
        if(b!=null){
            uId=b.getString(EXTRA_UID);
        }
        setIsRequireLogin(true);
        setShowFooter(true);
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(0xFFF2F2F2);
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        params.addQueryStringParameter("u_id",uId);
        return params;
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_user.URL_myFollowFeedV2;
    }

    @Override
    protected List parseResponse(String json) {
        // fastjson maps the JSON array text to FeedFlow objects; the list is raw-typed because
        // this class does not bind the base's type parameter.
        return JSONArray.parseArray(json, FeedFlow.class);
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
         // A new adapter is made on each call, and the field keeps only the latest one.
         adapter= new FeedFlowAdapter(getActivity());
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected CharSequence getEmptyBtnText() {
        return "去关注";
    }

    @Override
    protected CharSequence getEmptyTextViewText() {
        return "关注美力圈，发现全球时尚";
    }

    @Override
    protected View.OnClickListener getEmptyBtnClick() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user gets a MainJumpEvent posted on the default bus for another
                // screen to handle; anyone else is sent to the login page.
                if (Util_user.isLogin()) {
                    EventBus.getDefault().post(MainJumpEvent.createEvent(1));
                } else {
                    Util_skipPage.toLogin();
                }
            }
        };
    }

    @Override
    public void refresh() {
        super.refresh();
        // Posted after the base refresh, so every reload, including those started by
        // RefreshCircleEvent, also notifies subscribers of the "UserMeFragment" tag.
        postEventBus(new RefreshEvent("UserMeFragment"));
    }

    public void onEvent(RefreshCircleEvent event) {
        refresh();
    }

    @Override
    public void setUserId(String userId) {
        this.uId = userId;
    }

    @Override
    public String getUserId() {
        return this.uId;
    }
}
