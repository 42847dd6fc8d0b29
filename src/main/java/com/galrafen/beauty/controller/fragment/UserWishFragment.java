/*
 * Shows one user's wish themes as a pull-to-refresh list. It requests a fixed URL with a u_id
 * query, parses the response with fastjson, and displays the items in a one-column grid with gray
 * dividers. It subscribes to EventBus from initData until onDestroyView and patches the adapter's
 * list in place on theme events: follow and anonymous changes update an item, and a delete removes
 * it.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.ThemeGoodRecycleAdapter;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_info;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_myApp;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.xutils.http.RequestParams;

public class UserWishFragment extends PullRefreshRecyclerViewFragment<WishTheme> {
    private static final String tag = UserWishFragment.class.getSimpleName();
    private BaseRecyclerAdapter<WishTheme> mAdapter;
    private String u_id;
    /**
     * Stays false unless the arguments say otherwise.
     */
    private boolean showTitleBar = false;

    public UserWishFragment() {
    }

    /**
     * Delegates with the title bar hidden.
     */
    public UserWishFragment(String u_id) {
        this(u_id, false);
    }

    /**
     * The user and the title flag go into the arguments, so that the fragment the system
     * recreates with the no-argument constructor reads them back in onCreate.
     */
    public UserWishFragment(String u_id, boolean showTitleBar) {
        Bundle args = new Bundle();
        args.putString("u_id", u_id);
        args.putBoolean("show_title_bar", showTitleBar);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only when the fragment was built without setArguments. Then u_id
        // stays null and the title bar stays hidden.
        Bundle args = getArguments();
        if (args != null) {
            u_id = args.getString("u_id");
            showTitleBar = args.getBoolean("show_title_bar");
        }
    }

    @Override
    protected int getLayoutId() {
        // The layout is chosen before the view exists, so showTitleBar must already have been read
        // in onCreate.
        return showTitleBar ? R.layout.layout_recyclerview_pulldown_up_title : R.layout.layout_recyclerview_pulldown_up_no_title;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        // Sets the title only when the title layout is in use and the title view was found.
        if (showTitleBar && tvTitle != null) {
            tvTitle.setText("我的心愿");
        }

        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_20dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));

    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        // u_id is added as a query parameter and may be null when no arguments were given.
        params.addQueryStringParameter("u_id", u_id);
        return params;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Paired with the unregister in onDestroyView, so events are received only while the view
        // exists.
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(RefreshThemeEvent event) {
        WishTheme wishTheme = event.getWishTheme();
        switch (event.getType()) {
            case RefreshThemeEvent.TYPE_isFollow:
            case RefreshThemeEvent.TYPE_anonymous:
                // Both follow and anonymous changes update the matching theme through the shared
                // adapter helper.
                Util_myApp.reFreshThemeAdapter(mAdapter, wishTheme);
                break;
            case RefreshThemeEvent.TYPE_delete:
                // drop the matching theme from the list
                for (int i = 0; i < mAdapter.getDataList().size(); i++) {
                    WishTheme wishTheme1 = mAdapter.getDataList().get(i);
                    // Null entries are skipped. The event's theme and its t_id must be non-null,
                    // or equals throws. Only the first matching entry is removed before the loop
                    // stops.
                    if (wishTheme1 != null && wishTheme.getT_id().equals(wishTheme1.getT_id())) {
                        mAdapter.getDataList().remove(i);
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
                break;

        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // Built once and returned again after view recreation, so the loaded data list is kept.
        if (mAdapter == null) {
            mAdapter = new ThemeGoodRecycleAdapter(getActivity(), 4);
        }
        return mAdapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        // A grid with a span count of 1 lays items out as a single vertical column.
        return new GridLayoutManager(getActivity(), 1);
    }

    @Override
    protected List<WishTheme> parseResponse(String json) {
        // Expects the response to be a JSON array of WishTheme objects.
        return JSON.parseArray(json, WishTheme.class);
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_info.URL_userTheme;
    }
}
