package com.galrafen.beauty.model.bean;

/**
 * One banner of the recommend header: its image and the link opened on tap.
 */
public class Banner {
    private String banner_imgurl;
    private String open;

    public String getBanner_imgurl() {
        return banner_imgurl;
    }

    public void setBanner_imgurl(String banner_imgurl) {
        this.banner_imgurl = banner_imgurl;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }
}
