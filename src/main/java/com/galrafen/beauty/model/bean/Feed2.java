/*
 * Flat record for one feed row, with public fields and no methods. It mixes circle fields (cir_*),
 * topic fields (t_*), user fields (u_*), three collection objects, two Circle objects, clue and
 * find lists, and item info.
 */
package com.galrafen.beauty.model.bean;

import java.util.ArrayList;
import java.util.List;

public class Feed2
{
    public boolean isbyowner;

    public ArrayList<UserInfo> t_followers;

    public String t_ispublic;
    public String collection_count;
    public ArrayList<Clue> clues;
    public String t_time;
    public String cy_id;
    public ArrayList<Find> find;
    public String t_style_created_at;

    /**
     * Three collection shapes sit side by side here: collection, collection_info and
     * mini_collection. Nothing in this class chooses between them.
     */
    public Collection_info collection;
    public String t_isanonymous;
    public String u_username;
    public String t_followcount;
    public String cir_description;
    public String u_id;
    public String o_showimgurl;
    public String theme_count;
    public String cir_name;
    public String cir_web;
    public String cir_logo;
    /**
     * topic_count, is_top and display_type are ints, while most other counts, such as theme_count
     * and follow_count, are Strings.
     */
    public int topic_count;
    public int is_top;
    public String cir_minbanner;
    public String cir_ownner_headimg;

    public String class_id;
    public String t_imgurl;
    public String style_id;
    public String cir_infocount;
    public String t_push_time;
    public String t_findcount;
    public String t_title;
    public int display_type;
    public String u_isdaren;
    public String display_text;
    public String t_cluecount;
    public String cir_banner;
    public String cir_long_description;
    public String selected;
    public String owner_id;
    /**
     * circle_info and circle are both Circle fields; neither is filled from the other.
     */
    public Circle circle_info;
    public String recommend_type;
    public String cir_themecount;
    public String u_headimg;
    public String cir_topic;
    public String o_name;
    public String cir_talkcount;
    public Collection_info collection_info;
    public String cir_ownner_name;
    public TopicInfo topic_info;
    public Collection_small mini_collection;
    public String cir_follow;
    public String t_hunttype;
    public Circle circle;
    public String u_tag;
    public String more_open;
    public String cir_isofficial;
    public String t_showimgurl;
    public String cir_banner_activityImg;
    public String t_id;
    public String tag_imgurl;
    public String cir_wx;
    public String t_price;
    public String cir_score;
    public String cir_ownner_uid;
    public String cir_time;
    public String top_open;
    public String follow_count;
    public List<ItemInfoSimple> item_info;
    public boolean isfollow;
    public String cir_ispublic;
    /**
     * One of only two fields with an initial value. It holds the String "false", not a boolean, so
     * readers must compare text.
     */
    public String is_hide_circle = "false";
    public String cir_wb;
    /**
     * Starts as an empty string rather than null, unlike the other String fields.
     */
    public String cir_id = "";
}
