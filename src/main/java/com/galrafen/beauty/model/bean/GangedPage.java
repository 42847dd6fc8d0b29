/*
 * Plain mutable holder for one linked page's id, index, colour value, title and class name, and
 * the previous page's title, all defaulting to zero or empty.
 */
package com.galrafen.beauty.model.bean;

/**
 * 联动页面
 */
public class GangedPage {
    /**
     * 页面id,以区分同一个类名多次被创建
     */
    public int dlogPageId = 0;
    /**
     * 页面索引
     */
    public int pageIndex = 0;
    public int index_bgcolor = 0;

    /**
     * 上一个页面名字
     */
    public String previousTitle = "";
    /**
     * 当前页面名字
     */
    public String currentTitle = "";
    public String currentClassName = "";
}
