package com.galrafen.beauty.model.bean;

import java.util.List;

public class RefundInfo {
    /*
     "show_type":0,//0为有选项 1为选择填写
	"options":[      
"无颜色",    
"无尺码",    
"不能抵税",
"漏发"     ]*/

    public int show_type;
    /**
     * These are the reason strings offered when options are shown. Their order is kept as
     * received.
     */
    public List<String> options;
}
