/*
 * Holds an int status flag that defaults to 0, plus an open string.
 */
package com.galrafen.beauty.model.bean;

public class Invite {
    /*-1不存在,0未开启,1开启*/
    public int is_on = 0;
    /**
     * 跳转h5地址
     */
    public String open;
}
