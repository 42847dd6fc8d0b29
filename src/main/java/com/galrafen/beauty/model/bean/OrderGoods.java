/*
 * Describes one goods line of an order, with price, shipping, seller, size table and status fields
 * kept as public values, mostly strings. Some pairs of fields carry the same meaning under two
 * names; the getters return the first of a pair when it is non-empty and otherwise the second. The
 * class is Parcelable: writeToParcel and the Parcel constructor handle the same fields in one
 * fixed order, and CREATOR builds instances and arrays from that stream.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class OrderGoods implements Parcelable {

    /*
     * ori_price	string	商品原价
price	string	商品当前价格
buyurl	string	购买链接
quantity	string	购买数量
order_id	string	订单id
item_id	string	商品id
f_id	string	文章id
item_img_list	string	商品图列表
item_name	string	商品名称
item_imgurl	string	商品图
item_ori_url	string	商品第三方地址
seller_id	string	商家id
seller_uid	string	商家无忧id
comment	string	导购点评
sellcount	string	商品销量
product_detail_url	string	商品链接
size_table_imgurl	string	尺码表图片
size_table_str	string	商品尺码表
status_str	string	商品信息文案
     * */
    public String sku_ori_price;//	inter	商品原价
    public String sku_id;      //商品id
    public String item_comments;//评论说明（','区分）
    public String ship_transmit_fee;//商品国际运费
    public String item_desc;
    public String item_update_time;//更新时间（时间戳）
    public String order_id;
    public String attr_value;//属性值列表

    public String ship_method;	//物流信息
    public String sku_price	;//商品价格
    public String ship_country	;//国家
    public String ship_tax	;//商品税
    public String f_id	;//帖子id
    public String brand	;//品牌
    public String brand_id;
    public String class_id;	//分类id
    public String backend_id;   //商品id(用来申请售后)
    public String sellcount	;//已售卖数量
    public String sku_stock	;//商品库存
    public String is_hot;
    public String item_created_at;
    public String item_img_list	;//商品组图(','区分)
    public String price	;//商品当前价格
    public String quantity;	//购买数量
    public String prepare_sku;	//待选属性(json)
    public String item_location;	//发货地
    public String need_idcard;	//是否需要身份证
    public String order_comment;	//订单留言
    public String ship_area;	//ship_area
    public String ship_time	;//物流时长
    public String item_insale;	//商品状态
    public String platform;	//平台
    public String expire_time;	//过期时间
    public String readcount	;//查看次数
    public String status_str;	//订单状态
    public String sku_value_path;	//属性路径
    public String buy_num	;//商品数量
    public String buy_price	;//购买价格
    public String product_detail_url;//	商品详情页
    public String ori_price	;//商品原价
    public String item_ori_url	;//商品第三方地址
    public String buyurl	;//购买链接
    public String item_name	;//商品名称
    public String item_id	;//商品id
    public String seller_id	;//商家id
    public String seller_uid;//	商家无忧id
    public String size_table_imgurl	;//尺码表图片
    /**
     * ship_fee and total_fee are the only float fields and stock below is the only int; they go
     * through writeFloat/readFloat and writeInt/readInt at their own positions in the parcel.
     */
    public float ship_fee;//	 物流费用
    public float total_fee	;//合计费用
    public String item_imgurl;//	商品图
    public String size_table_str;//	商品尺码表

    public int stock;//库存
    public String comment;	//导购点评

    /**
     * Picks quantity when it is non-empty, else buy_num, and falls back to "1" when both are null
     * or empty. For example, quantity null and buy_num "3" gives "3"; quantity "2" wins over any
     * buy_num; both empty gives "1". The result is never null or empty.
     */
    public String getBuyNum() {
        String num;
        if (TextUtils.isEmpty(quantity)) {
            num = buy_num;
        } else {
            num = quantity;
        }
        if (TextUtils.isEmpty(num)) {
            num = "1";
        }
        return num;
    }

    /**
     * Prefers buyurl and falls back to product_detail_url only when buyurl is null or empty; the
     * fallback is returned unchecked, so it may itself be null.
     */
    public String getBuyUrl() {
        return TextUtils.isEmpty(buyurl) ? product_detail_url : buyurl;
    }

    /**
     * Returns comment, or order_comment when comment is null or empty, with no further check on
     * order_comment.
     */
    public String getComment() {
        return TextUtils.isEmpty(comment) ? order_comment : comment;
    }

    /**
     * Returns price, or buy_price when price is null or empty; for example, price "" and buy_price
     * "9.90" gives "9.90".
     */
    public String getPrice() {
        return TextUtils.isEmpty(price) ? buy_price : price;
    }

    /**
     * Leaves every field at its default: strings null, stock 0 and both float fees 0.
     */
    public OrderGoods() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed sequence that the Parcel constructor reads back in the same
     * sequence. Parcel stores values by position, so inserting, removing or reordering a line here
     * without mirroring it there shifts all later values into the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ship_tax);
        dest.writeString(this.sku_price);
        dest.writeString(this.ship_country);
        dest.writeString(this.sellcount);
        dest.writeString(this.sku_stock);
        dest.writeString(this.item_desc);
        dest.writeString(this.item_created_at);
        dest.writeString(this.order_id);
        dest.writeString(this.item_img_list);
        dest.writeString(this.price);
        dest.writeString(this.buy_price);
        dest.writeString(this.product_detail_url);
        dest.writeString(this.buyurl);
        dest.writeString(this.quantity);
        dest.writeString(this.buy_num);
        dest.writeString(this.seller_uid);
        dest.writeString(this.item_location);
        dest.writeInt(this.stock);
        dest.writeFloat(this.total_fee);
        dest.writeFloat(this.ship_fee);
        dest.writeString(this.is_hot);
        dest.writeString(this.need_idcard);
        dest.writeString(this.sku_ori_price);
        dest.writeString(this.sku_id);
        dest.writeString(this.item_comments);
        dest.writeString(this.comment);
        dest.writeString(this.order_comment);
        dest.writeString(this.size_table_str);
        dest.writeString(this.ship_area);
        dest.writeString(this.ship_time);
        dest.writeString(this.item_insale);
        dest.writeString(this.platform);
        dest.writeString(this.size_table_imgurl);
        dest.writeString(this.f_id);
        dest.writeString(this.brand_id);
        dest.writeString(this.item_update_time);
        dest.writeString(this.item_ori_url);
        dest.writeString(this.expire_time);
        dest.writeString(this.item_imgurl);
        dest.writeString(this.attr_value);
        dest.writeString(this.ship_method);
        dest.writeString(this.ori_price);
        dest.writeString(this.class_id);
        dest.writeString(this.prepare_sku);
        dest.writeString(this.item_name);
        dest.writeString(this.item_id);
        dest.writeString(this.brand);
        dest.writeString(this.seller_id);
        dest.writeString(this.ship_transmit_fee);
        dest.writeString(this.readcount);
        dest.writeString(this.status_str);
        dest.writeString(this.sku_value_path);
        dest.writeString(this.backend_id);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them, including readInt for stock and
     * readFloat for total_fee and then ship_fee. A mismatch would misalign every value read after
     * it.
     */
    protected OrderGoods(Parcel in) {
        this.ship_tax = in.readString();
        this.sku_price = in.readString();
        this.ship_country = in.readString();
        this.sellcount = in.readString();
        this.sku_stock = in.readString();
        this.item_desc = in.readString();
        this.item_created_at = in.readString();
        this.order_id = in.readString();
        this.item_img_list = in.readString();
        this.price = in.readString();
        this.buy_price = in.readString();
        this.product_detail_url = in.readString();
        this.buyurl = in.readString();
        this.quantity = in.readString();
        this.buy_num = in.readString();
        this.seller_uid = in.readString();
        this.item_location = in.readString();
        this.stock = in.readInt();
        this.total_fee = in.readFloat();
        this.ship_fee = in.readFloat();
        this.is_hot = in.readString();
        this.need_idcard = in.readString();
        this.sku_ori_price = in.readString();
        this.sku_id = in.readString();
        this.item_comments = in.readString();
        this.comment = in.readString();
        this.order_comment = in.readString();
        this.size_table_str = in.readString();
        this.ship_area = in.readString();
        this.ship_time = in.readString();
        this.item_insale = in.readString();
        this.platform = in.readString();
        this.size_table_imgurl = in.readString();
        this.f_id = in.readString();
        this.brand_id = in.readString();
        this.item_update_time = in.readString();
        this.item_ori_url = in.readString();
        this.expire_time = in.readString();
        this.item_imgurl = in.readString();
        this.attr_value = in.readString();
        this.ship_method = in.readString();
        this.ori_price = in.readString();
        this.class_id = in.readString();
        this.prepare_sku = in.readString();
        this.item_name = in.readString();
        this.item_id = in.readString();
        this.brand = in.readString();
        this.seller_id = in.readString();
        this.ship_transmit_fee = in.readString();
        this.readcount = in.readString();
        this.status_str = in.readString();
        this.sku_value_path = in.readString();
        this.backend_id = in.readString();
    }

    /**
     * Required by Parcelable: createFromParcel delegates to the protected Parcel constructor, and
     * newArray returns an array of the given size with null slots.
     */
    public static final Parcelable.Creator<OrderGoods> CREATOR = new Parcelable.Creator<OrderGoods>() {
        @Override
        public OrderGoods createFromParcel(Parcel source) {
            return new OrderGoods(source);
        }

        @Override
        public OrderGoods[] newArray(int size) {
            return new OrderGoods[size];
        }
    };

}
