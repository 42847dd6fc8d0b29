/*
 * Holds one daily entry, accessed only through getters and setters. It has an int id plus strings
 * for the title, description, time, read and like counts, three image fields, a link, its own
 * daily_id and an open value.
 */
package com.galrafen.beauty.model.bean;

public class Daily {

    private String daily_cirimg;
    /**
     * The read and like counts are Strings, so they arrive and leave as text and need parsing
     * before any comparison.
     */
    private String daily_readcount;
    private String daily_desc;
    private String daily_title;
    /**
     * daily_cirimg, daily_imgurl and daily_indeximg are independent; no getter falls back from one
     * to another.
     */
    private String daily_imgurl;
    private String daily_likecount;
    private String daily_time;
    private String daily_id;
    private String daily_url;
    /**
     * This int id is separate from the String daily_id; neither is derived from the other here.
     */
    private int id;
    private String daily_indeximg;
    private String open;

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getDaily_cirimg() {
        return daily_cirimg;
    }

    public void setDaily_cirimg(String daily_cirimg) {
        this.daily_cirimg = daily_cirimg;
    }

    public String getDaily_indeximg() {
        return daily_indeximg;
    }

    public void setDaily_indeximg(String daily_indeximg) {
        this.daily_indeximg = daily_indeximg;
    }

    /**
     * Returns 0 until setId runs, since int fields default to zero.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDaily_title() {
        return daily_title;
    }

    public void setDaily_title(String daily_title) {
        this.daily_title = daily_title;
    }

    public String getDaily_imgurl() {
        return daily_imgurl;
    }

    public void setDaily_imgurl(String daily_imgurl) {
        this.daily_imgurl = daily_imgurl;
    }

    public String getDaily_readcount() {
        return daily_readcount;
    }

    public void setDaily_readcount(String daily_readcount) {
        this.daily_readcount = daily_readcount;
    }

    public String getDaily_desc() {
        return daily_desc;
    }

    public void setDaily_desc(String daily_desc) {
        this.daily_desc = daily_desc;
    }

    public String getDaily_likecount() {
        return daily_likecount;
    }

    public void setDaily_likecount(String daily_likecount) {
        this.daily_likecount = daily_likecount;
    }

    public String getDaily_time() {
        return daily_time;
    }

    public void setDaily_time(String daily_time) {
        this.daily_time = daily_time;
    }

    public String getDaily_id() {
        return daily_id;
    }

    public void setDaily_id(String daily_id) {
        this.daily_id = daily_id;
    }

    public String getDaily_url() {
        return daily_url;
    }

    public void setDaily_url(String daily_url) {
        this.daily_url = daily_url;
    }
}
