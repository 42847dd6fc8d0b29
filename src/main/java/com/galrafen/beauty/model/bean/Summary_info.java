/*
 * Summarises one order for display: status code and text, fees, countdowns, logistics, consignee
 * address, refund state and a time list, carried between screens as a Parcelable. The STATUS_
 * constants name the codes the status field is compared with. getOrderId prefers the merged order
 * id. writeToParcel and the Parcel constructor move all 32 instance fields in one shared order, so
 * a new field must be added to both at the same position.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class Summary_info implements Parcelable
{
    /**
     * Status codes are strings, so compare them with equals, not numerically. By the comments, the
     * first digit groups them: 1 awaiting payment, 2 states still in progress, 3 finished, 4
     * closed, 5 after-sale.
     */
    public static final String STATUS_waitPay = "10001";//待付款
    public static final String STATUS_going = "20000";//进行中
    public static final String STATUS_waitSend = "20001";//待发货
    public static final String STATUS_waitSend1 = "20006";//待发货1
    public static final String STATUS_waitRecieve = "20002";//待收货
    public static final String STATUS_waitConfirm = "20003";//待确认
    public static final String STATUS_refunding = "20004";//退款中
    public static final String STATUS_goodsReturning = "20005";//退货中
    public static final String STATUS_completed = "30000";//已完成
    public static final String STATUS_orderClose = "40001";//已关闭订单
    public static final String STATUS_moneyReturning = "20008";//退款中
    public static final String STATUS_payTax = "20007";//需要续交税费
    public static final String STATUS_afterSale = "50000";//售后订单
    public final static String STATUS_complete = "30001";//完成，退款成功
    public final static String STATUS_refundComplete = "30002";//完成，拒绝退款
    public final static String STATUS_goodsReturnCompleted = "30003";//完成，退货退款成功
    public final static String STATUS_applyRefund = "20010";//状态：申请退款中 申请退货退款中
    public final static String STATUS_autoConfirm = "30004";//自动确认收货
    /**
     * These ten strings share one declaration. The parcel does not follow this list exactly:
     * remain_second is written between total_fee and time_str_ex.
     */
    public String status_str, count, status, total_fee,time_str_ex,status_text,country_flag,ship_country,package_name,time_str;
    public long remain_second;
    public String order_id;
    public Logistic_info logistic_info;//物流信息
    public String total_ship_fee;
    public float total_ship_tax;
    public int ship_tax_flag;
    public String ship_tax_str;
    public String total_count ;
    public String service_uid;//商品服务商uid
    public String big_order_id;//合并订单id 取此字段：合并订单id（多个子订单合并成一个订单）
    public String seller_uid;//卖家uid
    public String need_idcard;// 是否需要提供身份证号
    public String is_oversea;//是否境外货币，境内商铺是true，境外是false
    public String full_off_title;//满减优惠标题
    public String full_off_desc;////满减优惠明细
    public int refund_status;//订单退款状态码
    public String refund_desc;//退款状态文字描述
    public long autoconfirm_remain_second;//距自动收货的秒数
    /**
     * The list is written with writeStringList and rebuilt with createStringArrayList, so a list
     * written as null comes back null.
     */
    public List<String> order_time_array;// 订单时间列表[创建订单时间, 支付时间, 发货时间, 完成时间]

    public String getOrderId() {
        // TextUtils.isEmpty treats null and "" the same. With big_order_id null and order_id "A1"
        // this returns "A1"; with big_order_id "B9" it returns "B9" whatever order_id holds.
        return TextUtils.isEmpty(big_order_id)?order_id:big_order_id;
    }

    public ConsigneeInfo addr_info;//配送地址信息
    public int delay_recv;// delay_recv=0是不能延时收货 1是能延时收货
    public int autoconfirm_remain_day;//自动确实收货剩余天数
    public Summary_info() {
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.status_str);
        dest.writeString(this.count);
        dest.writeString(this.status);
        dest.writeString(this.total_fee);
        // remain_second is written fifth even though it is declared after the string group, and
        // the constructor reads it fifth too. Moving it on only one side would shift every later
        // read.
        dest.writeLong(this.remain_second);
        dest.writeString(this.time_str_ex);
        dest.writeString(this.status_text);
        dest.writeString(this.country_flag);
        dest.writeString(this.ship_country);
        dest.writeString(this.package_name);
        dest.writeString(this.time_str);
        dest.writeString(this.order_id);
        // Nested Parcelables are written together with their class name, so reading them needs a
        // matching class loader, which the constructor supplies for Logistic_info and
        // ConsigneeInfo.
        dest.writeParcelable(this.logistic_info, flags);
        dest.writeString(this.total_ship_fee);
        // total_ship_tax is a float and ship_tax_flag an int, so the reads at these positions must
        // be readFloat and readInt.
        dest.writeFloat(this.total_ship_tax);
        dest.writeInt(this.ship_tax_flag);
        dest.writeString(this.ship_tax_str);
        dest.writeString(this.total_count);
        dest.writeString(this.service_uid);
        dest.writeString(this.big_order_id);
        dest.writeString(this.seller_uid);
        dest.writeString(this.need_idcard);
        dest.writeString(this.is_oversea);
        dest.writeString(this.full_off_title);
        dest.writeString(this.full_off_desc);
        dest.writeInt(this.refund_status);
        dest.writeString(this.refund_desc);
        dest.writeLong(this.autoconfirm_remain_second);
        dest.writeStringList(this.order_time_array);
        dest.writeParcelable(this.addr_info, flags);
        dest.writeInt(this.delay_recv);
        dest.writeInt(this.autoconfirm_remain_day);
    }

    protected Summary_info(Parcel in)
    {
        this.status_str = in.readString();
        this.count = in.readString();
        this.status = in.readString();
        this.total_fee = in.readString();
        this.remain_second = in.readLong();
        this.time_str_ex = in.readString();
        this.status_text = in.readString();
        this.country_flag = in.readString();
        this.ship_country = in.readString();
        this.package_name = in.readString();
        this.time_str = in.readString();
        this.order_id = in.readString();
        this.logistic_info = in.readParcelable(Logistic_info.class.getClassLoader());
        this.total_ship_fee = in.readString();
        this.total_ship_tax = in.readFloat();
        this.ship_tax_flag = in.readInt();
        this.ship_tax_str = in.readString();
        this.total_count = in.readString();
        this.service_uid = in.readString();
        this.big_order_id = in.readString();
        this.seller_uid = in.readString();
        this.need_idcard = in.readString();
        this.is_oversea = in.readString();
        this.full_off_title = in.readString();
        this.full_off_desc = in.readString();
        this.refund_status = in.readInt();
        this.refund_desc = in.readString();
        this.autoconfirm_remain_second = in.readLong();
        this.order_time_array = in.createStringArrayList();
        this.addr_info = in.readParcelable(ConsigneeInfo.class.getClassLoader());
        this.delay_recv = in.readInt();
        this.autoconfirm_remain_day = in.readInt();
    }

    public static final Parcelable.Creator<Summary_info> CREATOR = new Parcelable.Creator<Summary_info>()
    {
        @Override
        public Summary_info createFromParcel(Parcel source)
        {
            return new Summary_info(source);
        }

        @Override
        public Summary_info[] newArray(int size)
        {
            return new Summary_info[size];
        }
    };
}
