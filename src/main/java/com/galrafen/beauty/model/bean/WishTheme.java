/*
 * Models one wish theme, a posted want with its owner, counters, flags, tags, item list and
 * followers, as public fields with accessors. Identity is the text t_id, and equals, hashCode,
 * getFavId and getUniqueId all come from it. Two follow flags coexist: the boolean isfollow holds
 * the theme's own follow state and backs isFav, while the text u_is_follow says whether the poster
 * is followed and backs isFollowUser. writeToParcel and the Parcel constructor share one field
 * order, which covers the nested ItemInfo and UserInfo lists. Both leave out isFollowedJustNow and
 * the find, circle and related fields.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;
import com.galrafen.beauty.model.model.Favorable;

import java.util.ArrayList;
import java.util.List;

public class WishTheme implements UniqueId, Favorable, Parcelable {
	
	/**
	 * Defaults to 1 for new objects and is parcelled, so a round trip keeps whatever value it
	 * held.
	 */
	public int fold_flag = 1;
	/**
	 * Not parcelled, so after a Parcel round trip this is false again.
	 */
	public boolean isFollowedJustNow;
	
	public boolean isbyowner;
	public String u_id;

	/**
	 * Null-safe text test: "1" gives true, while "0", any other text or null gives false.
	 */
	public boolean isFollowUser() {
		return "1".equals(u_is_follow);
	}

	/**
	 * Same value as isIsbyowner and getIsbyowner; all three read isbyowner.
	 */
	public boolean isMine() {
		return getIsbyowner();
	}

	public boolean isIsbyowner() {
		return isbyowner;
	}

	public void setIsbyowner(boolean isbyowner) {
		this.isbyowner = isbyowner;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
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

	public String getT_isanonymous() {
		return t_isanonymous;
	}

	public void setT_isanonymous(String t_isanonymous) {
		this.t_isanonymous = t_isanonymous;
	}

	/** Old-line fields: the theme's finds, its circle, whether to hide the circle, the user tag. Not parcelled. */
	public ArrayList<Find> find;
	public Circle circle;
	public String cir_name;
	public String is_hide_circle;
	public String u_tag;

	public ArrayList<Find> getFind() {
		return find;
	}

	public void setFind(ArrayList<Find> find) {
		this.find = find;
	}

	public Circle getCircle() {
		return circle;
	}

	public String getCir_name() {
		return cir_name;
	}

	public String getIs_hide_circle() {
		return is_hide_circle;
	}

	public String getT_tmp_circle() {
		return t_tmp_circle;
	}

	public void setT_tmp_circle(String t_tmp_circle) {
		this.t_tmp_circle = t_tmp_circle;
	}

	public String getT_isupload() {
		return t_isupload;
	}

	public void setT_isupload(String t_isupload) {
		this.t_isupload = t_isupload;
	}

	public String getT_type() {
		return t_type;
	}

	public void setT_type(String t_type) {
		this.t_type = t_type;
	}

	public String getT_item_count() {
		return t_item_count;
	}

	public void setT_item_count(String t_item_count) {
		this.t_item_count = t_item_count;
	}

	public String getT_img_size() {
		return t_img_size;
	}

	public void setT_img_size(String t_img_size) {
		this.t_img_size = t_img_size;
	}

	public String getU_username() {
		return u_username;
	}

	public void setU_username(String u_username) {
		this.u_username = u_username;
	}

	public String getU_headimg() {
		return u_headimg;
	}

	public void setU_headimg(String u_headimg) {
		this.u_headimg = u_headimg;
	}

	public boolean isIsfollow() {
		return isfollow;
	}

	public void setIsfollow(boolean isfollow) {
		this.isfollow = isfollow;
	}

	public String getCy_id() {
		return cy_id;
	}

	public void setCy_id(String cy_id) {
		this.cy_id = cy_id;
	}

	public String getO_name() {
		return o_name;
	}

	public void setO_name(String o_name) {
		this.o_name = o_name;
	}

	public String getU_sign() {
		return u_sign;
	}

	public void setU_sign(String u_sign) {
		this.u_sign = u_sign;
	}

	public String getU_is_follow() {
		return u_is_follow;
	}

	public void setU_is_follow(String u_is_follow) {
		this.u_is_follow = u_is_follow;
	}

	/** 想要id */
	public String t_id;
	/** 关注时间 */
	public String t_time;
	/** 想要标题 */
	public String t_title;
	/** 想要图片 */
	public String t_imgurl;
	/** 想要价格 */
	public String t_price;
	/** 搜寻状态 0 发现心仪 1 快照找到 2肖像找到 */
	public String t_hunttype;
	/** 被发现次数 */
	public String t_findcount;
	/** 被关注次数 */
	public String t_followcount;
	/** 信息源数量 */
	public String t_cluecount;
	/** 是否公开想要 0=社区不可用 1=社区可公开 */
	public String t_ispublic;
	/** 是否匿名想要 0=否 1=是匿名想要 */
	public String t_isanonymous;
	/** 所属出现圈ID */
	public String t_tmp_circle;
	/** 是否上传图片 0=否 1=是 */
	public String t_isupload;
	/** 是否从微信公众号导入 0=否 1=是 */
	public String t_type;
	/** 通过对象数量 */
	public String t_item_count;
	public String t_img_size;
	/** 用户名 */
	public String u_username;
	/** 用户头像 */
	public String u_headimg;
	/** 是否关注 */
	public boolean isfollow;

	public String cy_id;

	public String o_name;

	public String u_sign;
	// 是否关注用户（用于查询该想要用户是否被当前用户关注）
	public String u_is_follow;
	// 是否达人
	public String u_isdaren; // 是否达人 0=普通用户,1=达人,2=快照达人

	/**
	 * Written with writeTypedList and rebuilt with ItemInfo.CREATOR, so ItemInfo must be
	 * Parcelable.
	 */
	public List<ItemInfo> t_item_list;

	// 想要 --> 标签
	public List<String> t_tag_json;

	// 想托人
	public List<UserInfo> t_followers;

	public String getU_isdaren() {
		return u_isdaren;
	}

	public void setU_isdaren(String u_isdaren) {
		this.u_isdaren = u_isdaren;
	}

	/**
	 * Returns the list with a wildcard type, so callers see List<?> even though the field holds
	 * ItemInfo.
	 */
	public List<?> getT_item_list() {
		return t_item_list;
	}

	public void setT_item_list(List<ItemInfo> t_item_list) {
		this.t_item_list = t_item_list;
	}

	public List<String> getT_tag_json() {
		return t_tag_json;
	}

	public void setT_tag_json(List<String> t_tag_json) {
		this.t_tag_json = t_tag_json;
	}

	public List<UserInfo> getT_followers() {
		return t_followers;
	}

	public void setT_followers(List<UserInfo> t_followers) {
		this.t_followers = t_followers;
	}

	/**
	 * Parses t_id through Util_str.parseLong, so the unique id and equals both rest on t_id.
	 */
	public long getUniqueId() {
		return Util_str.parseLong(t_id);
	}

	public boolean getIsbyowner() {
		return isbyowner;
	}

	/**
	 * Same value as isIsfollow; isFav reads it through here.
	 */
	public boolean getIsfollow() {
		return isfollow;
	}

	/**
	 * Returns t_id unchanged, which stays null until it is set.
	 */
	public String getFavId() {
		return t_id;
	}

	/**
	 * Fixed type code for every WishTheme; UserInfo returns 4.
	 */
	public int getType() {
		return 3;
	}

	/**
	 * Backed by the boolean isfollow, not by the text u_is_follow that isFollowUser checks.
	 */
	public boolean isFav() {
		return getIsfollow();
	}

	/**
	 * Compares the t_id text, so two themes with t_id "42" are equal whatever their other fields
	 * hold. When this t_id is null, the argument is null or the argument is not a WishTheme, the
	 * exception is caught and printed and the result is false.
	 */
	@Override
	public boolean equals(Object o) {
		boolean equal = false;
		try {
			WishTheme w = (WishTheme) o;
			equal = t_id.equals(w.t_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return equal;
	}

	/**
	 * A null t_id hashes to 0; otherwise the String hash is used, so themes that are equal by t_id
	 * share a hash.
	 */
	@Override
	public int hashCode() {
		return t_id == null ? 0 : t_id.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This field order is the wire format that the Parcel constructor mirrors. Booleans go out as
	 * one byte and the tag list goes through writeStringList. fold_flag sits between the tag list
	 * and the followers list, so it cannot move in one method without the other.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(this.isbyowner ? (byte) 1 : (byte) 0);
		dest.writeString(this.u_id);
		dest.writeString(this.t_id);
		dest.writeString(this.t_time);
		dest.writeString(this.t_title);
		dest.writeString(this.t_imgurl);
		dest.writeString(this.t_price);
		dest.writeString(this.t_hunttype);
		dest.writeString(this.t_findcount);
		dest.writeString(this.t_followcount);
		dest.writeString(this.t_cluecount);
		dest.writeString(this.t_ispublic);
		dest.writeString(this.t_isanonymous);
		dest.writeString(this.t_tmp_circle);
		dest.writeString(this.t_isupload);
		dest.writeString(this.t_type);
		dest.writeString(this.t_item_count);
		dest.writeString(this.t_img_size);
		dest.writeString(this.u_username);
		dest.writeString(this.u_headimg);
		dest.writeByte(this.isfollow ? (byte) 1 : (byte) 0);
		dest.writeString(this.cy_id);
		dest.writeString(this.o_name);
		dest.writeString(this.u_sign);
		dest.writeString(this.u_is_follow);
		dest.writeString(this.u_isdaren);
		dest.writeTypedList(this.t_item_list);
		dest.writeStringList(this.t_tag_json);
		dest.writeInt(this.fold_flag);
		dest.writeTypedList(this.t_followers);
	}

	public WishTheme() {
	}

	/**
	 * Reads back in writeToParcel's order. t_followers is rebuilt with UserInfo.CREATOR, so each
	 * follower round-trips through UserInfo's own Parcel order.
	 */
	protected WishTheme(Parcel in) {
		this.isbyowner = in.readByte() != 0;
		this.u_id = in.readString();
		this.t_id = in.readString();
		this.t_time = in.readString();
		this.t_title = in.readString();
		this.t_imgurl = in.readString();
		this.t_price = in.readString();
		this.t_hunttype = in.readString();
		this.t_findcount = in.readString();
		this.t_followcount = in.readString();
		this.t_cluecount = in.readString();
		this.t_ispublic = in.readString();
		this.t_isanonymous = in.readString();
		this.t_tmp_circle = in.readString();
		this.t_isupload = in.readString();
		this.t_type = in.readString();
		this.t_item_count = in.readString();
		this.t_img_size = in.readString();
		this.u_username = in.readString();
		this.u_headimg = in.readString();
		this.isfollow = in.readByte() != 0;
		this.cy_id = in.readString();
		this.o_name = in.readString();
		this.u_sign = in.readString();
		this.u_is_follow = in.readString();
		this.u_isdaren = in.readString();
		this.t_item_list = in.createTypedArrayList(ItemInfo.CREATOR);
		this.t_tag_json = in.createStringArrayList();
		this.fold_flag = in.readInt();
		this.t_followers = in.createTypedArrayList(UserInfo.CREATOR);
	}

	/**
	 * Creator that Android uses to rebuild WishTheme objects and arrays from a Parcel.
	 */
	public static final Creator<WishTheme> CREATOR = new Creator<WishTheme>() {
		@Override
		public WishTheme createFromParcel(Parcel source) {
			return new WishTheme(source);
		}

		@Override
		public WishTheme[] newArray(int size) {
			return new WishTheme[size];
		}
	};
}
