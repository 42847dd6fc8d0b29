/*
 * Carries transport_name, transport_no and oversea as strings and passes them between Android
 * components as a Parcelable.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Transport_info implements Parcelable {
    public String transport_name;
    public String transport_no;
    public String oversea;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in declaration order, and the Parcel constructor reads
        // them in that same order; reordering only one side would swap transport_name and
        // transport_no.
        dest.writeString(this.transport_name);
        dest.writeString(this.transport_no);
        dest.writeString(this.oversea);
    }

    public Transport_info() {
    }

    protected Transport_info(Parcel in) {
        this.transport_name = in.readString();
        this.transport_no = in.readString();
        this.oversea = in.readString();
    }

    public static final Parcelable.Creator<Transport_info> CREATOR = new Parcelable.Creator<Transport_info>() {
        @Override
        public Transport_info createFromParcel(Parcel source) {
            return new Transport_info(source);
        }

        @Override
        public Transport_info[] newArray(int size) {
            return new Transport_info[size];
        }
    };
}
