/*
 * Extends ShortContent with a description and an image-size list. It reports its favourite state
 * from the inherited isfollow flag and appends its own fields after the parent's in the Parcel.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CollectionContent extends ShortContent
{
    public String desc;
    public SizeImageUrl t_img_list;

    @Override
    public boolean isFav()
    {
        return isfollow;
    }

    public CollectionContent()
    {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Parent fields go first. The Parcel constructor calls super(in) before reading desc and
        // t_img_list, so both sides keep the same order.
        super.writeToParcel(dest, flags);
        dest.writeString(this.desc);
        dest.writeParcelable(this.t_img_list, flags);
    }

    protected CollectionContent(Parcel in)
    {
        super(in);
        this.desc = in.readString();
        // Passes SizeImageUrl's class loader so the nested Parcelable can be resolved when read.
        this.t_img_list = in.readParcelable(SizeImageUrl.class.getClassLoader());
    }

    public static final Parcelable.Creator<CollectionContent> CREATOR = new Parcelable.Creator<CollectionContent>()
    {
        @Override
        public CollectionContent createFromParcel(Parcel source)
        {
            return new CollectionContent(source);
        }

        @Override
        public CollectionContent[] newArray(int size)
        {
            return new CollectionContent[size];
        }
    };
}
