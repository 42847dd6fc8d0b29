/*
 * Lists WishTheme entries for one city, starting from the device's located city and letting the
 * user pick another. The right title button opens the city picker. A RESULT_OK from the picker
 * stores the chosen name in city_name, retitles the page, clears the list and reloads it. Each
 * page request sends city_name when it is set, and otherwise the city located by LocationManager.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.service.LocationManager;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.model.bean.SortCity;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.ThemeAdapter;

import java.util.Map;

/**
 * 话题同城榜界面
 */

public class Theme_sameCityListFragment extends BaseThemeChangeFragment{
    /**
     * Set only from the city picker's result; while it is empty, the located city is used.
     */
    private String city_name;

    @Override
    public void onClick(View view){
        // super runs first so the base class's click handling still applies before the city-picker
        // case.
        super.onClick(view);
        switch (view.getId()){
            case R.id.titlebar_right:
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Circle_ChoiceCity, 1);
                Controller_skipPage.toSelectCity(getActivity());
                break;
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK keeps the city picked before.
        switch (resultCode) {
            case Activity.RESULT_OK://选择城市的返回结果
                // data must hold a SortCity under key_result. The adapter is emptied and notified
                // before refresh so rows from the previous city do not stay on screen.
                SortCity sortCity = data.getParcelableExtra("key_result");
                city_name = sortCity.getName();
                tvTitle.setText(city_name);
                mAdapter.removeAll();
                mAdapter.notifyDataSetChanged();
                refresh();
                break;
        }

    }
    @Override
    protected BaseRecyclerAdapter<WishTheme> onCreateAdapter() {
        mAdapter =new ThemeAdapter(getActivity());
        return mAdapter;
    }
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tipicon_location, 0, 0, 0);
        // With no location yet, this asks the location client for one and leaves the title
        // unchanged. With a location, the title shows its city, or 定位中 when the city is empty.
        if (LocationManager.bdLocation == null) {
            LocationManager.locationClient.requestLocation();
        } else {
            String city=LocationManager.bdLocation.getCity();
            tvTitle.setText(TextUtils.isEmpty(city)?"定位中":city);
        }
    }
    @Override
    protected PullRvFragment<WishTheme>.PullRvDataLoader onCreateDataLoader() {
        return new PullRvFragment<WishTheme>.PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_index.URL_getCityTheme;
            }
            @Override
            protected Map<String, String> getRequestParams(int page) {
                final Map<String, String> params = super.getRequestParams(page);
                // The picked city takes precedence over the located city. With neither, the
                // request goes out without city_name and a location update is requested. For
                // example, after picking a city in the picker, that name is sent even if the
                // device is located elsewhere.
                if(TextUtils.isEmpty(city_name)){
                    if (LocationManager.bdLocation == null) {
                        LocationManager.locationClient.requestLocation();
                    } else {
                        params.put("city_name", LocationManager.bdLocation.getCity());
                    }
                }else{
                    params.put("city_name", city_name);
                }
                return params;
            }
        };
    }
}
