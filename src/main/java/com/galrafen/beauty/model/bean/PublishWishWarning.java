/*
 * Plain holder of two long bounds, a tips count and the anonymous-switch flag.
 */
package com.galrafen.beauty.model.bean;

public class PublishWishWarning {
    public long theme_block_start;
    public long theme_block_end;
    public int theme_tips_num;
    public int btn_anonymous;// '是否显示匿名开关 0 隐藏，1显示',
}
