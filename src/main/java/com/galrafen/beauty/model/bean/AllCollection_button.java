package com.galrafen.beauty.model.bean;

/**
 * 都啦 专辑 发现 页面的 " 添加二级菜单 “ 的按钮
 */
public class AllCollection_button {

    /**
     * Both fields are kept as raw strings. Nothing here reads or checks open.
     */
    public String open;
    public String button_imgurl;
}
