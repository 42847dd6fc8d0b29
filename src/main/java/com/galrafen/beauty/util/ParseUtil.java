/*
 * Turns a JSON array string into a list of content beans, choosing the bean class for each element
 * from its recommend_type field.
 */
package com.galrafen.beauty.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.model.UniqueId;
import com.galrafen.beauty.model.bean.CollectionContent;
import com.galrafen.beauty.model.bean.LongContent;
import com.galrafen.beauty.model.bean.ShortContent;

import java.util.ArrayList;
import java.util.List;

public class ParseUtil {

    /**
     * Returns a raw list of UniqueId beans in input order. A null or empty parsed array gives an
     * empty list.
     */
    public static List parseContents(String datas) {
        JSONArray jsonArray = JSON.parseArray(datas);
        List parsedDatas = new ArrayList<>();
        if (jsonArray != null && jsonArray.size() > 0) {
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                try {
                    UniqueId item = null;
                    JSONObject jsonitem = jsonArray.getJSONObject(i);
                    String type = jsonitem.getString("recommend_type");
                    // Type names are matched regardless of case, so "Short_Article" also maps to
                    // ShortContent. Any other value leaves item null, and the element is skipped.
                    if ("short_article".equalsIgnoreCase(type)) {
                        item = JSON.toJavaObject(jsonitem, ShortContent.class);
                    } else if ("long_article".equalsIgnoreCase(type)) {
                        item = JSON.toJavaObject(jsonitem, LongContent.class);
                    } else if ("collection".equalsIgnoreCase(type)) {
                        item = JSON.toJavaObject(jsonitem, CollectionContent.class);
                    }
                    if (item != null) {
                        parsedDatas.add(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return parsedDatas;
    }
}
