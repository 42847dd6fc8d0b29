/*
 * Pairs an image URL with a name; the only constructor sets both public fields.
 */
package com.galrafen.beauty.model.bean;

/**
 * 频道的菜单条目信息，与图标对应
 */
public class BaseItem {
    public String img_url;
    public String name;

    public BaseItem(String img_url, String name) {
        this.img_url = img_url;
        this.name = name;
    }
}
