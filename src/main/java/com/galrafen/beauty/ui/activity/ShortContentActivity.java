/*
 * Hosts a ShortContentFragment through ProtocolFragmentActivity. When opened by URI, it turns the
 * t_id, f_id and showReply query parameters into the fragment's arguments, and it forwards
 * activity results to that fragment.
 */
package com.galrafen.beauty.ui.activity;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.ProtocolFragmentActivity;
import com.galrafen.beauty.ui.fragment.ShortContentFragment;
import com.galrafen.beauty.util.Util_args;

public class ShortContentActivity extends ProtocolFragmentActivity {
	BaseFragment showFragment = null;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_fragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// initCurFragment keeps the fragment in showFragment so results can be handed on here;
		// this relies on initCurFragment having run first.
		showFragment.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 内容Id
	 */
	public static final String EXTRA_CONTENT_ID = "t_id";
	/**
	 * 照片位置
	 */
	public static final String EXTRA_FIND_ID = "f_id";

	/**
	 * 是否显示评论列表
	 */
	public static final String EXTRA_SHOW_REPLY = "showReply";
	@Override
	public Bundle getArgsByUri(Fragment f, Uri data) {
		// t_id and f_id stay as strings, while showReply goes through Util_str.parseInt, so the
		// fragment gets it as an int.
		Bundle b = Util_args.getArgs(EXTRA_CONTENT_ID, data.getQueryParameter(EXTRA_CONTENT_ID), EXTRA_FIND_ID,
				data.getQueryParameter(EXTRA_FIND_ID),EXTRA_SHOW_REPLY,Util_str.parseInt(data.getQueryParameter(EXTRA_SHOW_REPLY)));
		return b;
	}

	@Override
	public Fragment initCurFragment() {
		showFragment = new ShortContentFragment();
		return showFragment;
	}
}
