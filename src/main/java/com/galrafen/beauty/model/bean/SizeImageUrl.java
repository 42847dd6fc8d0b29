/*
 * Carries an image URL with its width and height and lets Android pass it between components as a
 * Parcelable; writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class SizeImageUrl implements Parcelable
{
    /**
     * 尺寸
     */
    public int width;
    public int height;
    /**
     * 图片url
     */
    public String t_imgurl;

    public SizeImageUrl()
    {
    }

    /**
     * The argument order is URL, then width, then height, which differs from the order the fields
     * are declared in.
     */
    public SizeImageUrl(String t_imgurl, int width, int height)
    {
        this.t_imgurl = t_imgurl;
        this.width = width;
        this.height = height;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The URL goes first and the two ints follow; the Parcel constructor reads them back in
        // exactly this order, so changing one side alone would mix up the values.
        dest.writeString(this.t_imgurl);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    protected SizeImageUrl(Parcel in)
    {
        this.t_imgurl = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<SizeImageUrl> CREATOR = new Parcelable.Creator<SizeImageUrl>()
    {
        @Override
        public SizeImageUrl createFromParcel(Parcel source)
        {
            return new SizeImageUrl(source);
        }

        @Override
        public SizeImageUrl[] newArray(int size)
        {
            return new SizeImageUrl[size];
        }
    };
}
