/*
 * Describes one product specification: a SpecKey naming the attribute and a list of SpecValue
 * options under it. All three types are Parcelable, so a whole spec can be passed through a
 * Parcel. Spec writes its key with writeParcelable and its values with writeTypedList, and the
 * Parcel constructor reads them back with SpecKey's class loader and SpecValue.CREATOR. Whether
 * two specs are equal depends on SpecKey equality, which compares attr_key_id.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Spec implements Parcelable
{

    public SpecKey attr_key;//key
    public List<SpecValue> attr_value;//value 列表

    public Spec()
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
        // writeParcelable also writes the class name so readParcelable can rebuild the key. Flags
        // 0 is passed here whatever flags the caller supplied.
        dest.writeParcelable(this.attr_key, 0);
        dest.writeTypedList(this.attr_value);
    }

    protected Spec(Parcel in)
    {
        this.attr_key = in.readParcelable(SpecKey.class.getClassLoader());
        // createTypedArrayList needs SpecValue.CREATOR and only works on a list written with
        // writeTypedList, not with writeParcelable.
        this.attr_value = in.createTypedArrayList(SpecValue.CREATOR);
    }

    public static final Parcelable.Creator<Spec> CREATOR = new Parcelable.Creator<Spec>()
    {
        @Override
        public Spec createFromParcel(Parcel source)
        {
            return new Spec(source);
        }

        @Override
        public Spec[] newArray(int size)
        {
            return new Spec[size];
        }
    };

    @Override
    public boolean equals(Object o)
    {
        // This spec must have a key whose attr_key_id is non-null and matches the other spec's
        // key; a spec with a null key is unequal to every spec, itself included. The argument is
        // cast to Spec without a type check.
        Spec key = (Spec) o;
        return (attr_key != null && attr_key.equals(key.attr_key));
    }

    //key
    public static class SpecKey implements Parcelable
    {
        public String attr_key_id;//key_id

        public String attr_name;//key

        public String item_id;

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // The order is attr_key_id, item_id, then attr_name, unlike the declaration order; the
            // SpecKey Parcel constructor reads in this same order.
            dest.writeString(this.attr_key_id);
            dest.writeString(this.item_id);
            dest.writeString(this.attr_name);
        }

        public SpecKey()
        {
        }

        @Override
        public boolean equals(Object o)
        {
            // Only attr_key_id decides equality. item_id and attr_name are ignored, so keys with
            // the same id but different names compare equal, and a null attr_key_id never equals
            // anything.
            SpecKey key = (SpecKey) o;
            return (attr_key_id != null && attr_key_id.equals(key.attr_key_id));
        }

        protected SpecKey(Parcel in)
        {
            this.attr_key_id = in.readString();
            this.item_id = in.readString();
            this.attr_name = in.readString();
        }

        public static final Parcelable.Creator<SpecKey> CREATOR = new Parcelable.Creator<SpecKey>()
        {
            @Override
            public SpecKey createFromParcel(Parcel source)
            {
                return new SpecKey(source);
            }

            @Override
            public SpecKey[] newArray(int size)
            {
                return new SpecKey[size];
            }
        };
    }

    //value
    public static class SpecValue implements Parcelable
    {

        public String value_id;
        public String item_id;//item_id
        public String sku_id;//sku_id
        public String attr_key_id;//key_id
        public String attr_value;//value_id

        @Override
        public boolean equals(Object o)
        {
            SpecValue key = (SpecValue) o;
            return (attr_key_id != null && attr_key_id.equals(key.attr_key_id) && value_id != null && value_id.equals(key.attr_value));
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Five strings go in the order value_id, item_id, sku_id, attr_key_id, attr_value, and
            // the SpecValue Parcel constructor reads them one for one in that order.
            dest.writeString(this.value_id);
            dest.writeString(this.item_id);
            dest.writeString(this.sku_id);
            dest.writeString(this.attr_key_id);
            dest.writeString(this.attr_value);
        }

        public SpecValue()
        {
        }

        protected SpecValue(Parcel in)
        {
            this.value_id = in.readString();
            this.item_id = in.readString();
            this.sku_id = in.readString();
            this.attr_key_id = in.readString();
            this.attr_value = in.readString();
        }

        public static final Parcelable.Creator<SpecValue> CREATOR = new Parcelable.Creator<SpecValue>()
        {
            @Override
            public SpecValue createFromParcel(Parcel source)
            {
                return new SpecValue(source);
            }

            @Override
            public SpecValue[] newArray(int size)
            {
                return new SpecValue[size];
            }
        };
    }
}
