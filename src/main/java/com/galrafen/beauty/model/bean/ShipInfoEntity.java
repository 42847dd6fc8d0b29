/*
 * Holds shipping details (country, an int item_location, address, charge message, receiver and
 * mobile) and makes them Parcelable. writeToParcel writes the six fields in a fixed order, and the
 * Parcel constructor reads them back in the same order. It uses writeInt/readInt for item_location
 * and strings for the rest; CREATOR rebuilds instances and arrays from that stream.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**"ship_addr":{
	  "mobile": "xxxxxx",
    "item_location": 1,
    "ship_country": "中国香港",
    "charge_msg": "保证金：免费退回；运关税：买家自付(160.00BD)"
  }*/
public class ShipInfoEntity implements Parcelable {
    public String ship_country;
    public int item_location;
    public String addr;
    public String charge_msg;
    public String receiver;
    public String mobile;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor position by position, since a Parcel stores
     * values without names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ship_country);
        dest.writeInt(this.item_location);
        dest.writeString(this.addr);
        dest.writeString(this.charge_msg);
        dest.writeString(this.receiver);
        dest.writeString(this.mobile);
    }

    public ShipInfoEntity() {
    }

    protected ShipInfoEntity(Parcel in) {
        this.ship_country = in.readString();
        this.item_location = in.readInt();
        this.addr = in.readString();
        this.charge_msg = in.readString();
        this.receiver = in.readString();
        this.mobile = in.readString();
    }

    public static final Parcelable.Creator<ShipInfoEntity> CREATOR = new Parcelable.Creator<ShipInfoEntity>() {
        @Override
        public ShipInfoEntity createFromParcel(Parcel source) {
            return new ShipInfoEntity(source);
        }

        @Override
        public ShipInfoEntity[] newArray(int size) {
            return new ShipInfoEntity[size];
        }
    };
}
