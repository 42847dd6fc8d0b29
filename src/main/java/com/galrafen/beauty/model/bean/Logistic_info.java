/*
 * Parcelable container for two lists of Parcelable records, transport entries and logistic
 * entries. writeToParcel writes transport_info first, then list. The Parcel constructor rebuilds
 * them in that order with each element type's CREATOR, so the order and the CREATOR used for each
 * list must stay matched. Null lists come back null.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Logistic_info implements Parcelable {
    public List<Transport_info> transport_info;
    public List<Logistic> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(transport_info);
        dest.writeTypedList(list);
    }

    public Logistic_info() {
    }

    protected Logistic_info(Parcel in) {
        transport_info = in.createTypedArrayList(Transport_info.CREATOR);
        list = in.createTypedArrayList(Logistic.CREATOR);
    }

    public static final Creator<Logistic_info> CREATOR = new Creator<Logistic_info>() {
        @Override
        public Logistic_info createFromParcel(Parcel in) {
            return new Logistic_info(in);
        }

        @Override
        public Logistic_info[] newArray(int size) {
            return new Logistic_info[size];
        }
    };

}
