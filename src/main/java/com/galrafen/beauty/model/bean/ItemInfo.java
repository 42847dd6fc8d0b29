/*
 * Parcelable bean for one product item, filled from several sources, so some facts are stored
 * under more than one field: price and item_price, buyurl and f_buyurl and item_url, three brand
 * fields, three area fields and three image sources. Each getter resolves one such fact by
 * returning the first non-empty candidate in a fixed order. isPriceReduced builds on two of those
 * getters. The Parcel constructor and writeToParcel must list every field in the same order, with
 * matching read and write kinds, or every later field is read from the wrong bytes.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdero.util.Util_str;

import java.util.ArrayList;
import java.util.List;

public class ItemInfo implements Parcelable {
    public String item_id;
    public String seller_uid;
    public String class_id;
    public String item_name;
    public String item_insale;
    public String item_desc;
    public String item_created_at;
    /**
     * Stored as an int, written with writeInt, and 0 until set; ItemInfoSimple keeps the same name
     * as the String "0".
     */
    public int item_location = 0;
    public String seller_id;
    public String ship_fee;
    public String ship_method;
    public String ship_tax;
    /**
     * The "0" default only holds for objects built by the public constructors; the Parcel
     * constructor overwrites it with whatever was written, null included.
     */
    public String ship_tax_flag = "0";
    public String ship_time;
    public String[] ship_send_time;
    public String[] ship_recv_time;
    public String brand_id;
    public String item_ori_url;
    public String platform;
    public String size_table_imgurl;
    public String size_table_str;
    public String readcount;
    public String sellcount;
    public String ship_transmit_fee;
    public String item_comments;
    public String need_idcard;
    public String item_update_time;
    public String prepare_sku;
    public String ori_price;
    public String item_discount_price;
    public String backend_id;
    /**
     * Like ship_tax_flag, this default is replaced by the parcelled value when rebuilt from a
     * Parcel.
     */
    public String currency = "人民币";
    public String class_path;
    public String ship_country;
    public String ship_area;
    public String item_ship_area;
    public String brand_name;
    public String brand;
    public String item_brand;
    public String buyurl;
    public String item_url;
    public String f_buyurl;
    public String item_imgurl;//用作商城源图地址
    public String item_img;//专题单品图片url
    /**
     * Starts as an empty list, but after a Parcel round trip of a null list it comes back null,
     * which is why getItem_imgurl checks for null before size.
     */
    public List<String> item_img_list = new ArrayList<>();
    public String price;
    public String item_price;
    public String is_hot;
    public String sell_point;
    public String item_tag;
    public String product_country;
    /**
     * -1 is the value left when nothing sets a pack type; it travels through the Parcel as an int.
     */
    public int pack_type = -1;
    public String pack_type_str;
    public String item_ori_price;//商城单品页拿到价格
    public String tip_imgurl;
    public String class_name;

    public ItemInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added, removed or moved
     * in one method must be changed the same way in the other.
     */
    protected ItemInfo(Parcel in) {
        item_id = in.readString();
        seller_uid = in.readString();
        class_id = in.readString();
        item_name = in.readString();
        item_insale = in.readString();
        item_desc = in.readString();
        item_created_at = in.readString();
        item_location = in.readInt();
        seller_id = in.readString();
        ship_fee = in.readString();
        ship_method = in.readString();
        ship_tax = in.readString();
        ship_tax_flag = in.readString();
        ship_time = in.readString();
        // createStringArray gives null when writeStringArray was handed null, so both ship time
        // arrays may be null after unparcelling.
        ship_send_time = in.createStringArray();
        ship_recv_time = in.createStringArray();
        brand_id = in.readString();
        item_ori_url = in.readString();
        platform = in.readString();
        size_table_imgurl = in.readString();
        size_table_str = in.readString();
        readcount = in.readString();
        sellcount = in.readString();
        ship_transmit_fee = in.readString();
        item_comments = in.readString();
        need_idcard = in.readString();
        item_update_time = in.readString();
        prepare_sku = in.readString();
        ori_price = in.readString();
        item_discount_price = in.readString();
        backend_id = in.readString();
        currency = in.readString();
        class_path = in.readString();
        ship_country = in.readString();
        ship_area = in.readString();
        item_ship_area = in.readString();
        brand_name = in.readString();
        brand = in.readString();
        item_brand = in.readString();
        buyurl = in.readString();
        item_url = in.readString();
        f_buyurl = in.readString();
        item_imgurl = in.readString();
        item_img = in.readString();
        item_img_list = in.createStringArrayList();
        price = in.readString();
        item_price = in.readString();
        is_hot = in.readString();
        sell_point = in.readString();
        item_tag = in.readString();
        product_country = in.readString();
        pack_type = in.readInt();
        pack_type_str = in.readString();
        item_ori_price = in.readString();
        tip_imgurl = in.readString();
        class_name = in.readString();
    }

    /**
     * The price argument is stored in item_price, not price, so price stays null and getPrice
     * returns this value through its fallback. The boolean prepare_sku is kept as the string "1"
     * for true or "0" for false.
     */
    public ItemInfo(String item_id, String brand_name, String item_imgurl, String buyurl, String price, String ori_price,
                    String ship_area, String seller_uid, boolean prepare_sku) {
        this.item_id = item_id;
        this.brand_name = brand_name;
        this.item_imgurl = item_imgurl;
        this.buyurl = buyurl;
        this.item_price = price;
        this.ori_price = ori_price;
        this.ship_area = ship_area;
        this.seller_uid = seller_uid;
        this.prepare_sku = prepare_sku ? "1" : "0";
    }

    /**
     * Used by Android to rebuild items and item arrays from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Creator<ItemInfo> CREATOR = new Creator<ItemInfo>() {
        @Override
        public ItemInfo createFromParcel(Parcel in) {
            return new ItemInfo(in);
        }

        @Override
        public ItemInfo[] newArray(int size) {
            return new ItemInfo[size];
        }
    };

    /**
     * Tries ship_area, then item_ship_area, then ship_country, and unlike getShip_country it does
     * not fall back to "", so it returns null when all three are null or ship_country is null.
     */
    public String getItemArea() {
        return !TextUtils.isEmpty(ship_area) ? ship_area : !TextUtils.isEmpty(item_ship_area) ?
                item_ship_area : ship_country;
    }

    /**
     * Picks buyurl, then f_buyurl, then item_url; with all three empty it returns item_url as it
     * stands, which may be null.
     */
    public String getbuyUrl() {
        return !TextUtils.isEmpty(buyurl) ? buyurl :
                !TextUtils.isEmpty(f_buyurl) ? f_buyurl : item_url;
    }

    /**
     * Same three fields as getItemArea but with ship_country first, and it ends in "" so it never
     * returns null. For example, ship_country null and ship_area "A" gives "A" here and also in
     * getItemArea.
     */
    public String getShip_country() {
        return !TextUtils.isEmpty(ship_country) ? ship_country :
                !TextUtils.isEmpty(ship_area) ? ship_area :
                        !TextUtils.isEmpty(item_ship_area) ? item_ship_area : "";
    }

    //获取原价
    public String getOriPrice() {
        // item_ori_price wins when non-empty; otherwise ori_price is returned even if it is null.
        return !TextUtils.isEmpty(item_ori_price) ? item_ori_price : ori_price;
    }

    public String getPrice() {
        // price wins when non-empty; items built with the nine-argument constructor only have
        // item_price, so they reach the fallback.
        return !TextUtils.isEmpty(price) ? price : item_price;
    }

    /**
     * Falls through item_imgurl, item_img, then the first entry of item_img_list, and returns ""
     * when the list is null or empty.
     */
    public String getItem_imgurl() {
        return !TextUtils.isEmpty(item_imgurl) ? item_imgurl :
                !TextUtils.isEmpty(item_img) ? item_img :
                        item_img_list != null && item_img_list.size() > 0 ? item_img_list.get(0) : "";
    }

    /**
     * Order is brand_name, brand, item_brand, then "", so the result is never null.
     */
    public String getBrand_name() {
        return !TextUtils.isEmpty(brand_name) ? brand_name :
                !TextUtils.isEmpty(brand) ? brand :
                        !TextUtils.isEmpty(item_brand) ? item_brand : "";
    }

    public boolean isPriceReduced() {
        // Compares the resolved original price with the resolved current price as floats; with
        // item_ori_price "199" and price "99", 199 > 99 gives true, and equal prices give false.
        return Util_str.parseFloat(getOriPrice()) > Util_str.parseFloat(getPrice());
    }

    public int getItemIdInt() {
        // Converts item_id with Util_str.parseInt; the result for a null or non-numeric id depends
        // on that helper.
        return Util_str.parseInt(item_id);
    }

    @Override
    public int describeContents() {
        // 0 marks that no file descriptors are written into the Parcel.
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
        dest.writeInt(item_location);
        dest.writeString(seller_id);
        dest.writeString(ship_fee);
        dest.writeString(ship_method);
        dest.writeString(ship_tax);
        dest.writeString(ship_tax_flag);
        dest.writeString(ship_time);
        dest.writeStringArray(ship_send_time);
        dest.writeStringArray(ship_recv_time);
        dest.writeString(brand_id);
        dest.writeString(item_ori_url);
        dest.writeString(platform);
        dest.writeString(size_table_imgurl);
        dest.writeString(size_table_str);
        dest.writeString(readcount);
        dest.writeString(sellcount);
        dest.writeString(ship_transmit_fee);
        dest.writeString(item_comments);
        dest.writeString(need_idcard);
        dest.writeString(item_update_time);
        dest.writeString(prepare_sku);
        dest.writeString(ori_price);
        dest.writeString(item_discount_price);
        dest.writeString(backend_id);
        dest.writeString(currency);
        dest.writeString(class_path);
        dest.writeString(ship_country);
        dest.writeString(ship_area);
        dest.writeString(item_ship_area);
        dest.writeString(brand_name);
        dest.writeString(brand);
        dest.writeString(item_brand);
        dest.writeString(buyurl);
        dest.writeString(item_url);
        dest.writeString(f_buyurl);
        dest.writeString(item_imgurl);
        dest.writeString(item_img);
        // writeStringList accepts null and marks it, so the reader gets null rather than an empty
        // list.
        dest.writeStringList(item_img_list);
        dest.writeString(price);
        dest.writeString(item_price);
        dest.writeString(is_hot);
        dest.writeString(sell_point);
        dest.writeString(item_tag);
        dest.writeString(product_country);
        dest.writeInt(pack_type);
        dest.writeString(pack_type_str);
        dest.writeString(item_ori_price);
        dest.writeString(tip_imgurl);
        dest.writeString(class_name);
    }

}
