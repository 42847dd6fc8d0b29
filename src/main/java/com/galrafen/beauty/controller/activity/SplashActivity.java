/*
 * Decides where the app goes after launch, and can show a splash image from the server first. If
 * the stored intro flag is true, setViews queues nextLogicCallback for 2000 ms and asks for an
 * image URL. A non-empty URL cancels that fallback and loads the image; navigation is then queued
 * 3000 ms after the image is set, or at once if loading fails. nextLogicInternal opens the monkey,
 * main or login screen and then finishes. finish sets isFinish and removes the queued callback, so
 * late network or image callbacks do nothing. Otherwise the intro animation screen opens; push
 * registration, device reporting and directory creation run in both cases.
 */
package com.galrafen.beauty.controller.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.galrafen.beauty.R;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_device;
import com.galrafen.beauty.util.AppConstant;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.StaticData;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.tencent.android.tpush.XGPushManager;
import com.testin.agent.TestinAgent;

import java.io.File;

import org.json.JSONObject;

/***
 * 
 * 广播页
 */
public class SplashActivity extends BaseActivity {

	public final static String TAG = "SplashActivity";
	/**
	 * Set only in finish; the network and image callbacks read it because they can arrive after
	 * the activity has already left, and they must not queue navigation then.
	 */
	private boolean isFinish;
	private SimpleDraweeView iv;
	/**
	 * Fallback wait used when no splash image replaces it, e.g. no response or an empty imgurl.
	 */
	public static final int PROCESS_FIRST_START_WAIT_TIME = 2 * 1000;
	public static final int BANNER_SHOW_TIME = 3 * 1000;

	/**
	 * One shared instance: because the same runnable is posted and removed,
	 * handler.removeCallbacks can cancel whichever delay (2000 ms or 3000 ms) is currently
	 * pending.
	 */
	Runnable nextLogicCallback = new Runnable() {

		@Override
		public void run() {
			nextLogicInternal();
		}

	};

	/**
	 * Created with the activity on the main thread, so the posted runnable starts activities on
	 * that thread.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onClick(View v) {
	}

	@Override
	public void finish() {
		isFinish = true;
		// Removing the queued callback stops nextLogicInternal from opening a second screen after
		// this one has already left, e.g. after the banner click.
		if (nextLogicCallback != null) {
			handler.removeCallbacks(nextLogicCallback);
		}
		super.finish();
	}

	private void nextLogicInternal() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// Checked before login state, so runs driven by the monkey test tool always land on
		// MonkeyActivity.
		if (ActivityManager.isUserAMonkey()) {
			startActivity(new Intent(this, MonkeyActivity.class));
		} else {
			// 已登录 main 未登录 login
			if (Util_user.getUserInfo() != null) {
				startActivity(new Intent(getActivity(), MainActivity.class));
			} else {
				startActivity(new Intent(getActivity(), LoginRegisterActivity.class));
			}
		}
		// Calling finish here also clears any other copy of the callback still queued.
		finish();
	}

	private void nextLogic(long showtime) {
		// A delay of 0 or less posts at once; the image failure path uses 0.
		if (showtime > 0) {
			handler.postDelayed(nextLogicCallback, showtime);
		} else {
			handler.post(nextLogicCallback);
		}
	}

	@Override
	protected boolean isTintStatus() {
		return false;
	}

	/**
	 * Runs on a background executor; mkdirs also creates any missing parent folders, and the
	 * existence checks make repeat launches do nothing.
	 */
	private void initAppdata() {
		File file = new File(AppConstant.APPDIR_PATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File img = new File(AppConstant.APPDIR_IMG);
		if (!img.exists()) {
			img.mkdirs();
		}
	}

	@Override
	protected void findViewsById() {
		setContentView(R.layout.activity_splash);
		iv = ((SimpleDraweeView) findViewById(R.id.activity_splash_img));
	}

	@Override
	protected void initData(Bundle b) {
		// Only debug builds start the testing agent.
		if (AppConstant.isDebug) {
			TestinAgent.init(this, "YOUR_TESTIN_APP_KEY");
			TestinAgent.setLocalDebug(true);
		}
	}

	@Override
	protected void setViews() {
		// True takes the splash path; false sends the user to the intro animation instead.
		if (Util_sp.getBoolean(AppConstant.SP_isIntroduce)) {
			nextLogic(PROCESS_FIRST_START_WAIT_TIME);
			// The request races the 2000 ms fallback; if the fallback has already navigated,
			// isFinish is true and the response is ignored.
			RequestUrl_device.getPreImgUrl(new MyRequestCallBack<String>(false, getActivity()) {

				@Override
				public void parseData(String result) throws Exception {
					if (isFinish)
						return;
					final JSONObject object = new JSONObject(result);
					String imgurl = object.optString("imgurl");
					if (TextUtils.isEmpty(imgurl))
						return;
					// Cancels the 2000 ms fallback. From here on, navigation is scheduled again
					// only when the image is set or fails to load.
					handler.removeCallbacks(nextLogicCallback);
					// The image is requested at full screen width and height.
					Util_view.setDraweeImage(iv, imgurl, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx,
							new BaseControllerListener<ImageInfo>() {

								@Override
								public void onFailure(String id, Throwable throwable) {
									// On failure nextLogic(0) navigates at once, unless the
									// activity has already finished.
									if (!isFinish)
										nextLogic(0);
								}

								@Override
								public void onFinalImageSet(String id, ImageInfo imageInfo,
										Animatable animatable) {
									if (isFinish)
										return;
									// The banner stays up for 3000 ms, so the total wait is the
									// download time plus 3000 ms.
									nextLogic(BANNER_SHOW_TIME);
									final String jumpurl = object.optString("jumpurl");
									if (TextUtils.isEmpty(jumpurl))
										return;
									// The click handler is set only when jumpurl is present;
									// clicking opens that target and finishes, which removes the
									// queued 3000 ms callback so main or login does not open as
									// well.
									iv.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Util_skipPage.toMain(getActivity(), jumpurl, "");
											SplashActivity.this.overridePendingTransition(android.R.anim.fade_in,
													android.R.anim.fade_out);
											finish();
										}

									});
								}

							});
				}

			});
		} else {
			// Finishing right away keeps Back from returning to the splash screen.
			startActivity(new Intent(this, LaunchAnimActivity.class));
			finish();
		}

		// These run in both branches, even after finish was called on the intro path.
		XGPushManager.registerPush(getApplicationContext());
		RequestUrl_device.newDevicePush(this);
		StaticData.EXECUTOR_SERVICE.submit(new Runnable() {

			@Override
			public void run() {
				initAppdata();
			}

		});

	}
}
