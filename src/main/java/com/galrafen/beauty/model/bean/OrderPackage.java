/*
 * Groups a Base_info header with a list of OrderGoods and makes the pair Parcelable. writeToParcel
 * writes base_info first and the list second, and the Parcel constructor reads them back in that
 * order. It restores base_info with Base_info's class loader and rebuilds the list through
 * OrderGoods.CREATOR.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderPackage implements Parcelable{
    public Base_info base_info;
    public List<OrderGoods> data;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.base_info, flags);
        dest.writeTypedList(data);
    }

    public OrderPackage() {
    }

    protected OrderPackage(Parcel in) {
        this.base_info = in.readParcelable(Base_info.class.getClassLoader());
        this.data = in.createTypedArrayList(OrderGoods.CREATOR);
    }

    public static final Parcelable.Creator<OrderPackage> CREATOR = new Parcelable.Creator<OrderPackage>() {
        @Override
        public OrderPackage createFromParcel(Parcel source) {
            return new OrderPackage(source);
        }

        @Override
        public OrderPackage[] newArray(int size) {
            return new OrderPackage[size];
        }
    };
}
