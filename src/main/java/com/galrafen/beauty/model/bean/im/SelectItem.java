/*
 * Image url, name and selection flag, all set together by the constructor.
 */
package com.galrafen.beauty.model.bean.im;

public class SelectItem {

    public String imgurl;
    public String name;
    public boolean isSelect;

    public SelectItem(String imgurl, String name, boolean isSelect) {
        this.imgurl = imgurl;
        this.name = name;
        this.isSelect = isSelect;
    }

}
