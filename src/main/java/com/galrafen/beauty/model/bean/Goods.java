/*
 * Bundles one goods record with its parts and copies the whole tree through a Parcel, delegating
 * each part to its own Parcelable code. toString turns the same tree into JSON text.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * A seller's goods as the item manager returns it: the item, its spec keys and values, the
 * shipping info and the SKUs.
 */
public class Goods implements Parcelable {
    public ItemInfo item_info;
    public List<Spec.SpecKey> attr_key;
    public List<Spec.SpecValue> attr_value;
    public ShipInfoEntity ship_info;
    public List<Sku_detail> sku_detail;

    public Goods() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: item, keys, values, shipping, SKUs. A
     * change to one order must also be made in the other.
     */
    protected Goods(Parcel in) {
        // The class loader lets the parcel rebuild ItemInfo; a null item written by
        // writeParcelable reads back as null.
        item_info = in.readParcelable(ItemInfo.class.getClassLoader());
        // createTypedArrayList builds a new list through each element's CREATOR; a null list
        // written by writeTypedList reads back as null.
        attr_key = in.createTypedArrayList(Spec.SpecKey.CREATOR);
        attr_value = in.createTypedArrayList(Spec.SpecValue.CREATOR);
        ship_info = in.readParcelable(ShipInfoEntity.class.getClassLoader());
        sku_detail = in.createTypedArrayList(Sku_detail.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(item_info, flags);
        dest.writeTypedList(attr_key);
        dest.writeTypedList(attr_value);
        dest.writeParcelable(ship_info, flags);
        dest.writeTypedList(sku_detail);
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };

    /**
     * The goods as JSON, for logs.
     */
    @Override
    public String toString() {
        // fastjson walks the public fields and getters, so every nested part appears in the text.
        return JSON.toJSONString(this);
    }
}
