package com.galrafen.beauty.controller;

import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.model.bean.datareport.ChannelData;
import com.galrafen.beauty.model.bean.datareport.DataRecord;
import com.galrafen.beauty.model.bean.datareport.Dynamic_arg;
import com.galrafen.beauty.model.bean.datareport.PageData;
import com.galrafen.beauty.model.bean.datareport.SearchData;
import com.galrafen.beauty.model.bean.datareport.Static_args;
import com.galrafen.beauty.util.Util_netRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Queues the page, channel and search reports and posts them to the server as one DataRecord
 * (form field "data"): when BATCH_SIZE are queued and on reportAtOnce(). A batch that fails to
 * send is dropped, and the user sees no error.
 */
public class DataReportManager {

    public static final String URL_report = AppConstant.HOST_server + "/dlog/report";
    private static final int BATCH_SIZE = 30;
    private static DataReportManager instance;

    private final List<Dynamic_arg> queue = new ArrayList<>();

    public static synchronized DataReportManager getInstance() {
        if (instance == null) {
            instance = new DataReportManager();
        }
        return instance;
    }

    public void addPageData(PageData pageData) {
        add(pageData);
    }

    /**
     * A click (opt_id 1) on module moduleId of page pageId about content contentId.
     */
    public void addPageData(int pageId, int contentId, int moduleId) {
        PageData pageData = new PageData(pageId, contentId, moduleId);
        pageData.opt_id = 1;
        add(pageData);
    }

    /**
     * Page pageId was shown (opt_id 0).
     */
    public void addPageLoad(int pageId) {
        add(new PageData(pageId));
    }

    public void addChannalData(ChannelData channelData) {
        add(channelData);
    }

    public void addSearchData(SearchData searchData) {
        add(searchData);
    }

    private void add(Dynamic_arg arg) {
        boolean full;
        synchronized (queue) {
            queue.add(arg);
            full = queue.size() >= BATCH_SIZE;
        }
        if (full) {
            reportAtOnce();
        }
    }

    /**
     * Sends everything queued now.
     */
    public void reportAtOnce() {
        final List<Dynamic_arg> batch;
        synchronized (queue) {
            if (queue.isEmpty()) return;
            batch = new ArrayList<>(queue);
            queue.clear();
        }
        DataRecord record = new DataRecord();
        record.static_args = Static_args.getDefault();
        record.static_args.report_time = System.currentTimeMillis() / 1000;
        record.dynamic_args = batch;
        Map<String, String> params = new ArrayMap<>();
        params.put("data", JSON.toJSONString(record));
        Util_netRequest.post(URL_report, params, new BaseCallback<String>() {
            @Override
            public void onRespError(String err, String data) {
            }
        });
    }
}
