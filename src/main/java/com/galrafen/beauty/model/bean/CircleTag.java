/*
 * Pairs a tag's text with an open value and carries both across Android Parcels.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 寻找 tag的bean
 */

public class CircleTag implements Parcelable {

    public String text;
    public String open;

    public CircleTag() {
    }

    public CircleTag(String text) {
        this.text = text;
    }

    public CircleTag(String text, String open) {
        this.text = text;
        this.open = open;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes text and then open. The Parcel constructor reads them back in this same order, so
        // the two must change together.
        dest.writeString(this.text);
        dest.writeString(this.open);
    }

    protected CircleTag(Parcel in) {
        this.text = in.readString();
        this.open = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild tags through the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<CircleTag> CREATOR = new Parcelable.Creator<CircleTag>() {
        @Override
        public CircleTag createFromParcel(Parcel source) {
            return new CircleTag(source);
        }

        @Override
        public CircleTag[] newArray(int size) {
            return new CircleTag[size];
        }
    };

}
