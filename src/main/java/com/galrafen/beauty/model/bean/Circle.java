/*
 * Models a topic with its images, owner details and counters. As a SortByLetter it returns
 * cir_name as its sort name, and as a UniqueId it turns cir_id into a long through
 * Util_str.parseLong. It writes itself to a Parcel through writeToParcel and rebuilds from one
 * through the Parcel constructor and CREATOR, which must move the same fields in the same order.
 * The public fields cir_banner_activityImg, owner_id, cir_follow and topic_count are not part of
 * that stream.
 */
package com.galrafen.beauty.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.obdero.customeview.sortlistview.SortByLetter;
import com.obdero.model.UniqueId;
import com.obdero.util.Util_str;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */

public class Circle extends SortByLetter implements UniqueId {
    /**
     * Starts as an empty list in the no-arg constructor. It is parceled with writeTypedList and
     * rebuilt with WishTheme.CREATOR, so its elements must be WishTheme instances.
     */
    private List<WishTheme> theme;//图片集合
    /**
     * Rebuilds a Circle through the protected Parcel constructor; newArray only allocates an array
     * of nulls.
     */
    public static final Parcelable.Creator<Circle> CREATOR = new Parcelable.Creator<Circle>() {
        @Override
        public Circle createFromParcel(Parcel source) {
            return new Circle(source);
        }

        @Override
        public Circle[] newArray(int size) {
            return new Circle[size];
        }
    };
    /**
     * These public fields, together with topic_count, are never written to the Parcel. A Circle
     * rebuilt from one has them null, or 0 for topic_count.
     */
    public String cir_banner_activityImg;//卡券链接
    public String owner_id;//用户id
    public String cir_follow;//用户关注

    private String cir_id;//话题id
    public int topic_count;
    private String cir_name;//话题名字
    private String cir_description;//话题描述用来分享
    private String cir_long_description;//话题大篇描述
    private String cir_banner;
    private String class_id;//话题种类id
    private String cir_time;//话题日期
    private String cir_talkcount;//话题的讨论次数
    private String cir_infocount;//话题的信息数量
    private String cir_ispublic;//1为公有的
    private String cir_logo;
    private String cir_minbanner;
    private String cir_topic;
    private String cir_themecount;//话题图片数量
    private String cir_score;
    private String cir_isofficial;
    private String theme_count;
    private String collection_count;
    private String follow_count;
    private String selected;
    /**
     * isfollow and is_choice_recommend are the only booleans; writeToParcel stores each as one
     * byte, 1 for true and 0 for false.
     */
    private boolean isfollow;
    private String cir_ownner_headimg;
    private String cir_ownner_name;
    private String cir_ownner_uid;
    private String cir_wx;
    private String cir_wb;
    private String cir_web;
    private boolean is_choice_recommend;

    public String getCir_wx() {
        return cir_wx;
    }

    public void setCir_wx(String cir_wx) {
        this.cir_wx = cir_wx;
    }

    public String getCir_wb() {
        return cir_wb;
    }

    public void setCir_wb(String cir_wb) {
        this.cir_wb = cir_wb;
    }

    public String getCir_web() {
        return cir_web;
    }

    public void setCir_web(String cir_web) {
        this.cir_web = cir_web;
    }

    public String getCir_long_description() {
        return cir_long_description;
    }

    public void setCir_long_description(String cir_long_description) {
        this.cir_long_description = cir_long_description;
    }

    /**
     * Returned to SortByLetter as the value this object sorts by; a null cir_name yields a null
     * sort name.
     */
    @Override
    public String getSortName() {
        return cir_name;
    }

    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public boolean is_choice_recommend() {
        return is_choice_recommend;
    }

    public void setIs_choice_recommend(boolean is_choice_recommend) {
        this.is_choice_recommend = is_choice_recommend;
    }

    // owner_id 优先于 cir_ownner_uid
    public String getCir_ownner_uid() {
        // TextUtils.isEmpty treats null and "" alike. So owner_id = "7" returns "7", while
        // owner_id null or "" with cir_ownner_uid = "42" returns "42".
        return !TextUtils.isEmpty(owner_id) ? owner_id : cir_ownner_uid;
    }

    /**
     * Only sets cir_ownner_uid. While owner_id is non-empty the getter still returns owner_id, so
     * a value set here is not seen.
     */
    public void setCir_ownner_uid(String cir_ownner_uid) {
        this.cir_ownner_uid = cir_ownner_uid;
    }

    public String getCir_ownner_name() {
        return cir_ownner_name;
    }

    public void setCir_ownner_name(String cir_ownner_name) {
        this.cir_ownner_name = cir_ownner_name;
    }

    public String getCir_ownner_headimg() {
        return cir_ownner_headimg;
    }

    public void setCir_ownner_headimg(String cir_ownner_headimg) {
        this.cir_ownner_headimg = cir_ownner_headimg;
    }

    public boolean getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(boolean isfollow) {
        this.isfollow = isfollow;
    }

    /**
     * Counts here are strings exactly as stored; nothing in this class converts them to numbers.
     */
    public String getCollection_count() {
        return collection_count;
    }

    public void setCollection_count(String collection_count) {
        this.collection_count = collection_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getTheme_count() {
        return theme_count;
    }

    public void setTheme_count(String theme_count) {
        this.theme_count = theme_count;
    }

    public String getCir_isofficial() {
        return cir_isofficial;
    }

    public void setCir_isofficial(String cir_isofficial) {
        this.cir_isofficial = cir_isofficial;
    }

    /**
     * Returns the field itself, not a copy, so changes made through it alter this Circle's theme
     * list.
     */
    public List<WishTheme> getTheme() {
        return theme;
    }

    /**
     * Replaces the list reference. After a null is passed in, getTheme returns null and
     * writeTypedList writes a null list.
     */
    public void setTheme(List<WishTheme> theme) {
        this.theme = theme;
    }

    /**
     * Sets the starting defaults: empty cir_id, not followed, not recommended, and an empty theme
     * list.
     */
    public Circle() {
        cir_id = "";
        isfollow = false;
        // The trailing braces make this an anonymous ArrayList subclass, which still behaves as an
        // empty ArrayList.
        theme = new ArrayList<WishTheme>() {
        };
        is_choice_recommend = false;
    }

    public String getCir_id() {
        return cir_id;
    }

    public void setCir_id(String cir_id) {
        this.cir_id = cir_id;
    }

    public String getCir_name() {
        return cir_name;
    }

    public void setCir_name(String cir_name) {
        this.cir_name = cir_name;
    }

    public String getCir_description() {
        return cir_description;
    }

    public void setCir_description(String cir_description) {
        this.cir_description = cir_description;
    }

    public String getCir_banner() {
        return cir_banner;
    }

    public void setCir_banner(String cir_banner) {
        this.cir_banner = cir_banner;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getCir_time() {
        return cir_time;
    }

    public void setCir_time(String cir_time) {
        this.cir_time = cir_time;
    }

    public String getCir_talkcount() {
        return cir_talkcount;
    }

    public void setCir_talkcount(String cir_talkcount) {
        this.cir_talkcount = cir_talkcount;
    }

    public String getCir_infocount() {
        return cir_infocount;
    }

    public void setCir_infocount(String cir_infocount) {
        this.cir_infocount = cir_infocount;
    }

    public String getCir_ispublic() {
        return cir_ispublic;
    }

    public void setCir_ispublic(String cir_ispublic) {
        this.cir_ispublic = cir_ispublic;
    }

    public String getCir_logo() {
        return cir_logo;
    }

    public void setCir_logo(String cir_logo) {
        this.cir_logo = cir_logo;
    }

    public String getCir_minbanner() {
        return cir_minbanner;
    }

    public void setCir_minbanner(String cir_minbanner) {
        this.cir_minbanner = cir_minbanner;
    }

    public String getCir_topic() {
        return cir_topic;
    }

    public void setCir_topic(String cir_topic) {
        this.cir_topic = cir_topic;
    }

    public String getCir_themecount() {
        return cir_themecount;
    }

    public void setCir_themecount(String cir_themecount) {
        this.cir_themecount = cir_themecount;
    }

    public String getCir_score() {
        return cir_score;
    }

    public void setCir_score(String cir_score) {
        this.cir_score = cir_score;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout. The Parcel constructor reads the same
        // twenty-six strings, two bytes and one typed list in this exact sequence, so any new
        // field must be added at matching positions in both.
        dest.writeString(this.cir_id);
        dest.writeString(this.cir_name);
        dest.writeString(this.cir_description);
        dest.writeString(this.cir_long_description);
        dest.writeString(this.cir_banner);
        dest.writeString(this.class_id);
        dest.writeString(this.cir_time);
        dest.writeString(this.cir_talkcount);
        dest.writeString(this.cir_infocount);
        dest.writeString(this.cir_ispublic);
        dest.writeString(this.cir_logo);
        dest.writeString(this.cir_minbanner);
        dest.writeString(this.cir_topic);
        dest.writeString(this.cir_themecount);
        dest.writeString(this.cir_score);
        dest.writeString(this.cir_isofficial);
        dest.writeString(this.theme_count);
        dest.writeString(this.collection_count);
        dest.writeString(this.follow_count);
        dest.writeString(this.selected);
        dest.writeByte(this.isfollow ? (byte) 1 : (byte) 0);
        dest.writeString(this.cir_ownner_headimg);
        dest.writeString(this.cir_ownner_name);
        // Only cir_ownner_uid is stored, not owner_id, so after unparceling getCir_ownner_uid
        // returns this value.
        dest.writeString(this.cir_ownner_uid);
        dest.writeString(this.cir_wx);
        dest.writeString(this.cir_wb);
        dest.writeString(this.cir_web);
        // writeTypedList writes the size and then each WishTheme; a null list becomes a marker
        // that createTypedArrayList reads back as null.
        dest.writeTypedList(this.theme);
        dest.writeByte(this.is_choice_recommend ? (byte) 1 : (byte) 0);
    }

    /**
     * This constructor does not run the no-arg one, so cir_id and theme take whatever the stream
     * holds instead of the empty defaults.
     */
    protected Circle(Parcel in) {
        this.cir_id = in.readString();
        this.cir_name = in.readString();
        this.cir_description = in.readString();
        this.cir_long_description = in.readString();
        this.cir_banner = in.readString();
        this.class_id = in.readString();
        this.cir_time = in.readString();
        this.cir_talkcount = in.readString();
        this.cir_infocount = in.readString();
        this.cir_ispublic = in.readString();
        this.cir_logo = in.readString();
        this.cir_minbanner = in.readString();
        this.cir_topic = in.readString();
        this.cir_themecount = in.readString();
        this.cir_score = in.readString();
        this.cir_isofficial = in.readString();
        this.theme_count = in.readString();
        this.collection_count = in.readString();
        this.follow_count = in.readString();
        this.selected = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written by writeToParcel.
        this.isfollow = in.readByte() != 0;
        this.cir_ownner_headimg = in.readString();
        this.cir_ownner_name = in.readString();
        this.cir_ownner_uid = in.readString();
        this.cir_wx = in.readString();
        this.cir_wb = in.readString();
        this.cir_web = in.readString();
        // Needs WishTheme.CREATOR to rebuild each element; the result is a plain ArrayList, not
        // the anonymous subclass made in the no-arg constructor.
        this.theme = in.createTypedArrayList(WishTheme.CREATOR);
        this.is_choice_recommend = in.readByte() != 0;
    }

    @Override
    public long getUniqueId() {
        // Turns the string cir_id into the long that UniqueId asks for; for a non-numeric id the
        // result is whatever Util_str.parseLong returns.
        return Util_str.parseLong(cir_id);
    }
}
