/*
 * Shows a topic detail web page on top of the collection detail page, adds analytics events at
 * lifecycle, favourite, cart and share points, and fills the share fields from a topic info
 * request. initData reads the topic id from the page url. TopicWebViewClient clears the cached
 * topic and requests its info each time a page starts loading. When that response parses it sets
 * the share fields, and until then onReceivedTitle lets the page title stand in as the share
 * title. A favourite guide flag is loaded from shared preferences in onResume and saved back in
 * onPause.
 */
package com.galrafen.beauty.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.guide.UserGuide;
import com.galrafen.beauty.event.FavourEvent;
import com.galrafen.beauty.loader.network.RequestUrl_collection;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.util.Util_h5;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_sp;

import org.greenrobot.eventbus.Subscribe;

/**
 * 活动详情
 */
public class TopicDetailActivity extends CollectionDetailActivity {
    private static final String TAG = "TopicDetailActivity";

    /**
     * Null from every page start until a topic info response parses; onReceivedTitle checks it to
     * decide whether the page title may set shareTitle.
     */
    private TopicWithCircle topicWithCircle;
    /**
     * Filled in initData from the "id" query parameter of the url; if it is empty, no topic info
     * request is sent on page start.
     */
    private String topicId;                 //主题ID
    /**
     * Mirrors the preference key "SP_topic_fav_guide_shown": loaded on every resume and written on
     * every pause, so the value carries across instances of this page.
     */
    private boolean hasFavGuideShown = false; //用户引导

    /**
     * 埋点
     */
    @Subscribe
    @Override
    public void onEventMainThread(FavourEvent event) {
        // Base favourite handling runs first; then a store or store-cancel event is logged
        // depending on isFav, and a null event gets only the base handling.
        super.onEventMainThread(event);

        if (event != null) {
            if (event.isFav) {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_Store);
            } else {
                SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_SoreCancel);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_Detail);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //收藏-用户引导相关
        hasFavGuideShown = Util_sp.getBoolean("SP_topic_fav_guide_shown");
    }

    @Override
    public void onPause() {
        //收藏-用户引导相关
        Util_sp.putBoolean("SP_topic_fav_guide_shown", hasFavGuideShown);

        super.onPause();
    }

    /**
     * Empty override: the base class's right-side title setup does not run for this page.
     */
    @Override
    protected void setTitleRight(int right, String rightText) {
    }

    @Override
    public void findViewsById() {
        super.findViewsById();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // this.url is set by super.initData, so that call must come first; for example a url
        // ending in "?id=42" gives topicId "42", and a url with no id gives null.
        Uri uri = Uri.parse(this.url);
        this.topicId = uri.getQueryParameter("id");
    }

    @Override
    public void setViews() {
        super.setViews();
    }

    @Override
    protected void onReceivedTitle(WebView view, String recvTitle) {
        // Super is not called; the page title serves as the share title only while the topic
        // info has not arrived.
        if (topicWithCircle == null || topicWithCircle.topic_info == null) {
            this.shareTitle = recvTitle;
        }
        Util_log.d(TAG, "onReceivedTitle title=" + recvTitle);
    }

    @Override
    protected void setWebViewClient(WebView webView) {
        // Installing the topic client is what triggers the topic info request on each page load.
        webView.setWebViewClient(new TopicWebViewClient());
    }

    /**
     * Empty override, so the base share-click handling is skipped on this page.
     */
    @Override
    protected void onShareClick() {
        //不需要
    }

    @Override
    protected void onShareSuccess(int shareWay) {
        super.onShareSuccess(shareWay);

        // Only WeChat friend, WeChat moments and Weibo have an event; any other platform logs
        // nothing here.
        if (Util_share.SharePlatform.WX == shareWay) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_TopicDetail_ShareWX, 1);
        } else if (Util_share.SharePlatform.WX_CIRCLE == shareWay) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_TopicDetail_ShareWXLine, 1);
        } else if (Util_share.SharePlatform.SINA_WEIBO == shareWay) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_TopicDetail_ShareWB, 1);
        }
    }

    @Override
    protected boolean shouldFavShow(String url) {
        // The favourite control shows when the base rule allows it or when Util_h5.isTopic accepts
        // the url.
        return super.shouldFavShow(url) || Util_h5.isTopic(url);
    }

    private UserGuide showFavGuide() {
        //暂不需要
        return null;
    }

    @Override
    protected void onShoppingCartClick() {
        super.onShoppingCartClick();

        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_Cart);
    }

    @Override
    protected void wxShare(String q_title, String wbContent, String q_wb_url, String cover, ShareCallback shareCallback)  {
        // Both wxShare overloads, with a cover url or with a bitmap, log the same friend-share
        // event, so the count does not depend on the image type; the other share pairs below
        // follow the same pattern.
        super.wxShare(q_title, wbContent, q_wb_url, cover, shareCallback);
        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_ShareFriend);
    }

    @Override
    protected void wxShare(String q_title, String wbContent, String q_wb_url, Bitmap bmp, ShareCallback shareCallback)  {
        super.wxShare(q_title, wbContent, q_wb_url, bmp, shareCallback);
        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_ShareFriend);
    }

    @Override
    protected void wxCircleShare(String q_title, String wbContent, String q_wb_url, Bitmap bmp, ShareCallback shareCallback)  {
        super.wxCircleShare(q_title, wbContent, q_wb_url, bmp, shareCallback);
        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_ShareCircle);
    }

    @Override
    protected void wxCircleShare(String q_title, String wbContent, String q_wb_url, String url, ShareCallback shareCallback)  {
        super.wxCircleShare(q_title, wbContent, q_wb_url, url, shareCallback);
        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_ShareCircle);
    }

    @Override
    protected void weiBoShare(String q_title, String q_wb_url, Bitmap bmp, ShareCallback shareCallback) {
        super.weiBoShare(q_title, q_wb_url, bmp, shareCallback);
        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_ShareMicroblog);
    }

    @Override
    protected void weiBoShare(String q_title, String q_wb_url, String url, ShareCallback shareCallback) {
        super.weiBoShare(q_title, q_wb_url, url, shareCallback);
        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_ShareMicroblog);
    }

    @Override
    protected void onDestroy() {
        // The go-back event is logged after the base teardown has run.
        super.onDestroy();

        //埋点
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Topic_BI_GoBack);
    }

    protected class TopicWebViewClient extends CollectionDetailActivity.CollectionWebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Clearing first means a topic from the previous page cannot stop onReceivedTitle from
            // setting shareTitle for the new page.
            TopicDetailActivity.this.topicWithCircle = null;
            if (!TextUtils.isEmpty(topicId)) {
                //当前加载的topic分享出去的链接
                RequestUrl_collection.getTopicInfo(
                        topicId, new BaseCallback<String>() {

                    @Override
                    public String parse(Resp resp) {
                        // The response is applied inside parse, which assigns the activity's
                        // fields; nothing uses the return value, so it returns null.
                        topicWithCircle = JSONObject.parseObject(resp.data, TopicWithCircle.class);
                        if (topicWithCircle != null && topicWithCircle.topic_info != null) {
                            TopicInfo topicInfo = topicWithCircle.topic_info;
                            // Only the exact string "1" counts as a daily topic; calling equals on
                            // the literal also covers a null is_daily_see.
                            boolean isDailySee = "1".equals(topicInfo.is_daily_see);

                            // For example, a daily topic named "Spring" gives "每日一See | Spring",
                            // and a non-daily one gives just "Spring".
                            shareTitle = (isDailySee ? "每日一See | " : "") + topicInfo.name;
                            shareContent = "";
                            shareUrl = topicInfo.url;
                            shareImgurl = topicInfo.imgurl;
                        } else {
                            // A response without topic_info blanks all four share fields instead
                            // of keeping values from an earlier page.
                            shareTitle = "";
                            shareContent = "";
                            shareUrl = "";
                            shareImgurl = "";
                        }

                        return null;
                    }

                    @Override
                    public void onRespError(String err_code, String err_msg) {
                        //nothing to do
                    }

                    @Override
                    public void onNetError(Throwable ex) {
                        //nothing to do
                    }

                    @Override
                    public void onDataParsedError(String errData) {
                        //nothing to do
                    }
                });
            }

            // The topic request is started before the base page-start handling runs.
            super.onPageStarted(view, url, favicon);
        }
    }
}
