/*
 * A collection image and open value, plus a list of brand entries, each with its own image and
 * open value.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

/**
 * 品牌click
 */

public class BrandList {

    public String brand_collection_imgurl;
    public String open;
    public List<BrandListEntity> brand_list;

    public static class BrandListEntity {
        public String brand_imgurl;
        public String open;
    }
}
