/*
 * Parcelable pair of a name and its list of colour strings. writeToParcel writes name then the
 * list, and the Parcel constructor reads them back in that order, so both must change together.
 * color_array may be null, which writeStringList marks and createStringArrayList turns back into
 * null.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ItemSpecColor implements Parcelable {
    public String name;
    public List<String> color_array;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(color_array);
    }

    public ItemSpecColor() {
    }

    protected ItemSpecColor(Parcel in) {
        name = in.readString();
        color_array = in.createStringArrayList();
    }

    public static final Creator<ItemSpecColor> CREATOR = new Creator<ItemSpecColor>() {
        @Override
        public ItemSpecColor createFromParcel(Parcel in) {
            return new ItemSpecColor(in);
        }

        @Override
        public ItemSpecColor[] newArray(int size) {
            return new ItemSpecColor[size];
        }
    };

}
