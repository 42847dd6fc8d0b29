/*
 * Web page screen whose share actions ignore the share title and text passed in and use fixed
 * daily-See wording built from the page title in the title bar. Each WeChat overload forwards to
 * the parent with that prefixed title and a fixed description. The Weibo overloads build one
 * formatted caption and call Util_share directly instead of the parent. setViews turns the right
 * title view into a visible white three-dot icon.
 */
package com.galrafen.beauty.controller.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.ShareCallback;
import com.galrafen.beauty.util.Util_share;

public class DailySeeWebViewActivity extends WebViewWithShareActivity {

	/**
	 * Empty override, so calls to it leave the right title view as setViews styled it.
	 */
	@Override
	protected void setTitleRight(int leftDrawableId, String text) {
	}

	@Override
	public void setViews() {
		super.setViews();
		tvTitleRight.setVisibility(View.VISIBLE);
		tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
		tvTitleRight.setTextColor(Color.WHITE);
		tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_3dot, 0, 0, 0);
	}

	@Override
	protected void wxShare(String shareTitle, String shareContent, String shareUrl, String imgUrl, ShareCallback callback) {
		// Example: a page titled "夏日" is shared as "每日一See | 夏日", with "一张图片找到全球同款" as the text
		// whatever shareContent held.
		super.wxShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), "一张图片找到全球同款", shareUrl, imgUrl, callback);
	}

	@Override
	protected void wxShare(String shareTitle, String shareContent, String shareUrl, Bitmap bitmap, ShareCallback callback) {
		super.wxShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), "一张图片找到全球同款", shareUrl, bitmap, callback);
	}

	@Override
	protected void wxCircleShare(String shareTitle, String shareContent, String shareUrl, String imgUrl, ShareCallback callback) {
		super.wxCircleShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), "一张图片找到全球同款", shareUrl, imgUrl, callback);
	}

	@Override
	protected void wxCircleShare(String shareTitle, String shareContent, String shareUrl, Bitmap bitmap, ShareCallback callback) {
		super.wxCircleShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), "一张图片找到全球同款", shareUrl, bitmap, callback);
	}

	@Override
	protected void weiBoShare(String shareTitle, String shareContent, String shareUrl, String imgUrl, ShareCallback callback) {
		// The page title is wrapped in a hashtag and a mention to form the whole caption, sent
		// with an empty second text argument.
		String content = String.format("#See帮你找同款# 每日一See | %s(来自@See官微) ", Util_str.optString(tvTitle.getText().toString()));
		// A new ShareCallback on this activity is built here, so the callback argument is not the
		// one Util_share receives.
		Util_share.weiBoShare(getActivity(), content, "", shareUrl, imgUrl, new ShareCallback(getActivity()));
	}

	@Override
	protected void weiBoShare(String shareTitle, String shareContent, String shareUrl, Bitmap bitmap, ShareCallback callback) {
		String content = String.format("#See帮你找同款# 每日一See | %s(来自@See官微) ", Util_str.optString(tvTitle.getText().toString()));
		Util_share.weiBoShare(getActivity(), content, "", shareUrl, bitmap, new ShareCallback(getActivity()));
	}
}
