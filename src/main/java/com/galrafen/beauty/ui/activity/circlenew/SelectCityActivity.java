/*
 * Shows a city picker built from the intent's JSON, which holds a hot-city list and a full
 * sortable list of SortCity entries. getData parses both and keeps the hot cities in a field.
 * setViews shows that field in a grid header above sortListView, and a tap in the grid passes the
 * tapped city to itemClickLogic. The title's right text shows the located city, or a location
 * request goes to LocationManager when there is no fix yet.
 */
package com.galrafen.beauty.ui.activity.circlenew;

import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.service.LocationManager;
import com.galrafen.beauty.model.bean.SortCity;
import com.galrafen.beauty.ui.activity.SelectSortActivity;
import com.galrafen.beauty.ui.adapter.HotCitydapter;

import java.util.List;

import org.json.JSONObject;

public class SelectCityActivity extends SelectSortActivity<SortCity> {


    /**
     * Assigned only in getData, so it stays null until that runs or when parsing fails.
     */
    private List<SortCity> hotCityList;

    @Override
    protected void setViews() {

        // With no fix, the title text is left untouched; a fix with an empty city name shows
        // placeholder text instead.
        if (LocationManager.bdLocation == null) {
            LocationManager.locationClient.requestLocation();
        } else {
            String city = LocationManager.bdLocation.getCity();
            tvTitleRight.setText(TextUtils.isEmpty(city) ? "定位中" : city);
        }
        View headView = getLayoutInflater().inflate(R.layout.layout_hotcity, null);
        GridView gvRelativeCircle = (GridView) headView.findViewById(R.id.gv_relativeCircle);
        final HotCitydapter adapter = new HotCitydapter();
        gvRelativeCircle.setAdapter(adapter);
        adapter.setDataList(hotCityList);
        gvRelativeCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickLogic((Parcelable) adapter.getItem(position));
            }
        });

        sortListView.addHeaderView(headView);
        super.setViews();
    }

    @Override
    protected List<SortCity> getData() {
        String data = getIntent().getStringExtra("key_data");
        List<SortCity> sortCityList = null;

        try {
            // A missing extra or bad JSON lands in the catch, and then null is returned.
            JSONObject jsonObject = new JSONObject(data);
            hotCityList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("hot"),SortCity.class);
            sortCityList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("all"),SortCity.class);
        } catch (Exception e) {
            e.printStackTrace();

        }

        return sortCityList;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_city_choice;
    }

}
