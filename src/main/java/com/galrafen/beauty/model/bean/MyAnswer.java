/*
 * Holds one answer record as plain fields with matching getters and setters. The record carries
 * counts, flags, user display data, image urls, a title and two lists of Clue and Find objects.
 * Nothing is validated or derived: each setter stores the given value as is and each getter
 * returns it. A list obtained from getClues or getFinds is therefore the same object the class
 * keeps.
 */
package com.galrafen.beauty.model.bean;

import java.util.ArrayList;

/*我的答案实体类*/


public class MyAnswer {

    /**
     * Counts and flags in this group are kept as strings, so any arithmetic or yes/no test needs
     * parsing or a text comparison by the caller.
     */
    private String t_hunttype;
    private String t_time;
    private String t_cluecount;
    private String t_findcount;
    private String t_followcount;
    private String isownerfollow;

    private String u_headimg;

    private String u_username;

    /**
     * t_id is a long and id below is an int; the two are separate values, and no setter updates
     * the other.
     */
    private long t_id;

    private String isowner;

    private String t_imgurl;

    private String t_showimgurl;

    private String t_title;

    /**
     * Stays null until setClues is called; the setter keeps the caller's list, so later changes to
     * that list show through getClues.
     */
    private ArrayList<Clue> clues;

    /**
     * Handled the same way as clues: null by default and shared by reference through setFinds and
     * getFinds.
     */
    private ArrayList<Find> finds;

    private int id;

    public ArrayList<Clue> getClues() {
        return clues;
    }

    public void setClues(ArrayList<Clue> clues) {
        this.clues = clues;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getT_id() {
        return t_id;
    }

    public void setT_id(long t_id) {
        this.t_id = t_id;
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

    public String getT_imgurl() {
        return t_imgurl;
    }

    public void setT_imgurl(String t_imgurl) {
        this.t_imgurl = t_imgurl;
    }

    public String getT_showimgurl() {
        return t_showimgurl;
    }


    public void setT_showimgurl(String t_showimgurl) {
        this.t_showimgurl = t_showimgurl;
    }

    public String getT_title() {
        return t_title;
    }

    public void setT_title(String t_title) {
        this.t_title = t_title;
    }

    public String getT_time() {
        return t_time;
    }

    public void setT_time(String t_time) {
        this.t_time = t_time;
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

    public String getIsowner() {
        return isowner;
    }

    public void setIsowner(String isowner) {
        this.isowner = isowner;
    }

    public String getIsownerfollow() {
        return isownerfollow;
    }

    public void setIsownerfollow(String isownerfollow) {
        this.isownerfollow = isownerfollow;
    }

    public ArrayList<Find> getFinds() {
        return finds;
    }

    public void setFinds(ArrayList<Find> finds) {
        this.finds = finds;
    }
}
