/*
 * Represents a reply with ids, content and time, plus two sets of username and head image fields
 * (u_ and r_), all as strings behind getters and setters. Identity rests on reply_id alone, since
 * equals and hashCode both use it. The class is Parcelable: writeToParcel and the Parcel
 * constructor cover all twelve fields in the same order, and CREATOR rebuilds instances from that
 * stream.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Reply implements Parcelable {

    private String reply_id;

    private String u_id;

    private String f_id;

    private String reply_content;

    private String reply_toid;

    private String reply_time;

    private String reply_touid;

    private String u_username;
    private String u_headimg;
    private String r_username;
    private String r_headimg;
    private String u_isdaren;

    public String getU_isdaren() {
        return u_isdaren;
    }

    public void setU_isdaren(String u_isdaren) {
        this.u_isdaren = u_isdaren;
    }

    public String getR_username() {
        return r_username;
    }

    public void setR_username(String r_username) {
        this.r_username = r_username;
    }

    public String getR_headimg() {
        return r_headimg;
    }

    public void setR_headimg(String r_headimg) {
        this.r_headimg = r_headimg;
    }

    /**
     * The text lists only the first nine fields and leaves out r_username, r_headimg and
     * u_isdaren, so two Replies that differ only in those fields print the same.
     */
    @Override
    public String toString() {
        return "Reply [reply_id=" + reply_id + ", u_id=" + u_id + ", f_id="
                + f_id + ", reply_content=" + reply_content + ", reply_toid="
                + reply_toid + ", reply_time=" + reply_time + ", reply_touid="
                + reply_touid + ", u_username=" + u_username + ", u_headimg="
                + u_headimg + "]";
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }

    public String getU_id() {
        return u_id;
    }

    public void setU_id(String u_id) {
        this.u_id = u_id;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getReply_content() {
        return reply_content;
    }

    public void setReply_content(String reply_content) {
        this.reply_content = reply_content;
    }

    public String getReply_toid() {
        return reply_toid;
    }

    public void setReply_toid(String reply_toid) {
        this.reply_toid = reply_toid;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getReply_touid() {
        return reply_touid;
    }

    public void setReply_touid(String reply_touid) {
        this.reply_touid = reply_touid;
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

    /**
     * Leaves every field null; the explicit super() call adds nothing beyond the default.
     */
    public Reply() {
        super();
    }

    /**
     * Equal only when the other object is a Reply whose reply_id matches. A non-Reply argument
     * throws ClassCastException, and a null argument or a null reply_id of its own throws
     * NullPointerException; each is caught, its stack trace printed, and false returned.
     */
    @Override
    public boolean equals(Object o) {
        try {
            Reply r = (Reply) o;
            return reply_id.equals(r.reply_id);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hashes reply_id alone, using 0 for null, so instances that equals treats as equal share a
     * hash.
     */
    @Override
    public int hashCode() {
        return reply_id == null ? 0 : reply_id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve strings in a fixed order that the Parcel constructor mirrors. Parcel
     * values are positional, so any change here must be made at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reply_id);
        dest.writeString(this.u_id);
        dest.writeString(this.f_id);
        dest.writeString(this.reply_content);
        dest.writeString(this.reply_toid);
        dest.writeString(this.reply_time);
        dest.writeString(this.reply_touid);
        dest.writeString(this.u_username);
        dest.writeString(this.u_headimg);
        dest.writeString(this.r_username);
        dest.writeString(this.r_headimg);
        dest.writeString(this.u_isdaren);
    }

    /**
     * Reads back in writeToParcel's order; a field added at one end but not the other shifts every
     * later value.
     */
    protected Reply(Parcel in) {
        this.reply_id = in.readString();
        this.u_id = in.readString();
        this.f_id = in.readString();
        this.reply_content = in.readString();
        this.reply_toid = in.readString();
        this.reply_time = in.readString();
        this.reply_touid = in.readString();
        this.u_username = in.readString();
        this.u_headimg = in.readString();
        this.r_username = in.readString();
        this.r_headimg = in.readString();
        this.u_isdaren = in.readString();
    }

    /**
     * createFromParcel delegates to the protected constructor, and newArray gives an array of the
     * given size with null slots.
     */
    public static final Parcelable.Creator<Reply> CREATOR = new Parcelable.Creator<Reply>() {
        @Override
        public Reply createFromParcel(Parcel source) {
            return new Reply(source);
        }

        @Override
        public Reply[] newArray(int size) {
            return new Reply[size];
        }
    };
}
