/*
 * Parcelable local notification with a time, title, content and link. Its push time also serves as
 * its unique id through UniqueId.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdero.model.UniqueId;

/**
 * Description:本地推送
 */
public class LocalPush implements Parcelable, UniqueId{
    /**
     * Also returned by getUniqueId, so two pushes scheduled for the same time share an id.
     */
    public long push_time;
    public String title;
    public String content;
    public String url;

    public LocalPush() {
    }

    public LocalPush(long push_time, String title, String content, String url) {
        this.push_time = push_time;
        this.title = title;
        this.content = content;
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(push_time);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(url);
    }

    /**
     * Reads push_time as a long first, then the three strings, matching writeToParcel's order.
     */
    protected LocalPush(Parcel in) {
        push_time = in.readLong();
        title = in.readString();
        content = in.readString();
        url = in.readString();
    }

    public static final Creator<LocalPush> CREATOR = new Creator<LocalPush>() {
        @Override
        public LocalPush createFromParcel(Parcel in) {
            return new LocalPush(in);
        }

        @Override
        public LocalPush[] newArray(int size) {
            return new LocalPush[size];
        }
    };

    @Override
    public long getUniqueId() {
        return push_time;
    }
}
