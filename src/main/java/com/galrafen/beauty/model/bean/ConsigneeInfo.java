/*
 * Holds a delivery contact and carries it across Android Parcels. The contact covers name, mobile,
 * address and detail address, identity-card number and image paths, two user ids, and a
 * default-address flag. addr may contain the separator token, which getHandledAddr strips out.
 * writeToParcel and the private Parcel constructor must keep the same field order.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdero.util.Util_str;

public class ConsigneeInfo implements Parcelable
{
    private String addr;
    private String detail_addr;
    private String mobile;
    private String name;
    private String user_info_id;
    private String u_id;
    private String idcard_no;//身份证号
    private String idcard_front_imgurl;
    private String idcard_back_imgurl;
    /**
     * Kept as a String flag; nothing in this class parses or checks it.
     */
    private String is_defaut_addr;

    public String getIs_defaut_addr() {
        return is_defaut_addr;
    }

    public void setIs_defaut_addr(String is_defaut_addr) {
        this.is_defaut_addr = is_defaut_addr;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getIdcard_no() {
        return idcard_no;
    }

    public void setIdcard_no(String idcard_no) {
        this.idcard_no = idcard_no;
    }

    public String getIdcard_front_imgurl() {
        return idcard_front_imgurl;
    }

    public void setIdcard_front_imgurl(String idcard_front_imgurl) {
        this.idcard_front_imgurl = idcard_front_imgurl;
    }

    public String getIdcard_back_imgurl() {
        return idcard_back_imgurl;
    }

    public void setIdcard_back_imgurl(String idcard_back_imgurl) {
        this.idcard_back_imgurl = idcard_back_imgurl;
    }

    public String getUser_info_id() {
        return user_info_id;
    }

    public void setUser_info_id(String user_info_id) {
        this.user_info_id = user_info_id;
    }

    public String getAddr() {
        return addr;
    }
    public String getHandledAddr(){
        // Removes every occurrence of separator, so "A-|-B-|-C" becomes "ABC". A null or empty
        // addr yields "" instead of null, while getAddr returns the raw value.
        return !TextUtils.isEmpty(addr)?addr.replace(separator,""):"";
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getDetail_addr() {
        // Unlike the other getters, passes its field through Util_str.optString instead of
        // returning it directly.
        return Util_str.optString(detail_addr);
    }

    public void setDetail_addr(String detail_addr) {
        this.detail_addr = detail_addr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Literal token placed between parts of addr. String.replace matches it as plain text, so the
     * | characters carry no regex meaning.
     */
    public static final String separator = "-|-";
    /**
     * Rebuilds instances through the private Parcel constructor, which only this class can call.
     */
    public static final Creator<ConsigneeInfo> CREATOR = new Creator<ConsigneeInfo>()
    {
        @Override
        public ConsigneeInfo createFromParcel(Parcel source)
        {
            return new ConsigneeInfo(source);
        }

        @Override
        public ConsigneeInfo[] newArray(int size)
        {
            return new ConsigneeInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Ten fields are written here. Adding one means appending it here and at the same position
        // in the Parcel constructor.
        dest.writeString(this.addr);
        dest.writeString(this.detail_addr);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.user_info_id);
        dest.writeString(this.u_id);
        dest.writeString(this.idcard_no);
        dest.writeString(this.idcard_front_imgurl);
        dest.writeString(this.idcard_back_imgurl);
        dest.writeString(this.is_defaut_addr);
    }

    public ConsigneeInfo()
    {
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel. It reads the fields in the order
     * writeToParcel wrote them.
     */
    private ConsigneeInfo(Parcel in)
    {
        this.addr = in.readString();
        this.detail_addr = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.user_info_id = in.readString();
        this.u_id = in.readString();
        this.idcard_no = in.readString();
        this.idcard_front_imgurl = in.readString();
        this.idcard_back_imgurl = in.readString();
        this.is_defaut_addr = in.readString();
    }

    @Override
    public String toString() {
        // Lists all ten fields by name in declaration order, including mobile, the identity-card
        // number and the image paths.
        return "ConsigneeInfo{" +
                ", addr='" + addr + '\'' +
                ", detail_addr='" + detail_addr + '\'' +
                ", mobile='" + mobile + '\'' +
                ", name='" + name + '\'' +
                ", user_info_id='" + user_info_id + '\'' +
                ", u_id='" + u_id + '\'' +
                ", idcard_no='" + idcard_no + '\'' +
                ", idcard_front_imgurl='" + idcard_front_imgurl + '\'' +
                ", idcard_back_imgurl='" + idcard_back_imgurl + '\'' +
                ", is_defaut_addr='" + is_defaut_addr + '\'' +
                '}';
    }
}
