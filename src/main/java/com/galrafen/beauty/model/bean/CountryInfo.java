/*
 * Carries a place tag's two names and moves them between Android components as a Parcelable.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place tag: display_name is what gets published, real_name is what the search matches.
 */
public class CountryInfo implements Parcelable {
    public String display_name;
    public String real_name;

    public CountryInfo() {
    }

    /**
     * Reads the two strings in the order writeToParcel writes them; changing one order without the
     * other swaps the names.
     */
    protected CountryInfo(Parcel in) {
        display_name = in.readString();
        real_name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(display_name);
        dest.writeString(real_name);
    }

    public static final Creator<CountryInfo> CREATOR = new Creator<CountryInfo>() {
        @Override
        public CountryInfo createFromParcel(Parcel in) {
            return new CountryInfo(in);
        }

        @Override
        public CountryInfo[] newArray(int size) {
            return new CountryInfo[size];
        }
    };
}
