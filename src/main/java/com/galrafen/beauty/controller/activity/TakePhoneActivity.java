/*
 * Opens a camera for taking or picking a photo, then a crop editor, then the publish screen with
 * the image path and an optional circle. initData takes the circle from a Parcelable extra, or
 * from the fromCircleId/fromCircleName query parameters of the intent data, then calls takePhoto.
 * takePhoto configures the camera fragment and presents it after 500 ms. Captured and album images
 * go through openTuEditTurnAndCut, which presents a fixed-size crop fragment whose edited callback
 * hands the saved path to the publish screen. Both fragment fields let exit dismiss whatever is
 * open, on errors and when a publish RefreshThemeEvent arrives.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.myclass.BaseEventBusActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshThemeEvent;
import com.galrafen.beauty.request.RequestUrl_common;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.umeng.analytics.MobclickAgent;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.core.struct.TuSdkSize;
import org.lasque.tusdk.core.utils.TLog;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAlbumComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraFragment;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutFragment;
import org.lasque.tusdk.impl.components.edit.TuEditTurnAndCutOption;
import org.lasque.tusdk.modules.components.TuSdkComponent;
import org.lasque.tusdk.modules.components.TuSdkHelperComponent;

/***
 * 
 * 拍照(最终整形 Activity)
 */
public class TakePhoneActivity extends BaseEventBusActivity {
	private TuCameraFragment tuCameraFragment;
	private TuEditTurnAndCutFragment tuEditTurnAndCutFragment;
	/**
	 * Null when neither the extra nor a circle name is supplied; it is passed to the publish
	 * screen unchanged.
	 */
	private Circle circle;

	@Override
	protected boolean isTintStatus() {
		return false;
	}

	/**
	 * Dismisses the progress indicator and the activity of each fragment that was created, then
	 * finishes. Exceptions from the dismissal are only printed, so the finish still runs.
	 */
	private void exit() {
		try {
			if (tuCameraFragment != null) {
				tuCameraFragment.hubDismissRightNow();
				tuCameraFragment.dismissActivity();
			}
			if (tuEditTurnAndCutFragment != null) {
				tuEditTurnAndCutFragment.hubDismissRightNow();
				tuEditTurnAndCutFragment.dismissActivity();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		getActivity().finish();
	}

	/**
	 * Event bus callback on the main thread; only TYPE_publish closes the camera and crop stack,
	 * and other event types are ignored.
	 */
	public void onEventMainThread(RefreshThemeEvent event) {
		switch (event.getType()) {
			case RefreshThemeEvent.TYPE_publish :
				exit();
				break;
		}
	}

	@Override
	protected void findViewsById() {
		setContentView(R.layout.layout_takephoto_default);
	}

	@Override
	protected void initData(Bundle b) {
		// A non-empty data string means a link opened this screen; otherwise the circle comes from
		// the Parcelable extra.
		final String dataString = getIntent().getDataString();
		try {
			if (TextUtils.isEmpty(dataString)) {
				circle = getIntent().getParcelableExtra(Circle.class.getSimpleName());
				takePhoto(getActivity());
			} else {
				Uri data = Uri.parse(dataString);
				final String circleId = data.getQueryParameter("fromCircleId");/*
																				 * 圈id
																				 */
				final String circleName = data.getQueryParameter("fromCircleName");/*
																					 * 圈
																					 * 名称
																					 */
				if (!TextUtils.isEmpty(circleName)) {
					// A circle is built only when the name is non-empty; the id can still be null,
					// e.g. "?fromCircleName=abc" gives a circle with a null id.
					circle = new Circle();
					circle.setCir_id(circleId);
					circle.setCir_name(circleName);
				}
				takePhoto(getActivity());
			}
		} catch (Exception e) {
			e.printStackTrace();
			exit();
		}
		// Stores the raw default-category response under a fixed preferences key, overwriting any
		// earlier copy.
		RequestUrl_common.getDefaultCategory(new MyRequestCallBack<String>() {
			@Override
			public void parseData(String result) throws Exception {
				Util_sp.putString("SP_jsonCache_DefaultCategory", result);
			}
		});
		MobclickAgent.onEvent(getActivity(), "mobGoAskSame");
		SeeDLog.getInstance().customFlow(102, 1);
	}

	@Override
	protected void setViews() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left :
				finish();
				break;
		}
	}

	/**
	 * 使用TuCameraComponent高级自定义相机(自定义底部布局)
	 */
	private void takePhoto(final Activity activity) {
		// 通过选项设置代理实现自定义布局
		TuCameraOption option = new TuCameraOption();
		// Captured photos are also saved to the device album.
		option.setSaveToAlbum(true);
		// 是否显示底部滤镜菜单
		option.setEnableFilters(false);
		// 设置默认显示相册海报
		option.setDisplayAlbumPoster(true);
		// 设置是否支持组件长时间触摸拍照的功能，默认为false
		option.setEnableLongTouchCapture(true);
		// 设置自定义底部布局
		option.setComponentClazz(MyCameraFragment.class);

		// 创建一个相机Fragment并添加代理方法
		tuCameraFragment = option.fragment();
		// Final because the delayed runnable at the end of this method uses it.
		final TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(activity);

		tuCameraFragment.setDelegate(new TuCameraFragment.TuCameraFragmentDelegate() {
			@Override
			public void onTuCameraFragmentCaptured(TuCameraFragment fragment, TuSdkResult result) {
				try {
					// The camera is closed before the editor opens; any exception in this sequence
					// ends in exit.
					fragment.hubDismissRightNow();
					fragment.dismissActivityWithAnim();
					openTuEditTurnAndCut(result, null, fragment);
				} catch (Exception e) {
					e.printStackTrace();
					exit();
				}
			}

			@Override
			public boolean onTuCameraFragmentCapturedAsync(TuCameraFragment fragment, TuSdkResult result) {
				TLog.d("onTuCameraFragmentCapturedAsync: %s", result);
				return false;
			}

			@Override
			public void onTuAlbumDemand(TuCameraFragment fragment) {
				// 打开相册
				TuAlbumComponent component = TuSdkGeeV1.albumCommponent(activity, new TuSdkComponent.TuSdkComponentDelegate() {
					@Override
					public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
						try {
							lastFragment.hubDismissRightNow();
							lastFragment.dismissActivityWithAnim();
							openTuEditTurnAndCut(result, error, lastFragment);
						} catch (Exception e) {
							e.printStackTrace();
							exit();
						}
					}
				});

				// 允许编辑
				component.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);
				// The album component closes itself when done; its delegate then passes the picked
				// image to the same editor path as a capture.
				component.setAutoDismissWhenCompleted(true).showComponent();
			}

			@Override
			public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
				exit();
			}

			private void openTuEditTurnAndCut(TuSdkResult result, Error error, TuFragment lastFragment) {
				// Without image info, or with an error, the method returns and the editor does not
				// open; exit is not called here.
				if (!(result != null && result.imageSqlInfo != null))
					return;
				if (error != null)
					return;
				// A fresh helper for each edit; it shadows the outer componentHelper.
				TuSdkHelperComponent componentHelper = new TuSdkHelperComponent(activity);
				Log.e("openTuEditTurnAndCut", result.imageSqlInfo.path);

				// 设置图片编辑选项
				TuEditTurnAndCutOption editOption = new TuEditTurnAndCutOption();
				// The crop frame is 360 by 413 dp, converted using the application instance.
				editOption.setCutSize(TuSdkSize.createDP(MyApplication.mInstance, 360, 413));

				// 设置是否显示滤镜功能
				editOption.setEnableFilters(false);
				// Kept in a field so that exit can dismiss the editor as well.
				tuEditTurnAndCutFragment = editOption.fragment();

				// 设置图片数据源
				tuEditTurnAndCutFragment.setImageSqlInfo(result.imageSqlInfo);
				tuEditTurnAndCutFragment.setSaveToAlbum(true);
				// 注册处理完成回调
				tuEditTurnAndCutFragment.setDelegate(new TuEditTurnAndCutFragment.TuEditTurnAndCutFragmentDelegate() {
					@Override
					public void onTuEditTurnAndCutFragmentEdited(TuEditTurnAndCutFragment fragment,
							TuSdkResult result) {
						// imgPath is null whenever the result or its info is missing. Success
						// opens the publish screen with the circle; failure shows a toast and
						// closes only the editor.
						String imgPath = (result != null && result.imageSqlInfo != null) ? result.imageSqlInfo.path : null;
						if (result != null && result.imageSqlInfo != null && imgPath != null) {
							Util_skipPage.toPublishWish(fragment.getActivity(), imgPath, circle);
						} else {
							Util_toast.toastCommon("裁剪闹情绪了，再拍一次试试呗");
							fragment.hubDismissRightNow();
							fragment.dismissActivityWithAnim();
						}
					}

					@Override
					public boolean onTuEditTurnAndCutFragmentEditedAsync(TuEditTurnAndCutFragment activity,
							TuSdkResult result) {
						TLog.d("onTuEditTurnAndCutFragmentEditedAsync: %s", result);
						// return true 将阻止自动关闭组件
						return false;
					}

					@Override
					public void onComponentError(TuFragment fragment, TuSdkResult result, Error error) {
						exit();
					}
				});

				componentHelper.presentModalNavigationActivity(tuEditTurnAndCutFragment);
			}
		});
		// The camera is presented 500 ms later from a main-thread Handler, so initData has
		// returned by then.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				componentHelper.presentModalNavigationActivity(tuCameraFragment, true);
			}

		}, 500);
	}

}
