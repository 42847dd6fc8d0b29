/*
 * Carries one cart line, with price, quantity and selection state all kept as strings, and
 * implements Parcelable. writeToParcel and the Parcel constructor move the twelve fields as
 * strings in one fixed order, so both must change together whenever a field is added or moved.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CartGoods implements Parcelable {

    public String is_expire;//有效商品还是失效商品
    public String check_type;//选中状态 1选中 2 非选中
    public String f_id;
    public String sku_id;
    public String sku_price;// 商品金额
    public String buy_num;//购买数量
    public String item_id;
    public String item_name;
    public String brand;//品牌类型
    public String item_imgurl;
    public String attr_value;//具体属性名称
    public String buyurl;// 购买链接，id需要替换


    /**
     * Leaves all fields null; values come from assignment or from the Parcel constructor.
     */
    public CartGoods() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.is_expire);
        dest.writeString(this.check_type);
        dest.writeString(this.f_id);
        dest.writeString(this.sku_id);
        dest.writeString(this.sku_price);
        dest.writeString(this.buy_num);
        dest.writeString(this.item_id);
        dest.writeString(this.item_name);
        dest.writeString(this.brand);
        dest.writeString(this.item_imgurl);
        dest.writeString(this.attr_value);
        dest.writeString(this.buyurl);
    }

    /**
     * Mirrors writeToParcel field for field. A mismatch would silently read, for example,
     * sku_price into sku_id with no error.
     */
    protected CartGoods(Parcel in) {
        this.is_expire = in.readString();
        this.check_type = in.readString();
        this.f_id = in.readString();
        this.sku_id = in.readString();
        this.sku_price = in.readString();
        this.buy_num = in.readString();
        this.item_id = in.readString();
        this.item_name = in.readString();
        this.brand = in.readString();
        this.item_imgurl = in.readString();
        this.attr_value = in.readString();
        this.buyurl = in.readString();
    }

    /**
     * Android uses this to rebuild CartGoods from a Parcel; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<CartGoods> CREATOR = new Parcelable.Creator<CartGoods>() {
        @Override
        public CartGoods createFromParcel(Parcel source) {
            return new CartGoods(source);
        }

        @Override
        public CartGoods[] newArray(int size) {
            return new CartGoods[size];
        }
    };
}
