/*
 * Holds one discount entry's display strings and a long remain_time, as public fields with no
 * logic.
 */
package com.galrafen.beauty.model.bean;

public class DiscountItem
{
    public String imgurl;
    public String open;
    public long remain_time;
    public String textdiscount;
    public String title;
    public String tip_imgurl;
    public String tip_tomorrow;
    public String locaiont_logo;
}
