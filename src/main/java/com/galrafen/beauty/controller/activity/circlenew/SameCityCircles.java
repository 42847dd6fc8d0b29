/*
 * Lists themes for one city, starting from the device's located city and switching to any city the
 * user picks. The right title button logs a choose-city event and opens the city picker. When the
 * picker returns RESULT_OK, the chosen name is stored in city_name, shown as the title, and the
 * list is cleared and reloaded. setRequestParams sends city_name once a city has been picked;
 * otherwise it sends the located city from LocationManager.
 */
package com.galrafen.beauty.controller.activity.circlenew;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseListAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.user.UserThemeAdapter;
import com.galrafen.beauty.controller.service.LocationManager;
import com.galrafen.beauty.model.bean.SortCity;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.util.Util_args;
import com.galrafen.beauty.util.Util_skipPage;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

import org.xutils.http.RequestParams;

public class SameCityCircles extends BaseThemeChangeActivity {
    public static final String theme_id = "theme_id";
    public static final String tag = SameCityCircles.class.getSimpleName();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_listview_pulldown_loadmore_title;
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return (PtrFrameLayout) findViewById(R.id.ptrClassicFrameLayout);
    }

    @Override
    public LoadMoreContainerBase getLoadMoreContainer() {
        return (LoadMoreListViewContainer) findViewById(R.id.loadMoreListViewContainer);
    }

    @Override
    protected AbsListView getAbsListView() {
        return (ListView) findViewById(R.id.listview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                finish();
                break;
            case R.id.titlebar_right:
                // The choose-city custom event is recorded before the picker is opened.
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Circle_ChoiceCity, 1);
                Util_skipPage.toSelectCity(getActivity());
                break;
        }
    }

    /**
     * Null until a city is picked. While it is empty, requests fall back to the located city.
     */
    private String city_name;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK keeps the city picked before.
        switch (resultCode) {
            case RESULT_OK:
                // The picker returns its choice as a parcelable SortCity under key_result.
                SortCity sortCity = data.getParcelableExtra("key_result");
                city_name = sortCity.getName();
                tvTitle.setText(city_name);
                // Rows from the previous city are dropped and currPage goes back to 0 before
                // loadMoreData, so paging starts over for the new city.
                mAdapter.removeAll();
                mAdapter.notifyDataSetChanged();
                currPage = 0;
                loadMoreData();
                break;
            default:
                break;
        }
    }

    @Override
    protected RequestParams setRequestParams() {
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        if (TextUtils.isEmpty(city_name)) {
            // With no picked city and no location fix yet, a location request is started and this
            // request goes out without a city_name. For example, on a first open before any fix
            // arrives, the server receives no city parameter at all.
            if (LocationManager.bdLocation == null)
                LocationManager.locationClient.requestLocation();
            else
                params.addQueryStringParameter("city_name", LocationManager.bdLocation.getCity());
        } else
            params.addQueryStringParameter("city_name", city_name);
        return params;
    }

    @Override
    protected BaseListAdapter<WishTheme> onCreateAdapter() {
        mAdapter = new UserThemeAdapter(3);
        return mAdapter;
    }

    @Override
    protected void setViews() {
        super.setViews();
        tvTitleLeft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        // Puts the location icon to the left of the right-hand title text.
        tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tipicon_location, 0, 0, 0);
        // Without a fix, only a location request is made and the title is left as it was. With a
        // fix, the title shows the city name, or 定位中 ("locating") when that name is empty.
        if (LocationManager.bdLocation == null)
            LocationManager.locationClient.requestLocation();
        else {
            String city = LocationManager.bdLocation.getCity();
            tvTitle.setText(TextUtils.isEmpty(city) ? "定位中" : city);
        }
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_index.URL_getCityTheme;
    }

    @Override
    protected List<WishTheme> parseResponse(String result) {
        return JSON.parseArray(result, WishTheme.class);
    }
}
