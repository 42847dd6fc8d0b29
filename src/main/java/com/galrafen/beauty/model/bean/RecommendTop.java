package com.galrafen.beauty.model.bean;

import java.util.List;

/**
 * The top block of the recommend feed: its banners and its item entries.
 */
public class RecommendTop {

    private List<Banner> banner_list;
    private List<BannerItem> item_list;

    public List<Banner> getBanner_list() {
        return banner_list;
    }

    public void setBanner_list(List<Banner> banner_list) {
        this.banner_list = banner_list;
    }

    public List<BannerItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<BannerItem> item_list) {
        this.item_list = item_list;
    }
}
