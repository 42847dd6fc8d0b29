package com.galrafen.beauty.model.bean;

/**
 * 首页的轮播条目
 */

public class BannerItem {
    public String abandon_time;
    public String active_time;
    public String banner_imgurl;
    public String banner_title;
    public String id;
    public String open;
    /**
     * open_type and status are strings, so compare them with "0" and "1", not with numbers.
     */
    public String open_type;//open_type=0 为外接网页，open_type=1 为内页。
    public String sort_score;
    public String status;//status= 0 为删除 status= 1 为常规可见
}
