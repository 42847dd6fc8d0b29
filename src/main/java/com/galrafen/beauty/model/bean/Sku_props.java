/*
 * Describes one SKU property and the values a buyer can choose, and moves them through a Parcel.
 * Each Values in the list writes and reads itself through its own Parcelable code.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A SKU property (such as colour) with the values a buyer can pick.
 */
public class Sku_props implements Parcelable {
    private String prop_id;
    private String prop_name;
    /**
     * Values compare by value_id alone, so contains or indexOf on this list finds an entry by id
     * whatever its name.
     */
    private List<Values> values;

    public Sku_props() {
    }

    /**
     * Reads id, name, then the values list, matching writeToParcel; a null list comes back null
     * and an empty list comes back as a new empty list.
     */
    protected Sku_props(Parcel in) {
        prop_id = in.readString();
        prop_name = in.readString();
        values = in.createTypedArrayList(Values.CREATOR);
    }

    public String getProp_id() {
        return prop_id;
    }

    public void setProp_id(String prop_id) {
        this.prop_id = prop_id;
    }

    public String getProp_name() {
        return prop_name;
    }

    public void setProp_name(String prop_name) {
        this.prop_name = prop_name;
    }

    public List<Values> getValues() {
        return values;
    }

    public void setValues(List<Values> values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(prop_id);
        dest.writeString(prop_name);
        dest.writeTypedList(values);
    }

    public static final Creator<Sku_props> CREATOR = new Creator<Sku_props>() {
        @Override
        public Sku_props createFromParcel(Parcel in) {
            return new Sku_props(in);
        }

        @Override
        public Sku_props[] newArray(int size) {
            return new Sku_props[size];
        }
    };
}
