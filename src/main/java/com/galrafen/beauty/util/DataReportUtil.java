/*
 * Builds analytics records for page views, channel reports and searches, and hands each one to the
 * DataReportManager singleton, which collects them. The page overloads chain down to one
 * four-argument method, which fills in a content id of 0 and no extra parameters by default. The
 * channel overload that takes no context uses the application instance.
 */
package com.galrafen.beauty.util;

import android.content.Context;

import com.obdero.util.Util_app;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.controller.DataReportManager;
import com.galrafen.beauty.model.bean.datareport.ChannelData;
import com.galrafen.beauty.model.bean.datareport.PageData;
import com.galrafen.beauty.model.bean.datareport.SearchData;
import com.galrafen.beauty.model.model.DlogExParams;

public class DataReportUtil {
    private static final String TAG = "DataReportManager";

    /**
     * @param moudle_id 栏目id
     * @param page_id   页面id
     */
    public static final void pageDlog(int moudle_id, int page_id) {
        pageDlog(moudle_id, page_id, 0);
    }

    /**
     * @param moudle_id  栏目id
     * @param page_id    页面id
     * @param content_id 内容id
     */
    public static final void pageDlog(int moudle_id, int page_id, int content_id) {
        pageDlog(moudle_id, page_id, content_id, null);
    }

    /**
     * @param moudle_id  栏目id
     * @param page_id    页面id
     * @param content_id 内容id
     * @param exParams   扩展参数
     */
    public static final void pageDlog(int moudle_id, int page_id, int content_id, DlogExParams exParams) {
        // A record with a module or page id of zero or below is dropped silently, so pageDlog(0,
        // 5) reports nothing.
        if (page_id > 0 && moudle_id > 0) {
            PageData pageData = new PageData(page_id, moudle_id);
            pageData.content_id = content_id;
            // The operation id is fixed at 1 for every page record. The three extra strings are
            // copied only when exParams is given; otherwise they are left unset.
            pageData.opt_id = 1;
            if (exParams != null) {
                pageData.extend_str1 = exParams.ex1;
                pageData.extend_str2 = exParams.ex2;
                pageData.extend_str3 = exParams.ex3;
            }
            DataReportManager.getInstance().addPageData(pageData);
        }
    }

    public static void channelDlog(int state) {
        channelDlog(MyApplication.mInstance, state);
    }

    public static void channelDlog(Context context, int state) {
        ChannelData channelData = new ChannelData();
        // Current time in whole seconds: integer division drops the millisecond part, so 4999 ms
        // becomes 4.
        channelData.time = System.currentTimeMillis() / 1000;
        // The channel name is read through Util_app.getMeta under the key shown. The state integer
        // is sent as its decimal string in the first extra field.
        channelData.channel = Util_app.getMeta(context, "UMENG_CHANNEL");
        channelData.extend_str1 = String.valueOf(state);
        DataReportManager.getInstance().addChannalData(channelData);
    }

    /**
     * 添加搜索日志的方法
     *
     * @param page_id           页面id
     * @param module_id         栏目id
     * @param search_type       搜索类型
     * @param search_str        搜索关键字
     * @param search_result_num 搜索结果数量
     */
    public static void searchKeywordDlog(int page_id, int module_id, int search_type,
                                         String search_str, int search_result_num) {
        // Unlike pageDlog, no id is checked here, so every call is reported. opt_id is 1, as it is
        // for page records.
        SearchData searchData = new SearchData(page_id);
        searchData.page_id = page_id;
        searchData.opt_id = 1;
        searchData.module_id = module_id;
        searchData.search_type = search_type;
        searchData.search_str = search_str;
        searchData.result_num = search_result_num;
        DataReportManager.getInstance().addSearchData(searchData);
    }
}
