/*
 * Holds one SKU variant as strings (stock, price, original price, image, attribute array, id and
 * value path) and lets it travel through a Parcel. Two instances count as equal only when they
 * share a sku_id that parses above zero. Only seven fields cross the parcel; on a rebuilt copy
 * currency stays null and the split value-path list is empty.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdero.util.Util_str;

import java.util.ArrayList;
import java.util.List;

public class Sku_detail implements Parcelable {

    private String stock;
    private String price;
    private String ori_price;
    private String imgurl;
    private String[] attr;
    private String sku_id;
    private String value_path;

    private String currency;//货币类型

    /**
     * Every instance starts with an empty list, including ones rebuilt from a Parcel, because
     * field initializers run before the constructor body.
     */
    private List<String> split_list_value_path = new ArrayList<String>() {
    };// 拆分的 value_path

    public List<String> getSplit_list_value_path() {
        return split_list_value_path;
    }

    public void setSplit_list_value_path(List<String> split_list_value_path) {
        this.split_list_value_path = split_list_value_path;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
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

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String[] getAttr() {
        return attr;
    }

    public void setAttr(String[] attr) {
        this.attr = attr;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public String getValue_path() {
        return value_path;
    }

    public void setValue_path(String value_path) {
        this.value_path = value_path;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCurrency() {
        return currency;
    }

    public Sku_detail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // sku_id goes through Util_str.parseInt and must come out above zero, so "105" equals
        // another "105" while "0" equals nothing, not even itself. The argument is cast to
        // Sku_detail without a type check, so an object of another type raises ClassCastException.
        int id = Util_str.parseInt(this.sku_id);
        return (id > 0 && !TextUtils.isEmpty(this.sku_id) && this.sku_id.equals(((Sku_detail)o).sku_id));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven values go in this order: stock, price, ori_price, imgurl, attr, sku_id,
        // value_path. The Parcel constructor reads them back in the same order.
        dest.writeString(this.stock);
        dest.writeString(this.price);
        dest.writeString(this.ori_price);
        dest.writeString(this.imgurl);
        dest.writeStringArray(this.attr);
        dest.writeString(this.sku_id);
        dest.writeString(this.value_path);
    }

    protected Sku_detail(Parcel in) {
        this.stock = in.readString();
        this.price = in.readString();
        this.ori_price = in.readString();
        this.imgurl = in.readString();
        // createStringArray pairs with writeStringArray and turns an array written as null back
        // into null.
        this.attr = in.createStringArray();
        this.sku_id = in.readString();
        this.value_path = in.readString();
    }

    public static final Parcelable.Creator<Sku_detail> CREATOR = new Parcelable.Creator<Sku_detail>() {
        @Override
        public Sku_detail createFromParcel(Parcel source) {
            return new Sku_detail(source);
        }

        @Override
        public Sku_detail[] newArray(int size) {
            return new Sku_detail[size];
        }
    };
}
