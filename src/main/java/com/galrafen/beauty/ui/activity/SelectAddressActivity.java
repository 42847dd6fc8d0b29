/*
 * Loads a province → city → districts table from a raw text file and lets the user pick one path
 * through it on three chained wheels. initData fills places and setViews builds the wheels from
 * it, so both the pickers and the data must be ready before setViews. Changing the province
 * refills the city wheel, which in turn refills the district wheel, and every refill selects the
 * first entry. The title-bar button returns the three displayed names.
 */
package com.galrafen.beauty.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Picks province, city and district for a consignee address from three wheels. "确定" returns
 * them as the String[3] extra "ADDRESS". The places come from raw/china_address, one province a
 * line: {@code province|city:district,district|city:...}.
 */
public class SelectAddressActivity extends BaseActivity {

    private NumberPicker np_province, np_city, np_district;
    /**
     * LinkedHashMap keeps the file's order, so the wheels list provinces and cities in the order
     * they appear in the file.
     */
    private final Map<String, Map<String, String[]>> places = new LinkedHashMap<>();

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_select_address);
        np_province = (NumberPicker) findViewById(R.id.np_province);
        np_city = (NumberPicker) findViewById(R.id.np_city);
        np_district = (NumberPicker) findViewById(R.id.np_district);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The file is read as UTF-8, and try-with-resources closes the reader even when reading
        // fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getResources().openRawResource(R.raw.china_address), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Example: "A|B:c1,c2|D" gives parts [A, B:c1,c2, D]. City B gets districts [c1,
                // c2]. D has no colon, so it gets [""], which shows as one blank district.
                String[] parts = line.trim().split("\\|");
                // Blank lines and lines with a province but no city are skipped.
                if (parts.length < 2) {
                    continue;
                }
                Map<String, String[]> cities = new LinkedHashMap<>();
                for (int i = 1; i < parts.length; i++) {
                    String[] city = parts[i].split(":");
                    // A city name repeated within one line replaces the earlier entry, and a
                    // repeated province does the same at 436.
                    cities.put(city[0], city.length > 1 ? city[1].split(",") : new String[]{""});
                }
                places.put(parts[0], cities);
            }
        } catch (IOException e) {
            // If reading fails, places keeps whatever lines were read before the failure.
            e.printStackTrace();
        }
    }

    @Override
    protected void setViews() {
        for (NumberPicker picker : new NumberPicker[]{np_province, np_city, np_district}) {
            picker.setWrapSelectorWheel(false);
            // Blocking descendant focus keeps the picker's inner text field from taking focus and
            // opening the keyboard.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
        // fill needs at least one value, so this path relies on the file yielding at least one
        // province, and each city yielding at least one district.
        fill(np_province, new ArrayList<>(places.keySet()).toArray(new String[0]));
        // Fills the city and district wheels for the first province before the listeners are
        // attached.
        onProvinceChanged();
        np_province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onProvinceChanged();
            }
        });
        np_city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onCityChanged();
            }
        });
    }

    private void onProvinceChanged() {
        fill(np_city, cities().keySet().toArray(new String[0]));
        onCityChanged();
    }

    private void onCityChanged() {
        fill(np_district, cities().get(selected(np_city)));
    }

    private Map<String, String[]> cities() {
        return places.get(selected(np_province));
    }

    private static String selected(NumberPicker picker) {
        return picker.getDisplayedValues()[picker.getValue()];
    }

    /**
     * Shows values on the wheel and selects the first.
     */
    private static void fill(NumberPicker picker, String[] values) {
        // Order matters. The old names are dropped before the range changes, and the new array is
        // set only after the range matches its length. Without this, going from 10 cities to 3
        // would pair a 0..2 range with 10 names or the reverse, which NumberPicker rejects.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_right) {
            Intent data = new Intent();
            // The result is {province, city, district}; the district can be "" for a city listed
            // without districts.
            data.putExtra("ADDRESS", new String[]{selected(np_province), selected(np_city), selected(np_district)});
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
