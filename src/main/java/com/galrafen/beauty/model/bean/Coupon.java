/*
 * Holds one coupon's twelve fields, all as Strings, and carries them across Android Parcels.
 * writeToParcel and the Parcel constructor handle the fields in the same order, and CREATOR
 * rebuilds a Coupon through that constructor.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Coupon implements Parcelable {

    public String id;
    public String rmb;
    /**
     * Values such as rmb and remain_second are kept as text, so any arithmetic on them needs
     * parsing by the caller.
     */
    public String remain_second;
    public String using;
    public String can_click;
    public String is_choice;
    public String desc_to;
    public String desc_rmb;
    public String desc_limit_money;
    public String desc_limit_activity;
    public String desc_limit_brand;
    public String desc_limit_time;

    public Coupon() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, add it at the same position here and in the Parcel constructor. A
        // mismatch shifts every later read.
        dest.writeString(this.id);
        dest.writeString(this.rmb);
        dest.writeString(this.remain_second);
        dest.writeString(this.using);
        dest.writeString(this.can_click);
        dest.writeString(this.is_choice);
        dest.writeString(this.desc_to);
        dest.writeString(this.desc_rmb);
        dest.writeString(this.desc_limit_money);
        dest.writeString(this.desc_limit_activity);
        dest.writeString(this.desc_limit_brand);
        dest.writeString(this.desc_limit_time);
    }

    /**
     * Reads the twelve values back in exactly the sequence writeToParcel wrote them.
     */
    protected Coupon(Parcel in) {
        this.id = in.readString();
        this.rmb = in.readString();
        this.remain_second = in.readString();
        this.using = in.readString();
        this.can_click = in.readString();
        this.is_choice = in.readString();
        this.desc_to = in.readString();
        this.desc_rmb = in.readString();
        this.desc_limit_money = in.readString();
        this.desc_limit_activity = in.readString();
        this.desc_limit_brand = in.readString();
        this.desc_limit_time = in.readString();
    }

    /**
     * Android looks up this static field to rebuild coupons from a Parcel. newArray supplies typed
     * arrays.
     */
    public static final Parcelable.Creator<Coupon> CREATOR = new Parcelable.Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
