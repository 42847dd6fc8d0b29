/*
 * Plain holder of a hot-search entry's text, image URL and open value.
 */
package com.galrafen.beauty.model.bean;

public class HotSearch {
    public String hot_text;
    public String hot_imgurl;
    public String open;
}
