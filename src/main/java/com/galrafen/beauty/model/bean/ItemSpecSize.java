/*
 * Parcelable size entry with a title, a property name and a list of values. writeToParcel writes
 * title, prop_name, then the list, and the Parcel constructor must read in that same order. A null
 * value list survives the round trip as null rather than becoming empty.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ItemSpecSize implements Parcelable {
    public String title;
    public String prop_name;
    public List<String> value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(prop_name);
        dest.writeStringList(value);
    }

    public ItemSpecSize() {
    }

    protected ItemSpecSize(Parcel in) {
        title = in.readString();
        prop_name = in.readString();
        value = in.createStringArrayList();
    }

    public static final Creator<ItemSpecSize> CREATOR = new Creator<ItemSpecSize>() {
        @Override
        public ItemSpecSize createFromParcel(Parcel in) {
            return new ItemSpecSize(in);
        }

        @Override
        public ItemSpecSize[] newArray(int size) {
            return new ItemSpecSize[size];
        }
    };

}
