/*
 * Holds one category's five string fields and moves it between Android components as a Parcelable;
 * writeToParcel and the parcel constructor use the same field order.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemCategory implements Parcelable{
    public String class_id;
    public String class_path;
    public String class_name;
    public String parent_id;
    public String class_weight;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.class_id);
        dest.writeString(this.class_path);
        dest.writeString(this.class_name);
        dest.writeString(this.parent_id);
        dest.writeString(this.class_weight);
    }

    /**
     * Kept explicit because declaring the Parcel constructor removes the implicit no-arg one.
     */
    public ItemCategory() {
    }

    protected ItemCategory(Parcel in) {
        this.class_id = in.readString();
        this.class_path = in.readString();
        this.class_name = in.readString();
        this.parent_id = in.readString();
        this.class_weight = in.readString();
    }

    /**
     * Static factory that Android looks up to rebuild instances and arrays.
     */
    public static final Creator<ItemCategory> CREATOR = new Creator<ItemCategory>() {
        @Override
        public ItemCategory createFromParcel(Parcel source) {
            return new ItemCategory(source);
        }

        @Override
        public ItemCategory[] newArray(int size) {
            return new ItemCategory[size];
        }
    };
}
