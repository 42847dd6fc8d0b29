/*
 * One row of a mixed list. The int constants 1 to 12 name the row kinds, and see_type holds the
 * kind for a given row. The remaining fields carry the content a row may have, such as a
 * collection, topic, theme, circle, banner, discount or goods item. Any field not set by whoever
 * builds the row stays null.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

public class MultiType {

    public static final int COLLECTION = 1; //搭配

    public RecommendTop top; //TOP1内容

    public List<TopOperation> top_operation_position;//圈子上面的运营位

    public static final int MINI_COLLECTION = 2; //小搭配

    public Class_list class_list;

    public static final int PRODUCT_CLASS_LIST = 3; //单品分类

    public AllCollection_button all_collection_button;

    public static final int CHECK_ALL_COLLECTION = 4;//查看更多搭配

    public TopicWithCircle topic;

    public static final int TOPIC = 5;

    public WishTheme theme;

    public static final int THEME = 6;//等分

    public Circle circle;

    public static final int CIRCLE = 7;//等分

    public static final int TOP_BANNER = 8;

    public static final int TOP_OPERATION = 9;

    public BigBanner big_banner;

    public static final int BIG_BANNER = 10;

    public Daily daily;

    public static final int GOODS = 11;

    public Collection collection;

    public Discount discount;

    public static final int DISCOUNT = 12;

    public ItemInfo goods;

    /**
     * Compared with the constants above; the default 0 matches none of them.
     */
    public int see_type; //类型 1搭配  2小搭配  4查看更多
}
