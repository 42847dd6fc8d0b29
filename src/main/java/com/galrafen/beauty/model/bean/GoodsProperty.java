/*
 * Holds one item's fields, including two SKU lists, and ships it between Android components as a
 * Parcelable. getUniqueId derives its identity from item_id. Brand data comes from two fields:
 * getBrand and getBrand_name both prefer brand and fall back to brand_name. writeToParcel and the
 * GoodsProperty(Parcel) constructor share one field order that differs from the declaration order,
 * so edits must keep both sides aligned.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;

import java.util.List;

public class GoodsProperty implements Parcelable, UniqueId {
    /**
     * All fields are public, so they can be set directly as well as through the setters, which
     * only assign.
     */
    public String item_id;
    public String class_id;
    public String item_name;
    public String item_insale;
    public String item_comments;
    public String item_imgurl;
    public String item_created_at;
    public String item_url;
    public String item_location;
    public String seller_id;
    public String ship_fee;
    public String ship_method;
    public String ship_tax;
    public String ship_time;
    public String brand_name;
    public String brand;
    public String item_tax_ship_tax;
    public String f_recommend_type;
    public String price;
    public String ori_price;
    public String buyurl;
    public String is_hot;
    public String need_idcard;
    /**
     * Kept as an int and parcelled last with writeInt/readInt.
     */
    public int unstable_stock;

    public void setUnstable_stock(int unstable_stock) {
        this.unstable_stock = unstable_stock;
    }

    public int getUnstable_stock() {
        return unstable_stock;
    }

    public void setBuyurl(String buyurl) {
        this.buyurl = buyurl;
    }

    public String getNeed_idcard() {
        return need_idcard;
    }

    public void setNeed_idcard(String need_idcard) {
        this.need_idcard = need_idcard;
    }

    public String getBuyurl() {
        return buyurl;
    }

    public String getF_recommend_type() {
        return f_recommend_type;
    }

    public void setF_recommend_type(String f_recommend_type) {
        this.f_recommend_type = f_recommend_type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOri_price() {
        return ori_price;
    }

    public void setOri_price(String ori_price) {
        this.ori_price = ori_price;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_insale() {
        return item_insale;
    }

    public void setItem_insale(String item_insale) {
        this.item_insale = item_insale;
    }

    public String getItem_comments() {
        return item_comments;
    }

    public void setItem_comments(String item_comments) {
        this.item_comments = item_comments;
    }

    public String getItem_imgurl() {
        return item_imgurl;
    }

    public void setItem_imgurl(String item_imgurl) {
        this.item_imgurl = item_imgurl;
    }

    public String getItem_created_at() {
        return item_created_at;
    }

    public void setItem_created_at(String item_created_at) {
        this.item_created_at = item_created_at;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getItem_location() {
        return item_location;
    }

    public void setItem_location(String item_location) {
        this.item_location = item_location;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getShip_fee() {
        return ship_fee;
    }

    public void setShip_fee(String ship_fee) {
        this.ship_fee = ship_fee;
    }

    public String getShip_method() {
        return ship_method;
    }

    public void setShip_method(String ship_method) {
        this.ship_method = ship_method;
    }

    public String getShip_tax() {
        return ship_tax;
    }

    public void setShip_tax(String ship_tax) {
        this.ship_tax = ship_tax;
    }

    public String getShip_time() {
        return ship_time;
    }

    public void setShip_time(String ship_time) {
        this.ship_time = ship_time;
    }

    /**
     * Setting brand_name does not change what getBrand_name returns while brand is non-empty.
     */
    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    /**
     * Returns brand when it is non-null and non-empty, else brand_name even if that is null or
     * empty too. Example: brand "" and brand_name "B" give "B"; brand "A" gives "A" whatever
     * brand_name holds.
     */
    public String getBrand() {
        return !TextUtils.isEmpty(brand) ? brand : brand_name;
    }
    /**
     * Delegates to getBrand, so it can return the brand field rather than brand_name; the raw
     * brand_name is only reachable through the public field.
     */
    public String getBrand_name() {
        return getBrand();
    }

    public String getItem_tax_ship_tax() {
        return item_tax_ship_tax;
    }

    public void setItem_tax_ship_tax(String item_tax_ship_tax) {
        this.item_tax_ship_tax = item_tax_ship_tax;
    }

    /**
     * Both lists are parcelled as typed lists, so Sku_detail and Sku_props must be Parcelable with
     * CREATOR fields; either may be null.
     */
    public List<Sku_detail> sku_detail;
    public List<Sku_props> sku_props;

    public List<Sku_detail> getSku_detail() {
        return sku_detail;
    }

    public void setSku_detail(List<Sku_detail> sku_detail) {
        this.sku_detail = sku_detail;
    }

    public List<Sku_props> getSku_props() {
        return sku_props;
    }

    public void setSku_props(List<Sku_props> sku_props) {
        this.sku_props = sku_props;
    }

    /**
     * Kept explicit because the protected Parcel constructor would otherwise be the only one.
     */
    public GoodsProperty() {
    }

    @Override
    public int describeContents() {
        // Returns 0, declaring no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.item_id);
        dest.writeString(this.class_id);
        dest.writeString(this.item_name);
        dest.writeString(this.item_insale);
        dest.writeString(this.item_comments);
        dest.writeString(this.item_imgurl);
        dest.writeString(this.item_created_at);
        dest.writeString(this.item_url);
        // buyurl is written here, out of declaration order; the reader takes it at the same
        // position.
        dest.writeString(this.buyurl);
        dest.writeString(this.item_location);
        dest.writeString(this.seller_id);
        dest.writeString(this.ship_fee);
        dest.writeString(this.ship_method);
        dest.writeString(this.ship_tax);
        dest.writeString(this.ship_time);
        // Both raw brand fields are written, so the fallback in getBrand behaves the same after
        // unparcelling.
        dest.writeString(this.brand_name);
        dest.writeString(this.brand);
        dest.writeString(this.item_tax_ship_tax);
        // A null list is written as a marker and read back as null by createTypedArrayList.
        dest.writeTypedList(this.sku_detail);
        dest.writeString(this.f_recommend_type);
        dest.writeTypedList(this.sku_props);
        dest.writeString(this.price);
        dest.writeString(this.ori_price);
        dest.writeString(this.is_hot);
        dest.writeString(this.need_idcard);
        // Written last as an int; a new field must go at the same position on both the write and
        // the read side.
        dest.writeInt(this.unstable_stock);
    }

    /**
     * Mirrors writeToParcel read for read; a single missing or extra read shifts every later
     * field.
     */
    protected GoodsProperty(Parcel in) {
        this.item_id = in.readString();
        this.class_id = in.readString();
        this.item_name = in.readString();
        this.item_insale = in.readString();
        this.item_comments = in.readString();
        this.item_imgurl = in.readString();
        this.item_created_at = in.readString();
        this.item_url = in.readString();
        this.buyurl = in.readString();
        this.item_location = in.readString();
        this.seller_id = in.readString();
        this.ship_fee = in.readString();
        this.ship_method = in.readString();
        this.ship_tax = in.readString();
        this.ship_time = in.readString();
        this.brand_name = in.readString();
        this.brand = in.readString();
        this.item_tax_ship_tax = in.readString();
        // Sku_detail.CREATOR rebuilds each element of the list.
        this.sku_detail = in.createTypedArrayList(Sku_detail.CREATOR);
        this.f_recommend_type = in.readString();
        this.sku_props = in.createTypedArrayList(Sku_props.CREATOR);
        this.price = in.readString();
        this.ori_price = in.readString();
        this.is_hot = in.readString();
        this.need_idcard = in.readString();
        this.unstable_stock = in.readInt();
    }

    /**
     * Required static factory through which Android rebuilds instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<GoodsProperty> CREATOR = new Parcelable.Creator<GoodsProperty>() {
        @Override
        public GoodsProperty createFromParcel(Parcel source) {
            return new GoodsProperty(source);
        }

        @Override
        public GoodsProperty[] newArray(int size) {
            return new GoodsProperty[size];
        }
    };

    @Override
    public long getUniqueId() {
        return Util_str.parseLong(getItem_id(), -1);
    }
}
