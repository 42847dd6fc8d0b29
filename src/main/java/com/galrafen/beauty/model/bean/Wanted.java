/*
 * Carries one wanted entry, made of six text fields and a list of Clue objects, and flattens it to
 * an Android Parcel so it can be passed between components.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Wanted implements Parcelable {

	public String o_remark;
	public String o_id;
	public String cy_id;
	public String o_showimgurl;
	public String o_usefor;
	public String o_name;
	public List<Clue> clue;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The clue list is written last as a typed list, so Clue must itself be Parcelable. The
	 * constructor reads it back with Clue.CREATOR at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.o_remark);
		dest.writeString(this.o_id);
		dest.writeString(this.cy_id);
		dest.writeString(this.o_showimgurl);
		dest.writeString(this.o_usefor);
		dest.writeString(this.o_name);
		dest.writeTypedList(this.clue);
	}

	public Wanted() {
	}

	protected Wanted(Parcel in) {
		this.o_remark = in.readString();
		this.o_id = in.readString();
		this.cy_id = in.readString();
		this.o_showimgurl = in.readString();
		this.o_usefor = in.readString();
		this.o_name = in.readString();
		this.clue = in.createTypedArrayList(Clue.CREATOR);
	}

	public static final Parcelable.Creator<Wanted> CREATOR = new Parcelable.Creator<Wanted>() {
		@Override
		public Wanted createFromParcel(Parcel source) {
			return new Wanted(source);
		}

		@Override
		public Wanted[] newArray(int size) {
			return new Wanted[size];
		}
	};
}
