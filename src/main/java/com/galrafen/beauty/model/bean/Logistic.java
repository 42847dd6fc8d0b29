/*
 * Holds one tracking step's message and timestamp and carries them between components as a
 * Parcelable.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tracking step of a parcel. time is in seconds since the epoch, as a string.
 */
public class Logistic implements Parcelable {
    private String status_message;
    /**
     * Epoch seconds as text; multiply by 1000 before passing it to a millisecond-based time API,
     * e.g. "1500000000" becomes 1500000000000 ms.
     */
    private String time;

    public Logistic() {
    }

    /**
     * Reads the message, then the time, in the order writeToParcel writes them.
     */
    protected Logistic(Parcel in) {
        status_message = in.readString();
        time = in.readString();
    }

    public String getStatus_message() {
        return status_message;
    }

    public void setStatus_message(String status_message) {
        this.status_message = status_message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status_message);
        dest.writeString(time);
    }

    public static final Creator<Logistic> CREATOR = new Creator<Logistic>() {
        @Override
        public Logistic createFromParcel(Parcel in) {
            return new Logistic(in);
        }

        @Override
        public Logistic[] newArray(int size) {
            return new Logistic[size];
        }
    };
}
