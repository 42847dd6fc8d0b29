/*
 * Extends ShortContent with a post time, title, follow flag and topic address, and keeps the
 * follow state in two places. setIsFollow updates the parent's state and is_favour together. isFav
 * reads only is_favour. Parcelling always handles the parent's fields first: writeToParcel calls
 * super before writing its own four strings, and the Parcel constructor calls super(in) before
 * reading them.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LongContent extends ShortContent {


    public String t_time;//发博时间
    public String title;
    public String is_favour;//是否关注：0表示未关注、1表示已关注
    public String topic_url;//专题地址
    public LongContent() {
    }

    @Override
    public boolean isFav() {
        return "1".equals(is_favour);
    }

    @Override
    public void setIsFollow(boolean follow) {
        // The parent is updated first, then is_favour is set to "1" or "0" so isFav agrees with
        // the new state.
        super.setIsFollow(follow);
        is_favour = follow ? "1" : "0";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call must come first because the Parcel constructor reads the parent's fields
        // before these four.
        super.writeToParcel(dest, flags);
        dest.writeString(t_time);
        dest.writeString(title);
        dest.writeString(is_favour);
        dest.writeString(topic_url);
    }

    protected LongContent(Parcel in) {
        super(in);
        t_time = in.readString();
        title = in.readString();
        is_favour = in.readString();
        topic_url = in.readString();
    }

    /**
     * Declares its own CREATOR so rebuilt objects are LongContent and not ShortContent.
     */
    public static final Parcelable.Creator<LongContent> CREATOR = new Parcelable.Creator<LongContent>() {
        @Override
        public LongContent createFromParcel(Parcel in) {
            return new LongContent(in);
        }

        @Override
        public LongContent[] newArray(int size) {
            return new LongContent[size];
        }
    };

}
