/*
 * Shows a letter-indexed list of countries to pick from, built from a JSON array of continents in
 * the key_data extra by joining every continent's countries into one list.
 */
package com.galrafen.beauty.ui.activity;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.model.bean.Country;
import com.galrafen.beauty.model.bean.SortCountry;

import java.util.ArrayList;
import java.util.List;

public class SelectCountryActivity extends SelectSortActivity<SortCountry>{
    @Override
    protected int getLayoutId() {
        return R.layout.layout_circle_city_choice;
    }

    @Override
    protected List<SortCountry> getData() {
        String data = getIntent().getStringExtra("key_data");
        List<SortCountry> countryList = null;
        try {
            // A missing extra, malformed JSON or an empty array all give null rather than an empty
            // list; parse errors are printed and swallowed.
            List<Country> continentList = JSONObject.parseArray(data, Country.class);
            if (continentList != null && continentList.size() > 0) {
                countryList = new ArrayList<>();
                for (int i = 0; i < continentList.size(); i++) {
                    // Countries are added in continent order, one continent after another.
                    countryList.addAll(continentList.get(i).getCountries());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            countryList = null;
        }
        return countryList;
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // A page id of 95 is above 0, so SelectSortActivity writes a load log when its
                // views are set up.
                return 95;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

}
