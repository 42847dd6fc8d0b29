package com.galrafen.beauty.model.bean;

/**
 * 先主要对应开屏Banner 参数
 */
public class StartupParams {
    /**
     * Held as text, expected to be "0" or "1".
     */
    public String is_show;//积分墙是否显示 0 否 1 是
    public String url;//积分墙的 URL 要显示
    public String btn_text;//按钮上显示的文字
    public String icon_url;//图标
    public String title;//底部显示的主标题
    public String content;//底部显示的副标题

}
