package com.galrafen.beauty.ui.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.model.bean.SortCountry;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the country goods ship from. The "key_data" extra holds the JSON array that
 * getShipCountryList returned: countries ({code, name}) or letter groups ({letter, countries}).
 * The pick goes back as a SortCountry in "key_result".
 */
public class SelectShipCountryActivity extends SelectSortActivity<SortCountry> {

    @Override
    protected List<SortCountry> getData() {
        List<SortCountry> countries = new ArrayList<>();
        try {
            JSONArray array = JSON.parseArray(getIntent().getStringExtra("key_data"));
            for (int i = 0; array != null && i < array.size(); i++) {
                JSONObject item = array.getJSONObject(i);
                if (item.containsKey("countries")) {
                    countries.addAll(JSON.parseArray(item.getString("countries"), SortCountry.class));
                } else {
                    countries.add(item.toJavaObject(SortCountry.class));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return countries;
    }
}
