/*
 * Carries the nineteen string fields of one clue record and moves them across Android Parcels. A
 * Parcel stores values by position, not by name, so writeToParcel and the Parcel constructor must
 * list the fields in identical order. CREATOR rebuilds instances through that constructor.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Clue implements Parcelable {
    /**
     * Every field is a String, including ids and the time; none is parsed here.
     */
    public String cl_id;
    public String u_id;
    public String o_id;
    public String mk_id;
    public String cl_time;
    public String cl_text;
    public String cl_parameter;
    public String cl_follow;
    public String cl_byowner;
    public String cl_adminfollow;
    public String mk_namebak;
    public String item_id;
    public String cl_class;
    public String cl_area;
    public String cl_brand;
    public String u_username;
    public String u_headimg;
    public String cir_id;
    public String cir_url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // To add a field, append it here and at the same place in the Parcel constructor.
        // Otherwise every later field is read into the wrong slot.
        dest.writeString(this.cl_id);
        dest.writeString(this.u_id);
        dest.writeString(this.o_id);
        dest.writeString(this.mk_id);
        dest.writeString(this.cl_time);
        dest.writeString(this.cl_text);
        dest.writeString(this.cl_parameter);
        dest.writeString(this.cl_follow);
        dest.writeString(this.cl_byowner);
        dest.writeString(this.cl_adminfollow);
        dest.writeString(this.mk_namebak);
        dest.writeString(this.item_id);
        dest.writeString(this.cl_class);
        dest.writeString(this.cl_area);
        dest.writeString(this.cl_brand);
        dest.writeString(this.u_username);
        dest.writeString(this.u_headimg);
        dest.writeString(this.cir_id);
        dest.writeString(this.cir_url);
    }

    /**
     * Leaves all fields null, which writeString accepts.
     */
    public Clue() {
    }

    /**
     * Reads the fields back in exactly the sequence writeToParcel wrote them.
     */
    protected Clue(Parcel in) {
        this.cl_id = in.readString();
        this.u_id = in.readString();
        this.o_id = in.readString();
        this.mk_id = in.readString();
        this.cl_time = in.readString();
        this.cl_text = in.readString();
        this.cl_parameter = in.readString();
        this.cl_follow = in.readString();
        this.cl_byowner = in.readString();
        this.cl_adminfollow = in.readString();
        this.mk_namebak = in.readString();
        this.item_id = in.readString();
        this.cl_class = in.readString();
        this.cl_area = in.readString();
        this.cl_brand = in.readString();
        this.u_username = in.readString();
        this.u_headimg = in.readString();
        this.cir_id = in.readString();
        this.cir_url = in.readString();
    }

    /**
     * Android looks up this static field to rebuild Clue objects from a Parcel. newArray supplies
     * typed arrays for bulk reads.
     */
    public static final Parcelable.Creator<Clue> CREATOR = new Parcelable.Creator<Clue>() {
        @Override
        public Clue createFromParcel(Parcel source) {
            return new Clue(source);
        }

        @Override
        public Clue[] newArray(int size) {
            return new Clue[size];
        }
    };
}
