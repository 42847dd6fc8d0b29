/*
 * Carries one record of many string fields plus a reply list and a Circle, and moves it between
 * Android components as a Parcelable. Identity rests on f_id: equals, hashCode and getUniqueId all
 * derive from it. writeToParcel and the Find(Parcel) constructor walk the same fields in the same
 * order, so a field added to one must be added to the other at the same position. Most fields are
 * plain get/set pairs, and getShip_area is the one getter that reshapes its value.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;

import java.util.List;

public class Find implements Parcelable, UniqueId {
    /**
     * Public fields from here to t_tmp_circle have no getters or setters and are read and written
     * directly; they are also the first values in the parcel stream, in this order.
     */
    public String prepare_sku;
    public String seller_uid;
    public String item_price;
    /**
     * Stored as an int, unlike the string counters below, and parcelled with writeInt/readInt.
     */
    public int unstable_stock;
    public boolean isbyowner;
    public String t_isanonymous;
    public String t_tmp_circle;
    private String f_id;
    private String t_id;
    private String u_id;
    private String f_time;
    private String f_imgurl;
    private String f_buyurl;
    private String f_price;
    private String f_from;
    private String f_brand;
    private String f_style;
    private String f_comment;
    private String f_score;
    private String f_ispublic;
    private String cdntag;
    private String f_followcount;
    private String t_time;
    private String t_title;
    private String t_imgurl;
    private String t_price;
    private String t_hunttype;
    private String t_findcount;
    private String t_followcount;
    private String t_cluecount;
    private String t_ispublic;
    private String t_u_id;
    private String t_username;
    private String t_headimg;
    private String f_username;
    private String f_headimg;
    private String f_ori_buyurl;
    private String item_original_price;
    private String item_id;
    private boolean isfollow;
    private boolean adminfollow;
    private String u_isdaren;
    /**
     * The element type Reply must be Parcelable with a CREATOR, because the list is parcelled with
     * writeTypedList and rebuilt from Reply.CREATOR.
     */
    private List<Reply> f_reply;
    private String u_headimg;
    private String f_ori_price;
    private String reply_count;
    private String item_supply;
    private String brand_name;
    public String u_tag;
    public String u_sign;
    // 详细地址
    private String ship_area = "";
    /**
     * Defaults to false for objects built with the no-arg constructor; the parcel constructor
     * overwrites it from the stored byte.
     */
    private  boolean b_is_open_comment = false;
    /**
     * Parcelled with writeParcelable, so Circle must implement Parcelable; it is read back with
     * Circle's class loader.
     */
    private Circle circle;
    private String u_username;


    public boolean isB_is_open_comment() {
        return b_is_open_comment;
    }

    public void setB_is_open_comment(boolean b_is_open_comment) {
        this.b_is_open_comment = b_is_open_comment;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public Circle getCircle() {
        return circle;
    }

    public void setCircle(Circle circle) {
        this.circle = circle;
    }

    /**
     * Returns an empty string when ship_area is null or empty, otherwise the area followed by two
     * spaces and a fixed suffix; for an area "X" the result is "X", two spaces, then the suffix.
     * The parcel constructor can set the field to null, which this check turns into an empty
     * string.
     */
    public String getShip_area() {
        return TextUtils.isEmpty(ship_area) ? "" : ship_area+"  供货";
    }

    /**
     * Stores the raw value; the suffix is added only on read, so passing getShip_area() back in
     * here would append it twice.
     */
    public void setShip_area(String ship_area) {
        this.ship_area = ship_area;
    }


    public String getU_headimg() {
        return u_headimg;
    }

    public void setU_headimg(String u_headimg) {
        this.u_headimg = u_headimg;
    }

    public String getU_username() {
        return u_username;
    }

    public void setU_username(String u_username) {
        this.u_username = u_username;
    }

    public String getF_ori_buyurl() {
        return f_ori_buyurl;
    }

    public void setF_ori_buyurl(String f_ori_buyurl) {
        this.f_ori_buyurl = f_ori_buyurl;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getU_isdaren() {
        return u_isdaren;
    }

    public void setU_isdaren(String u_isdaren) {
        this.u_isdaren = u_isdaren;
    }

    public boolean getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    public boolean getAdminfollow() {
        return adminfollow;
    }

    public void setAdminfollow(boolean adminfollow) {
        this.adminfollow = adminfollow;
    }

    /**
     * Returns the stored list itself, which may be null, since no default is assigned.
     */
    public List<Reply> getF_reply() {
        return f_reply;
    }

    public void setF_reply(List<Reply> f_reply) {
        this.f_reply = f_reply;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getT_id() {
        return t_id;
    }

    public void setT_id(String t_id) {
        this.t_id = t_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getF_time() {
        return f_time;
    }

    public void setF_time(String f_time) {
        this.f_time = f_time;
    }

    public String getF_imgurl() {
        return f_imgurl;
    }

    public void setF_imgurl(String f_imgurl) {
        this.f_imgurl = f_imgurl;
    }

    public String getF_buyurl() {
        return f_buyurl;
    }

    public void setF_buyurl(String f_buyurl) {
        this.f_buyurl = f_buyurl;
    }

    public String getF_price() {
        return f_price;
    }

    public void setF_price(String f_price) {
        this.f_price = f_price;
    }

    public String getF_from() {
        return f_from;
    }

    public void setF_from(String f_from) {
        this.f_from = f_from;
    }

    public String getF_brand() {
        return f_brand;
    }

    public void setF_brand(String f_brand) {
        this.f_brand = f_brand;
    }

    public String getF_style() {
        return f_style;
    }

    public void setF_style(String f_style) {
        this.f_style = f_style;
    }

    public String getF_comment() {
        return f_comment;
    }

    public void setF_comment(String f_comment) {
        this.f_comment = f_comment;
    }

    public String getF_score() {
        return f_score;
    }

    public void setF_score(String f_score) {
        this.f_score = f_score;
    }

    public String getF_ispublic() {
        return f_ispublic;
    }

    public void setF_ispublic(String f_ispublic) {
        this.f_ispublic = f_ispublic;
    }

    public String getCdntag() {
        return cdntag;
    }

    public void setCdntag(String cdntag) {
        this.cdntag = cdntag;
    }

    public String getReply_count() {
        return reply_count;
    }

    public void setReply_count(String reply_count) {
        this.reply_count = reply_count;
    }

    public String getF_followcount() {
        return f_followcount;
    }

    public void setF_followcount(String f_followcount) {
        this.f_followcount = f_followcount;
    }

    public String getT_time() {
        return t_time;
    }

    public void setT_time(String t_time) {
        this.t_time = t_time;
    }

    public String getT_title() {
        return t_title;
    }

    public void setT_title(String t_title) {
        this.t_title = t_title;
    }

    public String getT_imgurl() {
        return t_imgurl;
    }

    public void setT_imgurl(String t_imgurl) {
        this.t_imgurl = t_imgurl;
    }

    public String getT_price() {
        return t_price;
    }

    public void setT_price(String t_price) {
        this.t_price = t_price;
    }

    public String getT_hunttype() {
        return t_hunttype;
    }

    public void setT_hunttype(String t_hunttype) {
        this.t_hunttype = t_hunttype;
    }

    public String getT_findcount() {
        return t_findcount;
    }

    public void setT_findcount(String t_findcount) {
        this.t_findcount = t_findcount;
    }

    public String getT_followcount() {
        return t_followcount;
    }

    public void setT_followcount(String t_followcount) {
        this.t_followcount = t_followcount;
    }

    public String getT_cluecount() {
        return t_cluecount;
    }

    public void setT_cluecount(String t_cluecount) {
        this.t_cluecount = t_cluecount;
    }

    public String getT_ispublic() {
        return t_ispublic;
    }

    public void setT_ispublic(String t_ispublic) {
        this.t_ispublic = t_ispublic;
    }

    public String getT_u_id() {
        return t_u_id;
    }

    public void setT_u_id(String t_u_id) {
        this.t_u_id = t_u_id;
    }

    public String getT_username() {
        return t_username;
    }

    public void setT_username(String t_username) {
        this.t_username = t_username;
    }

    public String getT_headimg() {
        return t_headimg;
    }

    public void setT_headimg(String t_headimg) {
        this.t_headimg = t_headimg;
    }

    public String getF_username() {
        return f_username;
    }

    public void setF_username(String f_username) {
        this.f_username = f_username;
    }

    public String getF_headimg() {
        return f_headimg;
    }

    public void setF_headimg(String f_headimg) {
        this.f_headimg = f_headimg;
    }


    public String getItem_original_price() {
        return item_original_price;
    }

    public void setItem_original_price(String item_original_price) {
        this.item_original_price = item_original_price;
    }

    public String getF_ori_price() {
        return f_ori_price;
    }

    public void setF_ori_price(String f_ori_price) {
        this.f_ori_price = f_ori_price;
    }
    public String getItem_supply() {
        return item_supply;
    }

    public void setItem_supply(String item_supply) {
        this.item_supply = item_supply;
    }

    @Override
    public long getUniqueId() {
        return Util_str.parseLong(f_id, -1);
    }

    @Override
    public boolean equals(Object obj) {
        // Starts false so every failure path returns false. Casting a non-Find throws
        // ClassCastException; with obj null the cast passes but reading temp.f_id throws when this
        // f_id is non-null. Both are caught, printed and yield false. Example: two Finds with f_id
        // "7" are equal; if this f_id is null, the result is true only when obj is this same
        // instance.
        boolean equ = false;
        try {
            Find temp = (Find) obj;
            equ = this == obj || (f_id != null && f_id.equals(temp.f_id));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return equ;
    }

    @Override
    public int hashCode() {
        // Matches equals: objects equal by f_id share a hash, and a null f_id hashes to 0.
        return f_id == null ? 0 : f_id.hashCode();
    }

    /**
     * Explicit no-arg constructor; without it, the protected Parcel constructor would leave no way
     * to create an empty Find.
     */
    public Find() {
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Find(Parcel) constructor reads back one for
     * one; reordering, inserting or removing a write without the matching read shifts every later
     * value into the wrong field.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.prepare_sku);
        dest.writeString(this.seller_uid);
        dest.writeString(this.item_price);
        dest.writeInt(this.unstable_stock);
        // Booleans go as single bytes, 1 for true and 0 for false; the reader maps any nonzero
        // byte back to true.
        dest.writeByte(this.isbyowner ? (byte) 1 : (byte) 0);
        dest.writeString(this.t_isanonymous);
        dest.writeString(this.t_tmp_circle);
        dest.writeString(this.f_id);
        dest.writeString(this.t_id);
        dest.writeString(this.u_id);
        dest.writeString(this.f_time);
        dest.writeString(this.f_imgurl);
        dest.writeString(this.f_buyurl);
        dest.writeString(this.f_price);
        dest.writeString(this.f_from);
        dest.writeString(this.f_brand);
        dest.writeString(this.f_style);
        dest.writeString(this.f_comment);
        dest.writeString(this.f_score);
        dest.writeString(this.f_ispublic);
        dest.writeString(this.cdntag);
        dest.writeString(this.f_followcount);
        dest.writeString(this.t_time);
        dest.writeString(this.t_title);
        dest.writeString(this.t_imgurl);
        dest.writeString(this.t_price);
        dest.writeString(this.t_hunttype);
        dest.writeString(this.t_findcount);
        dest.writeString(this.t_followcount);
        dest.writeString(this.t_cluecount);
        dest.writeString(this.t_ispublic);
        dest.writeString(this.t_u_id);
        dest.writeString(this.t_username);
        dest.writeString(this.t_headimg);
        dest.writeString(this.f_username);
        dest.writeString(this.f_headimg);
        dest.writeString(this.f_ori_buyurl);
        dest.writeString(this.item_original_price);
        dest.writeString(this.item_id);
        dest.writeByte(this.isfollow ? (byte) 1 : (byte) 0);
        dest.writeByte(this.adminfollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.u_isdaren);
        // writeTypedList writes a marker for a null list, and createTypedArrayList on the reading
        // side returns null for it, so a null f_reply survives the round trip.
        dest.writeTypedList(this.f_reply);
        dest.writeString(this.u_headimg);
        dest.writeString(this.f_ori_price);
        // Writes the raw field, not getShip_area(), so the suffix is not baked into the parcel.
        dest.writeString(this.ship_area);
        dest.writeString(this.reply_count);
        dest.writeString(this.item_supply);
        dest.writeString(this.brand_name);
        dest.writeString(this.u_tag);
        dest.writeString(this.u_sign);
        dest.writeByte(this.b_is_open_comment ? (byte) 1 : (byte) 0);
        // flags are passed through, so Circle sees the same write flags as this object.
        dest.writeParcelable(this.circle, flags);
        dest.writeString(this.u_username);
    }

    /**
     * Rebuilds a Find by reading fields in exactly the order writeToParcel wrote them; it is
     * reached through CREATOR rather than called directly.
     */
    protected Find(Parcel in) {
        this.prepare_sku = in.readString();
        this.seller_uid = in.readString();
        this.item_price = in.readString();
        // Read with readInt to match writeInt; a read of a different width would desynchronize all
        // later reads.
        this.unstable_stock = in.readInt();
        this.isbyowner = in.readByte() != 0;
        this.t_isanonymous = in.readString();
        this.t_tmp_circle = in.readString();
        this.f_id = in.readString();
        this.t_id = in.readString();
        this.u_id = in.readString();
        this.f_time = in.readString();
        this.f_imgurl = in.readString();
        this.f_buyurl = in.readString();
        this.f_price = in.readString();
        this.f_from = in.readString();
        this.f_brand = in.readString();
        this.f_style = in.readString();
        this.f_comment = in.readString();
        this.f_score = in.readString();
        this.f_ispublic = in.readString();
        this.cdntag = in.readString();
        this.f_followcount = in.readString();
        this.t_time = in.readString();
        this.t_title = in.readString();
        this.t_imgurl = in.readString();
        this.t_price = in.readString();
        this.t_hunttype = in.readString();
        this.t_findcount = in.readString();
        this.t_followcount = in.readString();
        this.t_cluecount = in.readString();
        this.t_ispublic = in.readString();
        this.t_u_id = in.readString();
        this.t_username = in.readString();
        this.t_headimg = in.readString();
        this.f_username = in.readString();
        this.f_headimg = in.readString();
        this.f_ori_buyurl = in.readString();
        this.item_original_price = in.readString();
        this.item_id = in.readString();
        // These two bytes are isfollow then adminfollow, matching the write order; swapping the
        // reads would silently exchange their values.
        this.isfollow = in.readByte() != 0;
        this.adminfollow = in.readByte() != 0;
        this.u_isdaren = in.readString();
        // Reply.CREATOR rebuilds each element; a null list written earlier comes back as null
        // rather than empty.
        this.f_reply = in.createTypedArrayList(Reply.CREATOR);
        this.u_headimg = in.readString();
        this.f_ori_price = in.readString();
        this.ship_area = in.readString();
        this.reply_count = in.readString();
        this.item_supply = in.readString();
        this.brand_name = in.readString();
        this.u_tag = in.readString();
        this.u_sign = in.readString();
        this.b_is_open_comment = in.readByte() != 0;
        // Uses Circle's class loader so the Parcel can instantiate the stored Circle; a null
        // circle written earlier comes back null.
        this.circle = in.readParcelable(Circle.class.getClassLoader());
        this.u_username = in.readString();
    }

    /**
     * Android's required static factory: createFromParcel delegates to the protected constructor,
     * and newArray allocates a typed array for bulk unparcelling.
     */
    public static final Parcelable.Creator<Find> CREATOR = new Parcelable.Creator<Find>() {
        @Override
        public Find createFromParcel(Parcel source) {
            return new Find(source);
        }

        @Override
        public Find[] newArray(int size) {
            return new Find[size];
        }
    };
}
