/*
 * Plain holder for a tip's text and image URL, with no logic.
 */
package com.galrafen.beauty.model.bean;

public class ItemTips {
    public String text;
    public String imgurl;

}
