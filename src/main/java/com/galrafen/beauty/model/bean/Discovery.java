/*
 * Collects brand, fashion live and hot search lists with an all-brand url string.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class Discovery {
    public String all_brand_url;
    public List<BrandList> brand_list;
    public List<FashionLive> fashion_live;
    public List<HotSearch> hot_search;
}
