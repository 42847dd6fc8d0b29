/*
 * Holds two public strings: an image URL and a url.
 */
package com.galrafen.beauty.model.bean;

public class BigBanner  {

    public String imgurl;
    public String url;

}
