/*
 * Holds tip text and a show_tips string, plus LinkText entries that pair a URL and a string with
 * an index.
 */
package com.galrafen.beauty.model.bean;

import java.util.List;

/**
 * 沟通界面提示
 */
public class ImTips {
    public String show_tips;
    public String tips;
    public List<LinkText> insert;


    public static class LinkText{
        public String url;
        public String str;
        public int index;
    }
}
