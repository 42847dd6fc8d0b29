/*
 * Supplies the country list for the letter-sorted picker. It parses the "key_data" extra as a JSON
 * array of Country groups and flattens each group's countries into one list of SortCountry.
 */
package com.galrafen.beauty.controller.activity;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Country;
import com.galrafen.beauty.model.bean.SortCountry;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends SelectSortActivity<SortCountry> {

    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_city_choice;
    }

    @Override
    protected List<SortCountry> getData() {
        String data = getIntent().getStringExtra("key_data");
        // Stays null when parsing yields null or no groups, or when any step throws. Two groups
        // holding 3 and 2 countries give 5 entries, in group order.
        List<SortCountry> list = null;
        try {
            List<Country> countries = JSONObject.parseArray(data, Country.class);
            if (countries != null && countries.size() > 0) {
                list = new ArrayList<>();
                for (int i = 0; i < countries.size(); i++) {
                    list.addAll(countries.get(i).getCountries());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
