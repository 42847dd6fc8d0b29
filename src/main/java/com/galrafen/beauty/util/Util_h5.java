/*
 * Classifies H5 page URLs by path fragments and adds the default static_args header to request
 * headers.
 */
package com.galrafen.beauty.util;

import android.net.Uri;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.obdero.util.Util_str;
import com.galrafen.beauty.model.bean.datareport.Static_args;

import java.util.Map;

public class Util_h5 {

    private static final String HTML_COLLECTION_LIST = "compilations.html";

    /**
     * Only the parsed path is checked. A URL ending in compilations.html?id=3 therefore matches,
     * while a query such as ?from=compilations.html does not.
     */
    public static boolean isCollectionList(String url) {
        boolean isMatch;
        Uri uri = Uri.parse(url);
        if (uri != null) {
            String path = Util_str.optString(uri.getPath());
            isMatch = path.endsWith(HTML_COLLECTION_LIST);
        } else {
            isMatch = false;
        }
        return isMatch;
    }

    /**
     * Substring match over the whole URL, query included.
     */
    public static boolean isCollection(String url) {
        return Util_str.contains(url, "detail/collection.html");
    }

    public static boolean isTopic(String url) {
        return Util_str.contains(url, "detail/topic.html") || Util_str.contains(url, "detail/topic_new.html");
    }

    public static boolean isGoodsDetail(String url) {
        return Util_str.contains(url, "detail/commodity.html");
    }

    /**
     * A non-null map is changed in place and returned, so it must be mutable; null gives a new
     * ArrayMap. Any existing static_args entry is replaced by the JSON of
     * Static_args.getDefault().
     */
    public static Map<String, String> appendDefaultHeaders(Map<String, String> headers) {
        Map<String, String> map;
        if (headers == null) {
            map = new ArrayMap<>();
        } else {
            map = headers;
        }
        map.put("static_args", JSON.toJSONString(Static_args.getDefault()));
        return map;
    }
}
