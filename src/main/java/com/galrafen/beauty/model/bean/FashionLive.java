/*
 * Holds four display strings for one fashion live entry: description, image, title and open.
 */
package com.galrafen.beauty.model.bean;

public class FashionLive {
    public String fashion_desc;
    public String fashion_imgurl;
    public String fashion_title;
    public String open;
}
