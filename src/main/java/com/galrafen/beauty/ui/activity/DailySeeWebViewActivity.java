/*
 * A web-view screen whose share actions replace the caller's text with text for this page. WeChat
 * and WeChat-moments shares use a title made of the fixed "每日一See | " label plus the current page
 * title, with content from the share_content string. Weibo shares send one formatted text that
 * wraps the page title in fixed tags. setTitleRight is emptied so that base-class calls cannot
 * change the right title, and setViews styles it as a white three-dot icon.
 */
package com.galrafen.beauty.ui.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.util.Util_share;

public class DailySeeWebViewActivity extends WebViewWithShareActivity
{

	@Override
	protected void wxShare(String shareTitle, String shareContent, String shareUrl, String imgUrl, ShareCallback shareCallback)
	{
		// The shareTitle and shareContent arguments are ignored. The title is read from tvTitle
		// when the share runs, so it follows the page currently loaded.
		super.wxShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), MyApplication.mInstance.getResources().getString(R.string.share_content), shareUrl,
				imgUrl,
				shareCallback);
	}

	@Override
	protected void wxShare(String shareTitle, String shareContent, String shareUrl, Bitmap img, ShareCallback shareCallback)
	{
		super.wxShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), MyApplication.mInstance.getResources().getString(R.string.share_content), shareUrl, img,
				shareCallback);
	}

	@Override
	protected void wxCircleShare(String shareTitle, String shareContent, String shareUrl, String imgUrl, ShareCallback shareCallback)
	{
		super.wxCircleShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), MyApplication.mInstance.getResources().getString(R.string.share_content), shareUrl,
				imgUrl,
				shareCallback);
	}

	@Override
	protected void wxCircleShare(String shareTitle, String shareContent, String shareUrl, Bitmap img, ShareCallback shareCallback)
	{
		super.wxCircleShare(Util_str.optString("每日一See | " + tvTitle.getText().toString()), MyApplication.mInstance.getResources().getString(R.string.share_content), shareUrl, img,
				shareCallback);
	}

	@Override
	protected void weiBoShare(String shareTitle, String shareUrl, String imgUrl, ShareCallback shareCallback)
	{
		// The page title fills the %s slot, and the content argument is sent empty. The caller's
		// shareCallback is not used; a new ShareCallback bound to this activity is passed instead.
		String dailyText = (String.format("#See帮你找同款# 每日一See | %s(来自@See官微) ", Util_str.optString(tvTitle.getText().toString())));

		Util_share.weiBoShare(getActivity(), dailyText, "", shareUrl, imgUrl, new ShareCallback(getActivity()));
	}

	@Override
	protected void weiBoShare(String shareTitle, String shareUrl, Bitmap img, ShareCallback shareCallback)
	{

		String dailyText = (String.format("#See帮你找同款# 每日一See | %s(来自@See官微) ", Util_str.optString(tvTitle.getText().toString())));
		// Same text as the URL-image variant; only the image comes in as a Bitmap.
		Util_share.weiBoShare(getActivity(), dailyText, "", shareUrl, img, new ShareCallback(getActivity()));
	}

	@Override
	protected void setTitleRight(int resId, String content)
	{
	}

	@Override
	public void setViews()
	{

		super.setViews();
		tvTitleRight.setVisibility(View.VISIBLE);

		// Sets the right title to 28sp white text with the three-dot drawable on its left.
		tvTitleRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		tvTitleRight.setTextColor(Color.WHITE);
		tvTitleRight.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_3dot, 0, 0, 0);
	}

}
