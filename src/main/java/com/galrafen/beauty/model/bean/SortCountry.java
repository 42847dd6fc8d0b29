/*
 * Holds a country or region's area code and name. It supplies the name as the sort key for a
 * letter-sorted list and parcels both strings.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdero.customeview.sortlistview.SortByLetter;

/**
 * A country or region with its phone area code (without "+"), sorted by its name.
 */
public class SortCountry extends SortByLetter {
    /**
     * Build the dial prefix as "+" plus the code, e.g. "86" gives "+86".
     */
    private String code;
    private String name;

    public SortCountry() {
    }

    /**
     * Both values are stored as given, with no trimming or checking.
     */
    public SortCountry(String code, String name) {
        this.code = code;
        this.name = name;
    }

    /**
     * Reads the code, then the name, in the order writeToParcel writes them.
     */
    protected SortCountry(Parcel in) {
        code = in.readString();
        name = in.readString();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null name reaches the sorter as null.
     */
    @Override
    public String getSortName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<SortCountry> CREATOR = new Parcelable.Creator<SortCountry>() {
        @Override
        public SortCountry createFromParcel(Parcel in) {
            return new SortCountry(in);
        }

        @Override
        public SortCountry[] newArray(int size) {
            return new SortCountry[size];
        }
    };
}
