/*
 * Shows the about screen: it labels the update item with the app's version name and sends taps on
 * the title and the three items to onClick. setViews relies on the items that findViewsById
 * assigns, so it must run after it. A quick burst of taps on the title shows the install channel
 * in a toast, and the protocol and privacy items open fixed pages in a web view.
 */
package com.galrafen.beauty.controller.activity;

import android.os.Bundle;
import android.view.View;

import com.obdero.customeview.UIItem;
import com.obdero.util.Util_app;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;
import com.umeng.update.UmengUpdateAgent;

public class AboutActivity extends BaseActivity{

	private UIItem	     item_checkUpdate, item_userProtocol, item_privacy;
	/**
	 * Taps counted in the current quick burst on the title; reset to 0 after each reveal or after
	 * a pause over 2000 ms.
	 */
	private int		     titleClickCount;
	/**
	 * Time in ms of the previous title tap; it starts at 0, so the very first tap always counts as
	 * a pause.
	 */
	private long		 clickTime;

	@Override
	protected void initData(Bundle savedInstanceState){
	}

	@Override
	protected void setViews(){
		tvTitle.setText("关于我们");
		String versonName = Util_myApp.getCommonVersionName(getActivity());
		item_checkUpdate.setLeftValue("版本" + versonName);

		tvTitle.setOnClickListener(this);
		item_checkUpdate.setOnClickListener(this);
		item_userProtocol.setOnClickListener(this);
		item_privacy.setOnClickListener(this);
	}

	@Override
	protected void findViewsById(){
		setContentView(R.layout.activity_about);
		item_checkUpdate = (UIItem) findViewById(R.id.about_checkUpdate);
		item_userProtocol = (UIItem) findViewById(R.id.about_protocol);
		item_privacy = (UIItem) findViewById(R.id.about_privacy);
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
		case R.id.titlebar_left:
			finish();
			break;
		case R.id.titlebar_middle:
			// A tap more than 2000 ms after the previous one restarts the count at 0, otherwise it
			// grows by one. The first tap leaves titleClickCount at 0, so the fifth quick tap reaches 4.
			long currTime = System.currentTimeMillis();
			if(currTime - clickTime > 2000){
				titleClickCount = 0;
			}else{
				titleClickCount++;
			}
			clickTime = currTime;
			if(titleClickCount >= 4){// 显示渠道商
				String channel = Util_app.getMeta(getActivity(), "UMENG_CHANNEL");
				Util_toast.toastCommon(channel);
				// Resetting after the reveal means the next toast needs a new burst of five quick
				// taps.
				titleClickCount = 0;
			}
			break;
		case R.id.about_checkUpdate:
			// The app's own version check and the Umeng forced update check both start from the
			// same tap.
			Util_myApp.checkVersion(getActivity(), true);
			UmengUpdateAgent.forceUpdate(this);
			break;
		case R.id.about_protocol:
			Util_skipPage.toCommonWebView(getActivity(), "用户协议",
					"http://image.app.example/upload/static/protocol/html/userProtocol.htm");
			break;
		case R.id.about_privacy:
			Util_skipPage.toCommonWebView(getActivity(), "隐私声明",
					"http://image.app.example/upload/static/protocol/html/privacy.htm");
			break;
		}
	}

}
