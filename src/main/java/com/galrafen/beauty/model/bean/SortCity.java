/*
 * Holds a same-city list entry and gives the letter-sorted list its key through getSortName. It
 * also moves its three strings through a Parcel by overriding the parcel methods of SortByLetter.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdero.customeview.sortlistview.SortByLetter;

/**
 * A city of the same-city list, with its image and its wish count, sorted by its name.
 */
public class SortCity extends SortByLetter {
    private String name;
    private String image;
    /**
     * Wish count as text; parse it before comparing counts, since as strings "9" sorts after "12".
     */
    private String theme_count;

    public SortCity() {
    }

    /**
     * Reads name, image, then count, in the order writeToParcel writes them; only these three
     * fields cross the parcel here.
     */
    protected SortCity(Parcel in) {
        name = in.readString();
        image = in.readString();
        theme_count = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTheme_count() {
        return theme_count;
    }

    public void setTheme_count(String theme_count) {
        this.theme_count = theme_count;
    }

    /**
     * The sort key is the plain name, so a null name reaches the sorter as null.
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
        dest.writeString(name);
        dest.writeString(image);
        dest.writeString(theme_count);
    }

    public static final Parcelable.Creator<SortCity> CREATOR = new Parcelable.Creator<SortCity>() {
        @Override
        public SortCity createFromParcel(Parcel in) {
            return new SortCity(in);
        }

        @Override
        public SortCity[] newArray(int size) {
            return new SortCity[size];
        }
    };
}
