/*
 * Presents the city picker, with a grid of hot cities above the full sorted city list. Both lists
 * come from one JSON string passed in the key_data extra. getData parses its "hot" array into
 * hotCityList as a side effect and returns its "all" array for the base list. setViews adds the
 * grid as a list header and routes grid taps to the same itemClickLogic used for the main list.
 */
package com.galrafen.beauty.controller.activity.circlenew;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.SelectSortActivity;
import com.galrafen.beauty.controller.adapter.HotCitydapter;
import com.galrafen.beauty.controller.service.LocationManager;
import com.galrafen.beauty.model.bean.SortCity;

import java.util.List;

import org.json.JSONObject;

public class SelectCityActivity extends SelectSortActivity<SortCity> {


    @Override
    protected void setViews() {
        // The right title shows the located city, or 定位中 ("locating") when the name is empty. With
        // no fix yet, a location request is started and the title is left unchanged.
        if (LocationManager.bdLocation == null)
            LocationManager.locationClient.requestLocation();
        else {
            String city = LocationManager.bdLocation.getCity();
            tvTitleRight.setText(TextUtils.isEmpty(city) ? "定位中" : city);
        }
        View headView = getLayoutInflater().inflate(R.layout.layout_hotcity, null);
        GridView gvRelativeCircle = (GridView) headView.findViewById(R.id.gv_relativeCircle);
        final HotCitydapter adapter = new HotCitydapter();
        gvRelativeCircle.setAdapter(adapter);
        // hotCityList is filled only by getData, so the grid shows hot cities only if getData ran
        // before this method.
        adapter.setDataList(hotCityList);
        gvRelativeCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tapped hot city takes the same selection path as a row in the main list.
                itemClickLogic((SortCity) adapter.getItem(position));
            }
        });
        // The header is attached before super.setViews runs.
        sortListView.addHeaderView(headView);
        super.setViews();
    }

    private List<SortCity> hotCityList;

    @Override
    protected List<SortCity> getData() {
        List<SortCity> sortCities = null;
        String result = getIntent().getStringExtra("key_data");
        // Any parse failure is printed and whatever was parsed so far is kept. If either the outer
        // object or the hot array fails, the method returns null.
        try {
            JSONObject jsonObject = new JSONObject(result);
            hotCityList = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("hot"), SortCity.class);
            sortCities = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.optString("all"), SortCity.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sortCities;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_city_choice;
    }
}
