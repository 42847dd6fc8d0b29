/*
 * Holds startup settings; theme_tips_num defaults to 2 and the other fields to zero.
 */
package com.galrafen.beauty.model.bean;

public class StartupOpenConfig {
    public int theme_tips_num = 2;
    public long theme_block_end;
    public long theme_block_start;
    public int btn_anonymous;
}
