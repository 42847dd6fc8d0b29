/*
 * Holds the result, msg and data strings of a JSON response plus a free tag. parse maps a JSON
 * string onto it with fastjson; when parsing throws, it prints the stack trace and returns null.
 */
package com.galrafen.beauty.loader.resp;

import com.alibaba.fastjson.JSON;

/**
 * 网络请求返回的数据结构
 */
public class Resp {
    //{"result":"0","msg":"login success","data":"xxxxxx"}
    public String result;
    public String msg;
    public String data;
    public Object tag;

    /**
     * 解析数据对象，失败时返回null
     */
    public static Resp parse(String str) {
        Resp retn = null;
        try {
            retn = JSON.parseObject(str, Resp.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retn;
    }
}
