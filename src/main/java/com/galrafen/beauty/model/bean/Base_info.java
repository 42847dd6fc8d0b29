/*
 * Carries shipping, tax, fee and tip data and implements Parcelable, so it can be written to and
 * rebuilt from a Parcel. writeToParcel and the Parcel constructor must handle all twenty fields in
 * exactly the same order and with matching types, since a Parcel stores no field names. ship_fee
 * and ship_tax travel as floats, ship_tax_flag and tips_flag as ints, and the rest as strings.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Base_info implements Parcelable {
    //国家名称目的地
    public String ship_country;
    public String package_name;//发货方名称
    public String country_flag;//国旗
    public String seller_id;//卖家ID
    public String package_no;
    public String ship_method;//物流公司id
    public String ship_method_str;//物流公司
    public float ship_fee;// 国际运费
    public float ship_tax;//进口关税
    public int ship_tax_flag;// 1有进口关税  0 无进口关税
    public String ship_tax_str;
    public String total_fee;//商品售价 + 国际运费 + 进口关税
    public String total_buy_fee;// 商品售价
    public String premary_total_fee;// 商品原价
    public String coupon_price;//优惠券金额
    public String ship_time;//运送时间
    public int tips_flag;//提示开关 1开 0 关
    public String tips_title;//提示头
    public String tips_desc;//提示内容
    public String item_fee;

    /**
     * Leaves every field at its default: null strings, and 0 for the floats and ints.
     */
    public Base_info() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ship_country);
        dest.writeString(this.package_name);
        dest.writeString(this.country_flag);
        dest.writeString(this.seller_id);
        dest.writeString(this.package_no);
        dest.writeString(this.ship_method);
        dest.writeString(this.ship_method_str);
        // Floats and ints are written with their own methods; reading one back with readString
        // would shift every later field.
        dest.writeFloat(this.ship_fee);
        dest.writeFloat(this.ship_tax);
        dest.writeInt(this.ship_tax_flag);
        dest.writeString(this.ship_tax_str);
        dest.writeString(this.total_fee);
        dest.writeString(this.total_buy_fee);
        dest.writeString(this.premary_total_fee);
        dest.writeString(this.coupon_price);
        dest.writeString(this.ship_time);
        dest.writeInt(this.tips_flag);
        dest.writeString(this.tips_title);
        dest.writeString(this.tips_desc);
        dest.writeString(this.item_fee);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so a new field must be added at the same
     * position in both methods.
     */
    protected Base_info(Parcel in) {
        this.ship_country = in.readString();
        this.package_name = in.readString();
        this.country_flag = in.readString();
        this.seller_id = in.readString();
        this.package_no = in.readString();
        this.ship_method = in.readString();
        this.ship_method_str = in.readString();
        this.ship_fee = in.readFloat();
        this.ship_tax = in.readFloat();
        this.ship_tax_flag = in.readInt();
        this.ship_tax_str = in.readString();
        this.total_fee = in.readString();
        this.total_buy_fee = in.readString();
        this.premary_total_fee = in.readString();
        this.coupon_price = in.readString();
        this.ship_time = in.readString();
        this.tips_flag = in.readInt();
        this.tips_title = in.readString();
        this.tips_desc = in.readString();
        this.item_fee = in.readString();
    }

    /**
     * Android uses this public static CREATOR to rebuild instances from a Parcel. newArray only
     * allocates, leaving every slot null.
     */
    public static final Parcelable.Creator<Base_info> CREATOR = new Parcelable.Creator<Base_info>() {
        @Override
        public Base_info createFromParcel(Parcel source) {
            return new Base_info(source);
        }

        @Override
        public Base_info[] newArray(int size) {
            return new Base_info[size];
        }
    };
}
