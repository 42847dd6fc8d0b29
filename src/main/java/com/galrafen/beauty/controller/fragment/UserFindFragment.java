/*
 * Lists Find records for one user. They are fetched from URL_userFind with the user's id as u_id,
 * parsed by fastjson and shown through a UserReplyRecyleAdatper in a one-column grid. The base
 * pull-to-refresh fragment drives loading, and this class supplies only the layout, request,
 * parser and row decoration.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.UserReplyRecyleAdatper;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.util.Util_args;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

public class UserFindFragment extends PullRefreshRecyclerViewFragment<Find> {
    private static final String tag = UserFindFragment.class.getSimpleName();
    private String u_id;
    /**
     * Chooses the layout in getLayoutId: 2, the default for the first two constructors, selects
     * layout_recyclerview_pulldown_up_no_title2, and any other value, e.g. 1, selects
     * layout_recyclerview_pulldown_up_no_title.
     */
    private int emptyViewType=2;

    public UserFindFragment() {
        super();
    }

    /**
     * The base no-arg constructor is called implicitly, so lazy loading is whatever that
     * constructor chooses.
     */
    public UserFindFragment(String u_id) {
        this.u_id = u_id;
    }

    public UserFindFragment(boolean isLazyLoad, String u_id,int emptyViewType) {
        super(isLazyLoad);
        this.u_id = u_id;
        this.emptyViewType=emptyViewType;
    }

    @Override
    protected int getLayoutId() {
        return emptyViewType==2?R.layout.layout_recyclerview_pulldown_up_no_title2:R.layout.layout_recyclerview_pulldown_up_no_title;
    }

    @Override
    protected List<Find> parseResponse(String json) {
        return  JSON.parseArray(json,Find.class);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        Drawable divider = getResources().getDrawable( R.drawable.divider_linear_gray10_10dp);
        // A vertical divider drawn from divider_linear_gray10_10dp separates the rows.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(0xFFF2F2F2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Registered here in initData but unregistered in onDestroyView, so these two calls must
        // stay paired if either moves; by EventBus naming, onEventMainThread receives
        // RefreshThemeEvent on the main thread.
        EventBus.getDefault().register(this);
        setShowFooter(true);
    }

    public void onEventMainThread(RefreshThemeEvent event){

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        params.addQueryStringParameter("u_id",u_id);
        return params;
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_info.URL_userFind;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        return new UserReplyRecyleAdatper(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        // A grid with a span count of 1 lays the items out as a single column.
        return new GridLayoutManager(getActivity(),1);
    }

}
