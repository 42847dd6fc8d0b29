/*
 * Lighter Parcelable bean for an item, storing every field as a String, including item_location
 * which ItemInfo keeps as an int. Its getters choose between duplicate fields, but with different
 * sources and priorities than ItemInfo, so the two classes can give different answers for the same
 * data. The Parcel constructor and writeToParcel share one field order that must stay identical.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ItemInfoSimple implements Parcelable {
    public String item_id;
    public String seller_uid;
    public String class_id;
    public String item_name;
    public String item_insale;
    public String item_desc;
    public String item_created_at;
    /**
     * The "0" default is lost on unparcelling, where the written value, possibly null, replaces
     * it.
     */
    public String item_location = "0";
    public String seller_id;
    public String ship_fee;
    public String ship_method;
    public String ship_tax;
    public String ship_time;
    public String ship_country;
    public String ship_area;
    public String brand_id;
    public String item_ori_url;
    public String platform;
    public String size_table_imgurl;
    public String readcount;
    public String sellcount;
    public String ship_transmit_fee;
    public String item_comments;
    public String need_idcard;
    public String item_update_time;
    public String prepare_sku;
    public String price;
    public String ori_price;
    public String item_price;
    public String item_discount_price;
    public String backend_id;
    public String class_path;
    public String brand_name;
    public String brand;
    public String currency;
    public String item_imgurl;
    public String buyurl;
    public String item_url;
    public String is_hot;
    public String item_tag;

    public ItemInfoSimple() {
    }

    /**
     * Reads the 40 fields in writeToParcel's order; any change to one side must be mirrored on the
     * other.
     */
    protected ItemInfoSimple(Parcel in) {
        item_id = in.readString();
        seller_uid = in.readString();
        class_id = in.readString();
        item_name = in.readString();
        item_insale = in.readString();
        item_desc = in.readString();
        item_created_at = in.readString();
        item_location = in.readString();
        seller_id = in.readString();
        ship_fee = in.readString();
        ship_method = in.readString();
        ship_tax = in.readString();
        ship_time = in.readString();
        ship_country = in.readString();
        ship_area = in.readString();
        brand_id = in.readString();
        item_ori_url = in.readString();
        platform = in.readString();
        size_table_imgurl = in.readString();
        readcount = in.readString();
        sellcount = in.readString();
        ship_transmit_fee = in.readString();
        item_comments = in.readString();
        need_idcard = in.readString();
        item_update_time = in.readString();
        prepare_sku = in.readString();
        price = in.readString();
        ori_price = in.readString();
        item_price = in.readString();
        item_discount_price = in.readString();
        backend_id = in.readString();
        class_path = in.readString();
        brand_name = in.readString();
        brand = in.readString();
        currency = in.readString();
        item_imgurl = in.readString();
        buyurl = in.readString();
        item_url = in.readString();
        is_hot = in.readString();
        item_tag = in.readString();
    }

    /**
     * Android calls this to rebuild instances and arrays from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<ItemInfoSimple> CREATOR = new Creator<ItemInfoSimple>() {
        @Override
        public ItemInfoSimple createFromParcel(Parcel in) {
            return new ItemInfoSimple(in);
        }

        @Override
        public ItemInfoSimple[] newArray(int size) {
            return new ItemInfoSimple[size];
        }
    };

    /**
     * Returns buyurl when non-empty, otherwise item_url as is; there is no f_buyurl fallback here.
     */
    public String getItemUrl() {
        return !TextUtils.isEmpty(buyurl) ? buyurl : item_url;
    }

    public String getShip_country() {
        // Falls back only to ship_area and can return null, unlike ItemInfo.getShip_country which
        // ends in "".
        return TextUtils.isEmpty(ship_country) ? ship_area : ship_country;
    }

    public String getPrice() {
        // Tries price, then item_discount_price, then item_price. ItemInfo.getPrice never looks at
        // a discount field, so an item with only item_discount_price "59" and item_price "79"
        // gives "59" here but "79" there.
        return !TextUtils.isEmpty(price) ? price :
                !TextUtils.isEmpty(item_discount_price) ? item_discount_price :
                        item_price;
    }

    public String getBrand() {
        // brand is tried before brand_name, the reverse of ItemInfo.getBrand_name, and the result
        // may be null.
        return !TextUtils.isEmpty(brand) ? brand : brand_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(item_id);
        dest.writeString(seller_uid);
        dest.writeString(class_id);
        dest.writeString(item_name);
        dest.writeString(item_insale);
        dest.writeString(item_desc);
        dest.writeString(item_created_at);
        dest.writeString(item_location);
        dest.writeString(seller_id);
        dest.writeString(ship_fee);
        dest.writeString(ship_method);
        dest.writeString(ship_tax);
        dest.writeString(ship_time);
        dest.writeString(ship_country);
        dest.writeString(ship_area);
        dest.writeString(brand_id);
        dest.writeString(item_ori_url);
        dest.writeString(platform);
        dest.writeString(size_table_imgurl);
        dest.writeString(readcount);
        dest.writeString(sellcount);
        dest.writeString(ship_transmit_fee);
        dest.writeString(item_comments);
        dest.writeString(need_idcard);
        dest.writeString(item_update_time);
        dest.writeString(prepare_sku);
        dest.writeString(price);
        dest.writeString(ori_price);
        dest.writeString(item_price);
        dest.writeString(item_discount_price);
        dest.writeString(backend_id);
        dest.writeString(class_path);
        dest.writeString(brand_name);
        dest.writeString(brand);
        dest.writeString(currency);
        dest.writeString(item_imgurl);
        dest.writeString(buyurl);
        dest.writeString(item_url);
        dest.writeString(is_hot);
        dest.writeString(item_tag);
    }


}
