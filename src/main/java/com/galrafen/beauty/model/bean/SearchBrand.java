/*
 * Shapes a brand search result as a BaseInfo header (name, logo, banner, location and an int
 * count) and a list of BrandItem entries. Both nested classes are static, so they can be created
 * without a SearchBrand instance.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class SearchBrand {

    public BaseInfo base_info;
    public List<BrandItem> list;

    public static class BaseInfo {
        public String brand_name;
        public String brand_logo;
        public String brand_banner;
        public int count;
        public String brand_location;
    }

    public static class BrandItem {
        /*{
    "type_str": "示例（关注）获得",
    "is_deep": "1",
    "title": "第八期火箭"
}*/
        public String type_str;
        public int is_deep;
        public String imgurl;
        public String u_headimg;
        public String title;
        public String u_username;
        public int type;
    }
}
