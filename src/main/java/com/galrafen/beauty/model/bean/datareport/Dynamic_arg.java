/*
 * Base report entry whose time is captured at construction in whole seconds, so 12345 ms gives 12.
 */
package com.galrafen.beauty.model.bean.datareport;

public class Dynamic_arg {
    public long time = System.currentTimeMillis() / 1000;
    public String extend_str1 = "";
    public String extend_str2 = "";
    public String extend_str3 = "";
}
