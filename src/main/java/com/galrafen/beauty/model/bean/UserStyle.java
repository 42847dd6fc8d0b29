/*
 * Describes one user style as an id plus text, an image, and Chinese and English descriptions,
 * with plain accessors and a toString that lists every field. Parcel support lets the object
 * travel between Android components. writeToParcel and the private Parcel constructor must agree
 * on field order, and CREATOR relies on that order when it rebuilds instances.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStyle implements Parcelable {

	private int id;
	private String style_id;
	private String style_text;
	private String style_image;
	private String style_desc_cn;
	private String style_desc_en;

	/**
	 * Builds a debug string such as UserStyle [id=1, style_id=..., ...]; null string fields print
	 * as null.
	 */
	@Override
	public String toString() {
		return "UserStyle [id=" + id + ", style_id=" + style_id
				+ ", style_text=" + style_text + ", style_image="
				+ style_image + ", style_desc_cn=" + style_desc_cn
				+ ", style_desc_en=" + style_desc_en + "]";
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getStyle_id() {
		return style_id;
	}

	public void setStyle_id(String style_id) {
		this.style_id = style_id;
	}

	public String getStyle_text() {
		return style_text;
	}

	public void setStyle_text(String style_text) {
		this.style_text = style_text;
	}

	public String getStyle_image() {
		return style_image;
	}

	public void setStyle_image(String style_image) {
		this.style_image = style_image;
	}

	public String getStyle_desc_cn() {
		return style_desc_cn;
	}

	public void setStyle_desc_cn(String style_desc_cn) {
		this.style_desc_cn = style_desc_cn;
	}

	public String getStyle_desc_en() {
		return style_desc_en;
	}

	public void setStyle_desc_en(String style_desc_en) {
		this.style_desc_en = style_desc_en;
	}

	/*********************************** Parcelable+ *****************************/
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes the int id first and then the five strings; the Parcel constructor reads them back in
	 * the same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.style_id);
		dest.writeString(this.style_text);
		dest.writeString(this.style_image);
		dest.writeString(this.style_desc_cn);
		dest.writeString(this.style_desc_en);
	}

	public UserStyle() {
	}

	/**
	 * Private, so a Parcel becomes a UserStyle only through CREATOR.
	 */
	private UserStyle(Parcel in) {
		this.id = in.readInt();
		this.style_id = in.readString();
		this.style_text = in.readString();
		this.style_image = in.readString();
		this.style_desc_cn = in.readString();
		this.style_desc_en = in.readString();
	}

	/**
	 * Creator that Android uses to rebuild UserStyle objects and arrays from a Parcel.
	 */
	public static final Parcelable.Creator<UserStyle> CREATOR = new Parcelable.Creator<UserStyle>() {
		public UserStyle createFromParcel(Parcel source) {
			return new UserStyle(source);
		}

		public UserStyle[] newArray(int size) {
			return new UserStyle[size];
		}
	};
	/*********************************** Parcelable- *****************************/
}
