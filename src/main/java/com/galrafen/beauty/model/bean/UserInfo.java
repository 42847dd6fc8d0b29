/*
 * Holds one user's profile as the app passes it around: public fields and accessors carry
 * identity, display strings, counters and follow state, and the object can be flattened to an
 * Android Parcel and rebuilt from one. Identity rests on the integer u_id alone, and equals,
 * hashCode, getU_id and getFavId all derive from it. Follow state lives in u_is_follow, which
 * isFollowed and the Favorable method isFav both read the same way. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, because the Parcel carries no field
 * names.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrafen.beauty.model.model.Favorable;

/**
 * 类名：UserInfo 功能：用户基础信息 此类可进行 {@link #equals(Object)}
 *
 */
public class UserInfo implements Parcelable, Favorable {

	/**
	 * Zero is the unset value, and equals treats an id of zero or below as matching nothing.
	 */
	public int u_id = 0;
	public String u_mobile = "";
	public String u_style = "";
	public String u_birthday;
	public String u_username = "";
	public String u_headimg = "";
	public String u_sign = "";
	public int idol_count;
	public int fans_count;
	public boolean isnew;
	public int u_is_follow;// 粉丝查看我信息时，是否被关注 0 否 1 是

	private String u_time;// 关注时间

	private String u_openid;

	// 获取点赞数量
	private String like_count;
	// 用户详情
	private String u_isdaren; // 是否达人 0=普通用户,1=达人,2=快照达人
	private String ud_desc;
	private String ud_short_desc;
	private String u_tag;
	private String u_gender; // 0 男 1女 2未知

	public String ud_id;
	public String ud_isrelate;
	public String ud_ispgc;
	private int seller_id;
	public String cir_id;

	public void setSeller_id(int seller_id) {
		this.seller_id = seller_id;
	}

	public int getSeller_id() {
		return seller_id;
	}

	public void setU_tag(String u_tag) {
		this.u_tag = u_tag;
	}

	public String getU_tag() {
		return u_tag;
	}

	public String getUd_short_desc() {
		return ud_short_desc;
	}

	public void setUd_short_desc(String ud_short_desc) {
		this.ud_short_desc = ud_short_desc;
	}

	public String getUd_desc() {
		return ud_desc;
	}

	public void setUd_desc(String ud_desc) {
		this.ud_desc = ud_desc;
	}

	public String getLike_count() {
		return like_count;
	}

	public void setLike_count(String like_count) {
		this.like_count = like_count;
	}

	public String getU_isdaren() {
		return u_isdaren;
	}

	public void setU_isdaren(String u_isdaren) {
		this.u_isdaren = u_isdaren;
	}

	public String getU_time() {
		return u_time;
	}

	public void setU_time(String u_time) {
		this.u_time = u_time;
	}

	public String getU_openid() {
		return u_openid;
	}

	public void setU_openid(String u_openid) {
		this.u_openid = u_openid;
	}

	public String getU_headimg() {
		return u_headimg;
	}

	public void setU_headimg(String u_headimg) {
		this.u_headimg = u_headimg;
	}

	public String getU_gender() {
		return u_gender;
	}

	public void setU_gender(String u_gender) {
		this.u_gender = u_gender;
	}

	/**
	 * Converts the int to text, so an unset id reads back as "0", never null.
	 */
	public String getU_id() {
		return u_id + "";
	}

	/**
	 * Parses the text into the int field: "42" stores 42, while null or non-numeric text throws
	 * NumberFormatException and leaves the old id in place.
	 */
	public void setU_id(String u_id) {
		this.u_id = Integer.parseInt(u_id);
	}

	public String getU_mobile() {
		return u_mobile;
	}

	public void setU_mobile(String u_mobile) {
		this.u_mobile = u_mobile;
	}

	public String getU_username() {
		return u_username;
	}

	public void setU_username(String u_username) {
		this.u_username = u_username;
	}

	public UserInfo() {
		super();
	}

	/**
	 * Only the value 1 counts as followed; 0 or any other number gives false.
	 */
	public boolean isFollowed() {
		return 1 == u_is_follow;
	}

	/**
	 * Equal only when this u_id is positive and matches the other's: two users with id 42 are
	 * equal, two with id 0 are not. A non-UserInfo argument throws inside the try and yields
	 * false, and a null argument also yields false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equals = false;
		try {
			UserInfo u = (UserInfo) o;
			equals = u_id > 0 && u_id == u.u_id;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return equals;
	}

	/**
	 * Returns the id itself, so objects that are equal by u_id always share a hash.
	 */
	@Override
	public int hashCode() {
		return u_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order is fixed, and the Parcel constructor reads it back one for one. A new field
	 * must go at the same position in both methods, and isnew travels as a 1 or 0 byte.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.u_id);
		dest.writeString(this.u_mobile);
		dest.writeString(this.u_style);
		dest.writeString(this.u_birthday);
		dest.writeString(this.u_username);
		dest.writeString(this.u_headimg);
		dest.writeString(this.u_sign);
		dest.writeInt(this.idol_count);
		dest.writeInt(this.fans_count);
		dest.writeByte(this.isnew ? (byte) 1 : (byte) 0);
		dest.writeInt(this.u_is_follow);
		dest.writeString(this.u_time);
		dest.writeString(this.u_isdaren);
		dest.writeString(this.like_count);
		dest.writeString(this.ud_desc);
		dest.writeString(this.ud_short_desc);
		dest.writeString(this.u_tag);
		dest.writeString(this.u_openid);
		dest.writeString(this.u_gender);
		dest.writeString(this.ud_id);
		dest.writeString(this.ud_isrelate);
		dest.writeString(this.ud_ispgc);
		dest.writeInt(this.seller_id);
		dest.writeString(this.cir_id);
	}

	protected UserInfo(Parcel in) {
		this.u_id = in.readInt();
		this.u_mobile = in.readString();
		this.u_style = in.readString();
		this.u_birthday = in.readString();
		this.u_username = in.readString();
		this.u_headimg = in.readString();
		this.u_sign = in.readString();
		this.idol_count = in.readInt();
		this.fans_count = in.readInt();
		this.isnew = in.readByte() != 0;
		this.u_is_follow = in.readInt();
		this.u_time = in.readString();
		this.u_isdaren = in.readString();
		this.like_count = in.readString();
		this.ud_desc = in.readString();
		this.ud_short_desc = in.readString();
		this.u_tag = in.readString();
		this.u_openid = in.readString();
		this.u_gender = in.readString();
		this.ud_id = in.readString();
		this.ud_isrelate = in.readString();
		this.ud_ispgc = in.readString();
		this.seller_id = in.readInt();
		this.cir_id = in.readString();
	}

	public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
		@Override
		public UserInfo createFromParcel(Parcel source) {
			return new UserInfo(source);
		}

		@Override
		public UserInfo[] newArray(int size) {
			return new UserInfo[size];
		}
	};

	public String getFavId() {
		return String.valueOf(u_id);
	}

	/**
	 * Fixed type code for every UserInfo; WishTheme returns 3 from the same method.
	 */
	public int getType() {
		return 4;
	}

	/**
	 * Same test as isFollowed: true only when u_is_follow is 1.
	 */
	public boolean isFav() {
		return 1 == u_is_follow;
	}
}
