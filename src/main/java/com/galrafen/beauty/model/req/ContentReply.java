/*
 * Holds four optional text fields of a reply (content, url, image path, item id) and lets them
 * pass between Android components as a Parcelable.
 */
package com.galrafen.beauty.model.req;

import android.os.Parcel;
import android.os.Parcelable;

public class ContentReply implements Parcelable{
    public String content;
    public String url;
    public String imgPath;
    public String itemId;
    public ContentReply()
    {

    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.imgPath);
        dest.writeString(this.itemId);
    }

    /**
     * Reads the four strings in the same order that writeToParcel wrote them, so reordering one
     * side without the other would swap field values.
     */
    protected ContentReply(Parcel in) {
        this.content = in.readString();
        this.url = in.readString();
        this.imgPath = in.readString();
        this.itemId = in.readString();
    }

    public static final Parcelable.Creator<ContentReply> CREATOR = new Parcelable.Creator<ContentReply>() {
        @Override
        public ContentReply createFromParcel(Parcel source) {
            return new ContentReply(source);
        }

        @Override
        public ContentReply[] newArray(int size) {
            return new ContentReply[size];
        }
    };
}
