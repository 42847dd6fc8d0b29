/*
 * Lets the user publish a wish: a photo, a description, an expected price range, a set of circles
 * to push it to and an optional share to one platform. State arrives in a Bundle inside the
 * launching intent, and finish() writes the edited state back into that bundle so the caller can
 * relaunch with it. initData starts the photo upload at once; the publish click reuses its
 * image_url or uploads again, then publishWish posts the wish. By checkid it either opens the wish
 * detail page or starts a share whose start triggers the same navigation. Circles move between the
 * recommended and pushed lists, and each move recounts the followers the push would reach.
 */
package com.galrafen.beauty.controller.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseListAdapter;
import com.obdero.customeview.HorizontalListView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_bitmap;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.CirclePushAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.DownloadCallBack;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.callback.ShareCallback;
import com.galrafen.beauty.event.RefreshThemeEvent;
import com.galrafen.beauty.loader.network.RequestUrl_circles;
import com.galrafen.beauty.loader.network.RequestUrl_download;
import com.galrafen.beauty.loader.network.RequestUrl_image;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.constant.AppConstant;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.util.Util_share;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PublishWishActivity extends BaseActivity {
	private Intent intent;
	private TextView tv_publish;// 发布
	private TextView tv_expectPrice;// 期望价格
	private TextView tv_addCircle;// 继续添加圈子
	private TextView tv_CircleFollows;// 圈子粉丝量
	/**
	 * Price ranges indexed by the price dialog's seek bar progress, so the bar's maximum must stay
	 * within this array's last index, 6. Entry 0 is passed to Util_str.optString as the fallback
	 * for the bundle's price.
	 */
	private final String[] prices = { "不限", "￥0~￥200", "￥200~￥500", "￥500~￥800", "￥800~￥1500", "￥1500~￥3000",
			"￥3000以上" };
	/** 圈子推送数量 */
	public static final int pushCircleSize = 3;

	@Override
	protected boolean isTintStatus() {
		return false;
	}

	/**
	 * Each call to finish, including the one from toMyWish after publishing, stores the
	 * description, follower count, both circle lists, the untouched config list, the shown price
	 * and the share choice in the incoming bundle. It then returns the launching intent as a
	 * RESULT_OK result.
	 */
	@Override
	public void finish() {
		bundle.putString("wishDescribe", et_wishInfo.getText().toString().trim());
		bundle.putString("pushCount", pushCount);
		bundle.putParcelableArrayList("pushCircles", pushCircles);
		bundle.putParcelableArrayList("recommedCircles", recommedCircles);
		bundle.putParcelableArrayList("originalRecommedCircles", originalRecommedCircles);
		bundle.putString("price", tv_expectPrice.getText().toString());
		bundle.putInt("checkid", checkid);
		setResult(RESULT_OK, intent);
		super.finish();
	}

	/**
	 * One click handler for the page views and for the price dialog's two buttons, which are
	 * registered with this listener only when the dialog is first built.
	 */
	@Override
	public void onClick(View v) {
		CompoundButton cb;
		switch (v.getId()) {
		case R.id.selecteprice_confirm:// 选择价格-确定
			niftyDialog.dismiss();
			// Commits the label last shown by the seek bar; cancelling keeps the previous price.
			tv_expectPrice.setText(tv_price.getText());
			break;
		case R.id.selecteprice_cancel:// 选择价格-取消
			niftyDialog.dismiss();
			break;
		case R.id.iv_img:// 图片
			ArrayList<String> imageUrls = new ArrayList<String>();
			// Browses the local photo path at index 0, independent of whether the upload has
			// finished.
			imageUrls.add(imgPath);
			Util_skipPage.toImgBrowse(getActivity(), imageUrls, 0);
			break;

		case R.id.tv_addCircle: {
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_AddCircle, 1);
			// Number of circles still allowed; with 3 already pushed this is 0 and only the toast
			// is shown.
			int remainMaxNum = pushCircleSize - pushCircles.size();
			if (remainMaxNum <= 0) {
				Util_toast.toastCommon("最多推送" + pushCircleSize + "个圈子");
			} else {
				Intent intent = new Intent(getActivity(), AddPushCircleActivity.class);
				intent.putExtra("remainMaxNum", pushCircleSize);
				intent.putExtra("category_cir_id", SelectTagActivity.category_cir_id);
				intent.putParcelableArrayListExtra("list", pushCircles);
				intent.putExtra("class_id", "4");
				// Request code 4 is not checked in onActivityResult, which merges any RESULT_OK
				// list it receives.
				startActivityForResult(intent, 4);
			}
		}
			break;
		case R.id.publishwish_price:
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_AddPrice, 1);
			// The dialog and its views are built once and reused, so the seek bar and button
			// listeners are attached a single time.
			if (niftyDialog == null) {
				niftyDialog = new NiftyDialog(getActivity(), R.layout.dialog_selectprice, true,
						MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);
				niftyDialog.withEffect(NiftyDialog.Effectstype.SlideBottom);

				tv_cancel = (TextView) niftyDialog.findViewById(R.id.selecteprice_cancel);
				tv_confirm = (TextView) niftyDialog.findViewById(R.id.selecteprice_confirm);
				tv_price = (TextView) niftyDialog.findViewById(R.id.selecteprice_price);
				seekbar = (SeekBar) niftyDialog.findViewById(R.id.selecteprice_seekbar);
				seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						// Progress indexes prices directly, e.g. progress 2 shows "￥200~￥500". The
						// label follows the bar, but tv_expectPrice changes only on confirm.
						tv_price.setText(prices[progress]);
						price = prices[progress];
					}
				});
				tv_cancel.setOnClickListener(this);
				tv_confirm.setOnClickListener(this);
			}
			niftyDialog.show();

			break;
		// The three share boxes form one optional choice held in checkid. Any click clears the
		// other two; clicking the chosen box again unchecks it and resets checkid to 0, and
		// clicking another makes it the choice. E.g. with cb_weixin chosen, tapping cb_sina leaves
		// only cb_sina checked and checkid at its id.
		case R.id.cb_weixin:
			cb_weixinCircle.setChecked(false);
			cb_sina.setChecked(false);
			cb = (CompoundButton) v;
			if (checkid == v.getId()) {
				cb.setChecked(false);
				checkid = 0;
			} else {
				cb.setChecked(true);
				checkid = v.getId();
			}
			break;
		case R.id.cb_weixinCircle:
			cb_weixin.setChecked(false);
			cb_sina.setChecked(false);
			cb = (CompoundButton) v;
			if (checkid == v.getId()) {
				cb.setChecked(false);
				checkid = 0;
			} else {
				cb.setChecked(true);
				checkid = v.getId();
			}
			break;
		case R.id.cb_sina:
			cb_weixin.setChecked(false);
			cb_weixinCircle.setChecked(false);
			cb = (CompoundButton) v;
			if (checkid == v.getId()) {
				cb.setChecked(false);
				checkid = 0;
			} else {
				cb.setChecked(true);
				checkid = v.getId();
			}
			break;
		case R.id.tv_publish:// 发布
			// Trimmed before the empty check, so input of only whitespace is rejected.
			wishDescribe = et_wishInfo.getText().toString().trim();
			if (TextUtils.isEmpty(wishDescribe)) {
				Util_toast.toastError(R.string.toast_error_wishdescribe);
				return;
			}
			// image_url is set only by a successful upload callback. If the upload started in
			// initData has not delivered one, the photo is uploaded again and publishing continues
			// from that callback.
			if (TextUtils.isEmpty(image_url)) {
				// 未上传照片成功，重新上传
				RequestUrl_image.upload("1", imgPath, new MyRequestCallBack<String>(getActivity()) {
					@Override
					public void parseData(String result) throws Exception {
						image_url = new JSONObject(result).optString("image_url");
						publishWish();
					}
				});
			} else {
				publishWish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 跳到我的心愿页面
	 */
	private void toMyWish(WishTheme bean) {
		// Notifies subscribers of the new wish and deletes the local photo file. It then closes
		// this page through the overridden finish, which saves state to the bundle, and opens the
		// wish detail.
		EventBus.getDefault().post(new RefreshThemeEvent(bean, RefreshThemeEvent.TYPE_publish));
		Log.d("haha", "toMyWish eventBus post");
		File file = new File(imgPath);
		if (file.exists()) {
			file.delete();
		}

		getActivity().dismissLoadingDialog();
		getActivity().finish();
		Util_skipPage.toDetailWish(getActivity(), bean.getT_id(), 2, 13);
	}

	// 微信分享
	private void weixinShare(final WishTheme bean) {
		// The wish title is the share text and the message names the publisher. The link is the
		// share URL with the wish id appended, and the wish's image URL is passed along.
		String text = bean.getT_title();
		String msg = "☟\n“拜托拜托，帮我找到它吧”\n\u3161" + bean.getU_username();
		String h5 = AppConstant.URL_shareWish + bean.getT_id();
		String intentUrl = bean.getT_imgurl();
		Util_share.wxShare(getActivity(), text, msg, h5, intentUrl, new ShareCallback(getActivity()) {
			@Override
			public void onStart() {
				super.onStart();
				// Navigation runs as soon as the share starts, not when it completes. onComplete
				// logs only platform value 1.
				toMyWish(bean);
			}

			@Override
			public void onComplete(int platform) {
				super.onComplete(platform);
				if (1 == platform) {
					SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_ShareWX, 1);
				}
			}
		});
	}

	/**
	 * Called only after the user's head image has downloaded, since the share picture is rendered
	 * from that file and the local photo, then turned into a screen-sized bitmap. The photo file
	 * still exists at this point because toMyWish, which deletes it, runs later from this share's
	 * onStart.
	 */
	private void weixinCircleShare(final WishTheme bean, String user_headimg) {
		String text = "我的衣柜里就差它啦，求同款！";
		String msg = "";
		String h5 = AppConstant.URL_shareWish + bean.getT_id();
		Bitmap icon = Util_bitmap.getViewBitmap(
				Util_view.makeShareImg(getActivity(), bean.getU_username(), bean.getT_title(), new File(user_headimg),
						new File(imgPath), AppConstant.URL_shareWish + bean.getT_id()),
				MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx);

		Util_share.wxCircleShare(getActivity(), text, msg, h5, icon, new ShareCallback(getActivity()) {
			@Override
			public void onStart() {
				super.onStart();
				toMyWish(bean);
			}

			@Override
			public void onComplete(int platform) {
				super.onComplete(platform);
				if (1 == platform) {
					SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_ShareWXLine, 1);
				}
			}
		});
	}

	// 微博分享
	private void weiboShare(final WishTheme bean) {
		// Same flow as the other shares, with an empty title and fixed text. onStart navigates
		// away, and a completed share with platform 1 is logged.
		Util_share.weiBoShare(getActivity(), "", "#See帮你找同款# 我在See App发布了一张图片想找到同款，拜托拜托，帮我找到它吧！(来自@See官微)",
				AppConstant.URL_shareWish + bean.getT_id(), bean.getT_imgurl(), new ShareCallback(getActivity()) {
					@Override
					public void onStart() {
						super.onStart();
						toMyWish(bean);
					}

					@Override
					public void onComplete(int platform) {
						super.onComplete(platform);
						if (platform == 1) {
							SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_ShareWB, 1);
						}
					}
				});
	}

	/**
	 * 发布心愿
	 */
	private void publishWish() {
		try {
			// Sends only the name and id of each pushed circle, in list order; an empty list sends
			// an empty array.
			JSONArray cir_array = new JSONArray();
			for (int i = 0; i < pushCircles.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("cir_name", pushCircles.get(i).getCir_name());
				jsonObject.put("cir_id", pushCircles.get(i).getCir_id());
				cir_array.put(jsonObject);
			}
			// The price sent is the confirmed label on tv_expectPrice, not the price field, which
			// the seek bar changes before confirmation.
			RequestUrl_user.publishTheme(wishDescribe, tv_expectPrice.getText().toString(), image_url, cir_array,
					new MyRequestCallBack<String>(getActivity(), false) {
						@Override
						public void parseData(String result) throws Exception {
							Util_toast.toastCommon(R.string.toast_success_publish);
							MobclickAgent.onEvent(PublishWishActivity.this.getActivity(), "mobGoAskSamePublish");

							List<WishTheme> wishThemes = JSON.parseArray(result, WishTheme.class);

							// The response is parsed as a JSON array of themes, and its first
							// element is taken as the published wish.
							WishTheme bean = wishThemes.get(0);

							SeeDLog.getInstance()
									.themeFlow(EventDLog.Event_Id_Theme.Event_Id_Theme_Public, Util_str.parseInt(bean.getT_id()), 0, EventDLog.Event_From_Theme.Event_From_Theme_UnKnow, null, null, null, null);

							SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_Theme, 1);

							// checkid 0 means no share, so it goes straight to the detail page;
							// each box id picks its share path.
							switch (checkid) {
							case 0:
								toMyWish(bean);
								break;
							case R.id.cb_weixin:
								weixinShare(bean);
								break;
							case R.id.cb_weixinCircle:
								// Sharing to moments needs the user's head image as a local file
								// for the rendered picture, so the share waits for the download.
								RequestUrl_download.downloadImg(Util_user.getUserInfo().getU_headimg(),
										new DownloadCallBack<File>(PublishWishActivity.this.getActivity()) {
											@Override
											public void onSuccess(File file) {
												super.onSuccess(file);
												weixinCircleShare(bean, file.getPath());
											}
										});
								break;
							case R.id.cb_sina:
								weiboShare(bean);
								break;
							}
						}
					});
		} catch (JSONException e) {
			// Only JSONObject.put can throw here; on failure no publish request is sent.
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is ignored, so any OK result carrying a "list" of circles is merged in.
		if (RESULT_OK == resultCode) {
			ArrayList<Circle> returnCircles = data.getParcelableArrayListExtra("list");
			if (returnCircles != null && returnCircles.size() > 0) {
				// 卖家新增圈子或是返回已添加圈子
				for (int i = 0; i < returnCircles.size(); i++) {
					boolean isAdded = false;
					Circle circle = returnCircles.get(i);
					for (int j = 0; j < pushCircles.size(); j++) {
						// Duplicates are matched by circle name here, while the two list click
						// handlers compare cir_id.
						if (pushCircles.get(j).getCir_name().equals(circle.getCir_name())) {
							isAdded = true;
							break;
						}
					}
					if (!isAdded) {
						pushAdapter.add(circle);
					}
				}
				listview_addedCircle.setVisibility(View.VISIBLE);
				reFreshData();
			}
		}
	}

	private NiftyDialog niftyDialog;// 选择期望价格弹出框
	private TextView tv_cancel;
	private TextView tv_confirm;
	private TextView tv_price;
	private SeekBar seekbar;
	private EditText et_wishInfo;
	private ImageView iv_img;
	private HorizontalListView listview_addedCircle;
	private HorizontalListView listview_recommendCircle;
	private CheckBox cb_weixin;
	private CheckBox cb_weixinCircle;
	private CheckBox cb_sina;
	/**
	 * View id of the chosen share box, or 0 for none; restored from and saved to the bundle under
	 * "checkid".
	 */
	private int checkid;

	/**
	 * Empty until an upload callback sets it; the publish click checks it to decide whether to
	 * upload again.
	 */
	private String image_url;// 上传图片回调地址
	private String wishDescribe;
	/**
	 * Set from the bundle and by the seek bar; read only to fill tv_expectPrice in setViews.
	 */
	private String price;
	/**
	 * Follower count text for the current pushed set, saved to the bundle on finish.
	 */
	private String pushCount;
	private String imgPath;
	/**
	 * Bundle from the launching intent; it supplies the initial state and receives it back in
	 * finish.
	 */
	private Bundle bundle;
	/**
	 * Config circles as loaded from the server, kept unchanged. It is null on a first entry, which
	 * makes setViews request the config.
	 */
	private ArrayList<Circle> originalRecommedCircles;
	private ArrayList<Circle> recommedCircles;
	private ArrayList<Circle> pushCircles;// 推送圈子
	private BaseListAdapter<Circle> pushAdapter;
	private BaseListAdapter<Circle> recommendAdapter;
	private LinearLayout lLayout_recommendCircles;
	/**
	 * Follower counts cached by comma-joined circle ids, e.g. "12,34". setPushCount also stores a
	 * count under "-1" when called with that key.
	 */
	private HashMap<String, String> followsNum = new HashMap<>();

	/**
	 * Must run before setViews, which uses the bundle and adapters set here. It also starts the
	 * photo upload in the background so publishing can reuse its image_url.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		intent = getIntent();
		bundle = intent.getBundleExtra(Bundle.class.getSimpleName());

		price = Util_str.optString(bundle.getString("price"), prices[0]);
		pushCircles = bundle.getParcelableArrayList("pushCircles");
		recommedCircles = bundle.getParcelableArrayList("recommedCircles");
		originalRecommedCircles = bundle.getParcelableArrayList("originalRecommedCircles");
		checkid = bundle.getInt("checkid", 0);
		imgPath = bundle.getString("KEY_wishImgPath");

		pushAdapter = new CirclePushAdapter();
		// The recommended list gets the variant built with true; both adapters get their lists
		// later through setDataList.
		recommendAdapter = new CirclePushAdapter(true);

		RequestUrl_image.upload("1", imgPath, new MyRequestCallBack<String>(false, getActivity()) {
			@Override
			public void parseData(String result) throws Exception {
				image_url = new JSONObject(result).optString("image_url");
			}
		});
	}

	/**
	 * 装载界面及填充数据
	 */
	private void refreshList() {
		// Shows the recommendation block once it has entries; this method never hides it. The
		// pushed list is shown or gone by its size.
		if (recommedCircles.size() > 0) {
			lLayout_recommendCircles.setVisibility(View.VISIBLE);
			recommendAdapter.setDataList(recommedCircles);
		}

		if (pushCircles.size() > 0) {
			listview_addedCircle.setVisibility(View.VISIBLE);
		} else {
			listview_addedCircle.setVisibility(View.GONE);
		}
		pushAdapter.setDataList(pushCircles);
	}

	@Override
	protected void setViews() {
		tvTitle.setText("发布心愿");
		// The displayed bitmap comes from the static field on SelectTagActivity, while imgPath
		// from the bundle is used for upload, sharing and deletion.
		iv_img.setImageBitmap(SelectTagActivity.bitmap);

		// 90 is passed as the limit for the description field.
		Util_view.setInputFilter(et_wishInfo, 90);

		listview_recommendCircle.setAdapter(recommendAdapter);
		listview_addedCircle.setAdapter(pushAdapter);

		iv_img.setOnClickListener(this);
		tv_publish.setOnClickListener(this);
		tv_expectPrice.setOnClickListener(this);
		tv_addCircle.setOnClickListener(this);
		cb_weixin.setOnClickListener(this);
		cb_weixinCircle.setOnClickListener(this);
		cb_sina.setOnClickListener(this);

		tv_expectPrice.setText(price);
		et_wishInfo.setText(Util_str.optString(bundle.getString("wishDescribe"), ""));
		// Restores the saved follower text; the "-1" key only fills the cache.
		setPushCount(bundle.getString("pushCount"), "-1");

		// Re-checks the box saved in checkid so the restored choice is visible.
		if (checkid != 0) {
			switch (checkid) {
			case R.id.cb_weixin:
				cb_weixin.setChecked(true);
				break;
			case R.id.cb_weixinCircle:
				cb_weixinCircle.setChecked(true);
				break;
			case R.id.cb_sina:
				cb_sina.setChecked(true);
				break;
			}
		}

		// A null config list marks a first entry. Fresh lists are created, a circle passed in the
		// bundle is pushed first, and the server config is split by selected == "1" into pushed
		// and recommended before display. Otherwise the lists restored from the bundle are shown
		// directly.
		if (originalRecommedCircles == null) {
			recommedCircles = new ArrayList<>();
			pushCircles = new ArrayList<>();

			Circle circleInfoCircle = bundle.getParcelable(Circle.class.getSimpleName());
			if (circleInfoCircle != null) {
				pushCircles.add(circleInfoCircle);
			}

			// 网络请求配置圈子信息
			RequestUrl_circles.getConfigCircle(new MyRequestCallBack<String>(false, getActivity()) {
				@Override
				public void parseData(String result) throws Exception {
					originalRecommedCircles = (ArrayList<Circle>) com.alibaba.fastjson.JSONObject.parseArray(result,
							Circle.class);

					for (int i = 0; i < originalRecommedCircles.size(); i++) {
						Circle circle = originalRecommedCircles.get(i);
						if ("1".equals(circle.getSelected())) {
							pushCircles.add(circle);
						} else {
							recommedCircles.add(circle);
						}
					}

					refreshList();
				}
			});
		} else {
			refreshList();
		}

		// 点击推荐圈子
		listview_recommendCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Made visible before the cap check, so it also shows when the cap toast appears.
				listview_addedCircle.setVisibility(View.VISIBLE);
				// Adding stops once pushCircleSize circles are pushed. The tapped circle leaves
				// the recommendations even if one with the same cir_id was already pushed, so it
				// is not offered twice.
				if (pushCircles.size() < pushCircleSize) {
					boolean isAdded = false;
					Circle circle = recommedCircles.get(position);// 点击推荐圈
					// 不重复添加
					for (int j = 0; j < pushCircles.size(); j++) {
						if (circle.getCir_id().equals(pushCircles.get(j).getCir_id())) {
							isAdded = true;
							break;
						}
					}
					if (!isAdded) {
						pushCircles.add(circle);
					}

					recommedCircles.remove(circle);

					reFreshData();
				} else {
					Util_toast.toastCommon("最多推送" + pushCircleSize + "个圈子哦");
				}
			}
		});

		// 点击已加入圈子
		listview_addedCircle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Removes the tapped circle from the push set and returns it to the
				// recommendations unless one with the same cir_id is already there.
				Circle circle = pushCircles.get(position);
				pushCircles.remove(position);

				listview_addedCircle.setVisibility(pushCircles.size() > 0 ? View.VISIBLE : View.GONE);

				// 不重复添加推荐圈
				boolean isRecommend = false;
				if (recommedCircles != null && recommedCircles.size() > 0) {
					for (int j = 0; j < recommedCircles.size(); j++) {
						if (circle.getCir_id().equals(recommedCircles.get(j).getCir_id())) {
							isRecommend = true;
							break;
						}
					}
					if (!isRecommend) {
						recommedCircles.add(circle); // 添加到推荐圈
					}
				} else {
					recommedCircles.add(circle);// 添加到推荐圈
				}

				reFreshData();
			}
		});
		et_wishInfo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Publish_InputText, 1);
				}
			}
		});
	}

	/**
	 * Runs after each change to the two lists: it redraws both, then updates the follower text for
	 * the whole pushed set. Ids are joined with commas, e.g. 12 and 34 give "12,34". A cached
	 * non-zero count for that key is shown at once; otherwise caculateFollower is called, and its
	 * answer is shown and cached under the key.
	 */
	private void reFreshData() {
		pushAdapter.notifyDataSetChanged();
		recommendAdapter.notifyDataSetChanged();

		pushCount = "0";
		if (pushCircles.size() == 0) {// 重置
			tv_CircleFollows.setText("推送“圈子”，让更多人帮你找");
		} else {
			StringBuilder sb = new StringBuilder();
			for (int j = 0; j < pushCircles.size(); j++) {
				sb.append(pushCircles.get(j).getCir_id() + ",");
			}
			// Drops the trailing comma; the list is non-empty here, so at least one comma exists.
			final String cir_id = sb.toString().substring(0, sb.toString().length() - 1);
			pushCount = followsNum.get(cir_id);
			if (TextUtils.isEmpty(pushCount) || "0".equals(pushCount)) {
				RequestUrl_circles.caculateFollower(cir_id, new MyRequestCallBack<String>(false, getActivity()) {
					@Override
					public void parseData(String result) throws Exception {
						pushCount = new JSONObject(result).optString("count");
						setPushCount(pushCount, cir_id);
					}
				});
			} else {
				// Passing "-1" avoids re-caching under the real key, which already holds this
				// count.
				setPushCount(pushCount, "-1");
			}
		}
	}

	/**
	 * @param cir_id
	 *            当是从添加圈子管理页面跳转回来的时候，需要重新缓存该cir_id的美用户数
	 */
	private void setPushCount(String pushCount, String cir_id) {
		// Empty or "0" shows the prompt and caches nothing. Otherwise the number is coloured: the
		// prefix 将推送给 is four characters, so a count of "256" gets the span 4 to 7, covering just
		// the digits.
		if (TextUtils.isEmpty(pushCount) || "0".equals(pushCount)) {
			tv_CircleFollows.setText("推送“圈子”，让更多人帮你找");
		} else {
			String text = "将推送给" + pushCount + "个美力人";
			tv_CircleFollows.setText(Util_Spannable.setTextForeground(text, 4, pushCount.length() + 4,
					getResources().getColor(R.color.orange1)));

			followsNum.put(cir_id, pushCount);
		}
	}

	@Override
	protected void findViewsById() {
		// Must run before setViews, which uses each view bound here. The expected price view has
		// id publishwish_price, which is why onClick opens the price dialog for that id.
		setContentView(R.layout.fragment_publishwish);
		iv_img = (ImageView) findViewById(R.id.iv_img);
		lLayout_recommendCircles = (LinearLayout) findViewById(R.id.lLayout_recommendCircles);
		tv_addCircle = (TextView) findViewById(R.id.tv_addCircle);
		tv_CircleFollows = (TextView) findViewById(R.id.tv_CircleFollows);
		tv_publish = (TextView) findViewById(R.id.tv_publish);

		listview_addedCircle = (HorizontalListView) findViewById(R.id.horizonalListView);
		listview_recommendCircle = (HorizontalListView) findViewById(R.id.horizonalListView_recommend);
		cb_weixin = (CheckBox) findViewById(R.id.cb_weixin);
		cb_weixinCircle = (CheckBox) findViewById(R.id.cb_weixinCircle);
		cb_sina = (CheckBox) findViewById(R.id.cb_sina);
		et_wishInfo = (EditText) findViewById(R.id.publishwish_et);
		tv_expectPrice = (TextView) findViewById(R.id.publishwish_price);
	}

}
