/*
 * Parcelable bean for one attribute value, linking a value id to its item, SKU and attribute key
 * along with the value text.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AttrValueEntity implements Parcelable {
    public String value_id;
    public String item_id;
    public String sku_id;
    public String attr_key_id;
    public String attr_value;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly, or the
        // fields come back shifted into one another.
        dest.writeString(this.value_id);
        dest.writeString(this.item_id);
        dest.writeString(this.sku_id);
        dest.writeString(this.attr_key_id);
        dest.writeString(this.attr_value);
    }

    public AttrValueEntity() {
    }

    protected AttrValueEntity(Parcel in) {
        this.value_id = in.readString();
        this.item_id = in.readString();
        this.sku_id = in.readString();
        this.attr_key_id = in.readString();
        this.attr_value = in.readString();
    }

    /**
     * Rebuilds single entities and arrays of them from a Parcel.
     */
    public static final Parcelable.Creator<AttrValueEntity> CREATOR = new Parcelable.Creator<AttrValueEntity>() {
        @Override
        public AttrValueEntity createFromParcel(Parcel source) {
            return new AttrValueEntity(source);
        }

        @Override
        public AttrValueEntity[] newArray(int size) {
            return new AttrValueEntity[size];
        }
    };
}
