/*
 * Plain data holder for one banner entry, with all fields as public strings, including
 * numeric-looking ones such as sort_score and item_num. Getters exist only for the item fields and
 * open, and each returns its field unchanged.
 */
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
    public String open_type;//open_type=0 为外接网页，open_type=1 为内页。
    public String sort_score;
    public String status;//status= 0 为删除 status= 1 为常规可见

    /** Old-line fields of a recommend-banner item. */
    public String item_title;
    public String item_num;
    public String item_end;
    public String item_imgurl;
    public String tag_imgurl;
    public String item_desc;

    public String getItem_title() {
        return item_title;
    }

    public String getItem_num() {
        return item_num;
    }

    public String getItem_end() {
        return item_end;
    }

    public String getItem_imgurl() {
        return item_imgurl;
    }

    public String getTag_imgurl() {
        return tag_imgurl;
    }

    public String getItem_desc() {
        return item_desc;
    }

    public String getOpen() {
        return open;
    }
}
