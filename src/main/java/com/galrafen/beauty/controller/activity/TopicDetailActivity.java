/*
 * Shows a topic page in the web view inherited from CollectionDetailActivity and fills the share
 * fields from a topic info request. initData reads the topic id from the id query parameter of
 * url. Each page start clears topicWithCircle and requests the topic again; the response sets
 * shareTitle, shareContent, shareUrl and shareImgurl. Until that response arrives, the page title
 * serves as the share title and the share button only shows a toast. Successful shares log one
 * event per platform.
 */
package com.galrafen.beauty.controller.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.TopicWithCircle;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_collection;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_toast;

/**
 * 专题详情
 */
public class TopicDetailActivity extends CollectionDetailActivity {
	private static final String TAG = "TopicDetailActivity";
	private String topicId;
    private TopicWithCircle topicWithCircle;

	/**
	 * Does nothing, so no right-hand title item is set from here.
	 */
	@Override
	protected void setTitleRight(int shareIcRes, String text) {
	}

	public void findViewsById() {
		super.findViewsById();
	}

	@Override
	protected void initData(Bundle b) {
		super.initData(b);
		// url is set by the parent's initData, so super.initData must run first.
		Uri data = Uri.parse(url);
		topicId = data.getQueryParameter("id");
	}

	@Override
	protected void onReceivedTitle(WebView view, String title) {
		// The page title serves as the share title only while the topic info has not arrived.
		if (topicWithCircle == null || topicWithCircle.topic_info == null) {
			shareTitle = title;
		}
		Util_log.d(TAG, "onReceivedTitle title=" + title);
	}

	@Override
	protected void setWebViewClient(WebView mWebView) {
		mWebView.setWebViewClient(new TopicWebViewClient());
	}

	@Override
	protected void onShareClick() {
        if (topicWithCircle == null || topicWithCircle.topic_info == null) {
            Util_toast.toastCommon( "专题信息未获取");
            return;
        }else {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_TopicDetail_Share, 1);
        }
	}

	@Override
	protected void onShareSuccess(int plat) {
        // Only WeChat, WeChat Moments and Weibo log an event; other platforms log nothing.
        if (Util_share.SharePlatform.WX==plat) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_TopicDetail_ShareWX, 1);
        } else if (Util_share.SharePlatform.WX_CIRCLE==plat) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_TopicDetail_ShareWXLine, 1);
        }else if (Util_share.SharePlatform.SINA_WEIBO==plat) {
            SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_TopicDetail_ShareWB, 1);
        }
	}

	/**
	 * 专题的WebViewClient
	 */
	protected class TopicWebViewClient extends CollectionDetailActivity.CollectionWebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared so that share stays blocked and page titles count again until the new
            // response arrives.
            topicWithCircle=null;
			if (!TextUtils.isEmpty(topicId)) {
				RequestUrl_collection.getTopicInfo(topicId, new MyRequestCallBack<String>() {
					@Override
					public void parseData(String result) throws Exception {
						super.parseData(result);
                        topicWithCircle= JSONObject.parseObject(result, TopicWithCircle.class);
						if (topicWithCircle != null && topicWithCircle.topic_info != null) {
                            TopicInfo ti=topicWithCircle.topic_info;
                            // "1" marks a daily topic; e.g. the name "Summer" gives the share
                            // title "每日一See | Summer".
                            boolean isDailySee = "1".equals(ti.is_daily_see);
							shareTitle = (isDailySee ? "每日一See | " : "") + ti.name;
							shareContent = ti.desc;
							shareUrl = ti.url;
							shareImgurl = ti.imgurl;
						} else {
							// Without topic info, all four share fields are emptied so values from
							// an earlier page are not reused.
							shareTitle = "";
							shareContent = "";
							shareUrl = "";
							shareImgurl = "";
						}
					}

					// Errors are ignored; topicWithCircle stays null, so share keeps showing the
					// toast.
					@Override
					public void errorLogic(String resultCode, String resultMsg) {
					}
				});
			}
			// The parent runs only after the topic request has been started.
			super.onPageStarted(view, url, favicon);
		}
	}
}
