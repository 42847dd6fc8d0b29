/*
 * Parcelable bean for one attribute key of an item, holding an id, the item id and a display name.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttrKeyEntity implements Parcelable{
    public String attr_key_id;
    public String item_id;
    public String attr_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written in a fixed order that the Parcel constructor reads back in the same
        // order; adding a field means changing both.
        dest.writeString(this.attr_key_id);
        dest.writeString(this.item_id);
        dest.writeString(this.attr_name);
    }

    public AttrKeyEntity() {
    }

    protected AttrKeyEntity(Parcel in) {
        this.attr_key_id = in.readString();
        this.item_id = in.readString();
        this.attr_name = in.readString();
    }

    /**
     * Used by Android to rebuild these objects and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<AttrKeyEntity> CREATOR = new Parcelable.Creator<AttrKeyEntity>() {
        @Override
        public AttrKeyEntity createFromParcel(Parcel source) {
            return new AttrKeyEntity(source);
        }

        @Override
        public AttrKeyEntity[] newArray(int size) {
            return new AttrKeyEntity[size];
        }
    };
}
