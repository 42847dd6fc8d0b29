/*
 * Bottom popup where a user types an answer to a topic and may attach one clue: a link from an
 * edit screen, a web-search result, a photo from the avatar component, or, for sellers, a goods
 * item from the repository. The host activity must forward its onActivityResult to
 * handleOnActivityResult, because the child screens are launched through the activity and not the
 * popup. Attached clue state lives in the string fields and dialogFlag, and dialogFlag also
 * selects what the delete confirmation removes. Sending posts everything through
 * RequestUrl_user.answer, broadcasts the parsed Find on EventBus and forwards each callback stage
 * to an optional AnswerCallback.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.dialog.NiftyDialog;
import com.obdero.dialog.NiftyDialog.Effectstype;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_input;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Find;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshFindEvent;
import com.galrafen.beauty.request.RequestUrl_user;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_user;
import com.galrafen.beauty.util.Util_view;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

import org.lasque.tusdk.TuSdkGeeV1;
import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;
import org.lasque.tusdk.impl.components.TuAvatarComponent;
import org.lasque.tusdk.impl.components.camera.TuCameraOption;
import org.lasque.tusdk.modules.components.TuSdkComponent.TuSdkComponentDelegate;
import org.xutils.common.Callback;
import org.xutils.x;

public class AnswerEntryDialog extends PopupWindow implements OnClickListener {
	private static final String TAG = "AnswerEntryDialog";
	private View contentView;
	private EditText et_answer;
	/**
	 * Clue values filled from activity results. comment holds the trimmed text captured at send
	 * time, and from falls back to buyurl when empty. Each is passed to the answer request as it
	 * stands, null when not set.
	 */
	private String t_id, comment, buyurl, brand, imgPath, price, from, itemId;

	/**
	 * Request codes handed to startActivityForResult, which the host must pass back unchanged.
	 * They also serve as dialogFlag values, so the delete prompt for a link clue uses 3, a
	 * web-search clue uses 4, and 0 (photo) falls to the default branch.
	 */
	private final static int requestCode_addurl = 3;
	private final static int requestCode_websearch = 4;
	public final static int REQUESTCODE_goodsRepository = 5;

	private LinearLayout clue_lLayout, url_rLayout, source_rLayout, answerEntry_rLayout, container_seller_find;
	private TextView dialog_leaveclue_addurl, btnCenter, dialog_leaveclue_addImg, tv_url;
	private ImageView iv_answerImg;

	private TextView tv_answerPrice, tv_answerBrand, tv_answerSource;

	private NiftyDialog dialog;
	private TextView tv_dialogTitle;
	/**
	 * Kind of clue shown in clue_lLayout: 0 after a photo, or the request code of the last
	 * successful result. It is read only when the clue area is tapped.
	 */
	private int dialogFlag;
	private Activity activity;
	private Find find;
	private AnswerCallback answerCallback;

	/**
	 * Empty holder for a caller's hooks. When one is set, the send request forwards parseData and
	 * each lifecycle stage to it.
	 */
	public static class AnswerCallback extends MyRequestCallBack {

		public AnswerCallback(boolean showLoadingView, BaseActivity activity) {
			super(showLoadingView, activity);
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void onSuccess(Object arg0) {

		}
	}

	/**
	 * Width and height go straight to PopupWindow. Only an Activity context is kept, since the
	 * layouts, dialogs and child screens all go through getActivity.
	 */
	public AnswerEntryDialog(Context content, String t_id, int width, int height) {
		super(width, height);
		if (content instanceof Activity) {
			this.activity = (Activity) content;
		}
		this.t_id = t_id;
		// Views must exist before setViews, which wires listeners and icons onto them.
		findViewsById();
		setViews();
	}

	protected void findViewsById() {
		// Inflated with no parent so the layout becomes the popup's own content.
		contentView = android.view.View.inflate(getActivity(), R.layout.activity_leaveclue, null);
		setContentView(contentView);
		et_answer = (EditText) contentView.findViewById(R.id.dialog_leaveclue_et);
		tv_answerPrice = (TextView) contentView.findViewById(R.id.item_answer_price);
		iv_answerImg = (ImageView) contentView.findViewById(R.id.dialog_leaveclue_answerImg);

		tv_answerBrand = (TextView) contentView.findViewById(R.id.dialog_leaveclue_answer_brand);
		tv_answerSource = (TextView) contentView.findViewById(R.id.dialog_leaveclue_answer_source);
		tv_url = (TextView) contentView.findViewById(R.id.dialog_leaveclue_answer_url);

		clue_lLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_details);
		url_rLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_url);
		source_rLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_source);
		answerEntry_rLayout = (LinearLayout) contentView.findViewById(R.id.dialog_leaveclue_answerEntry);
		container_seller_find = (LinearLayout) contentView.findViewById(R.id.container_seller_find);

		// The shared confirmation dialog is built once here; onClick rebuilds it only if it is
		// null.
		initDialog();
	}

	protected void setViews() {
		if (!TextUtils.isEmpty(comment)) {
			et_answer.setText(comment);
		}
		// Caps what can be typed into the answer box at 160 through Util_view's input filter.
		Util_view.setInputFilter(et_answer, 160);
		contentView.findViewById(R.id.dialog_leaveclue_cancel).setOnClickListener(this);

		contentView.findViewById(R.id.dialog_leaveclue_cancel).setOnClickListener(this);

		contentView.findViewById(R.id.dialog_leaveclue_send).setOnClickListener(this);

		Context context = contentView.getContext();
		Resources resources = contentView.getResources();
		// Every compound icon gets the same 35dp square bounds, because setCompoundDrawables uses
		// the bounds as set rather than the intrinsic size.
		int vIconHeight = Util_device.dp2px(context, 35F);

		dialog_leaveclue_addurl = (TextView) contentView.findViewById(R.id.dialog_leaveclue_addurl);
		dialog_leaveclue_addurl.setOnClickListener(this);

		Drawable drawable = context.getResources().getDrawable(R.drawable.btn_link_normal);
		drawable.setBounds(0, 0, vIconHeight, vIconHeight);
		dialog_leaveclue_addurl.setCompoundDrawables(drawable, null, null, null);

		btnCenter = (TextView) contentView.findViewById(R.id.dialog_leaveclue_websearch);
		btnCenter.setOnClickListener(this);

		// The centre button changes meaning by role: sellers pick from the goods repository,
		// others search the web. onClick checks isSeller again to choose the target screen.
		if (Util_user.isSeller()) {
			btnCenter.setText("商品库");
			drawable = resources.getDrawable(R.drawable.icon_item_repo);
		} else {
			btnCenter.setText("上网找");
			drawable = resources.getDrawable(R.drawable.btn_surf_normal);
		}
		drawable.setBounds(0, 0, vIconHeight, vIconHeight);
		btnCenter.setCompoundDrawables(drawable, null, null, null);

		dialog_leaveclue_addImg = (TextView) contentView.findViewById(R.id.dialog_leaveclue_addImg);
		dialog_leaveclue_addImg.setOnClickListener(this);

		drawable = context.getResources().getDrawable(R.drawable.btn_pic_normal);
		drawable.setBounds(0, 0, vIconHeight, vIconHeight);
		dialog_leaveclue_addImg.setCompoundDrawables(drawable, null, null, null);
		clue_lLayout.setOnClickListener(this);
		// R.id.main is the backdrop; tapping it dismisses, like cancel, but without the analytics
		// event.
		contentView.findViewById(R.id.main).setOnClickListener(this);

		// The seller goods card stays hidden until setFindByGoods fills it.
		container_seller_find.setVisibility(View.GONE);
	}

	private void initDialog() {
		// Dialog width is the screen width less 40dp, using screen sizes cached in MyApplication.
		dialog = new NiftyDialog(getActivity(), R.layout.dialog_common, false, MyApplication.mScreenWidthPx - Util_device.dp2px(getActivity(), 40), MyApplication.mScreenHeightPx);
		dialog.withEffect(Effectstype.Fadein);

		tv_dialogTitle = (TextView) dialog.findViewById(R.id.dialog_title);
		// dialog_click1 only closes the dialog. dialog_click2 is given a new listener on each tap
		// of the clue area, chosen by dialogFlag.
		dialog.findViewById(R.id.dialog_click1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}

	public void setAnswerCallback(AnswerCallback answerCallback) {
		this.answerCallback = answerCallback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main: // 点击背景区域的响应
			dismiss();
			break;

		case R.id.dialog_leaveclue_cancel:
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("type", "cancle");
			MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_ACTION_TYPE", map);

			dismiss();
			break;

		case R.id.dialog_leaveclue_send:
			// The trimmed text is kept in comment so getComment returns what was sent.
			// Whitespace-only input counts as empty and only shows an error toast, leaving the
			// popup open.
			this.comment = et_answer.getText().toString().trim();
			if (TextUtils.isEmpty(comment)) {
				Util_toast.toastError(R.string.toast_error_find);
			} else {
				map = new HashMap<String, String>();
				map.put("type", "send");
				MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_ACTION_TYPE", map);

				// A blank source falls back to the buy link, so a pasted link is also sent as its
				// own source.
				from = TextUtils.isEmpty(from) ? buyurl : from;
				// The popup dismisses right after queuing the request, so the callbacks below run
				// with it closed and report through toasts, EventBus and answerCallback.
				RequestUrl_user.answer((BaseActivity) getActivity(), t_id, comment, buyurl, price, from, brand, imgPath, itemId,
						new MyRequestCallBack<String>((BaseActivity) getActivity()) {

							@Override
							public void parseData(String data) throws Exception {
								super.parseData(data);
								Util_toast.toastCommon(R.string.toast_success_find);
								// After a successful send, the local image file at imgPath is
								// deleted; on error it is left in place.
								if (!TextUtils.isEmpty(imgPath)) {
									File f = new File(imgPath);
									if (f.exists())
										f.delete();
								}
								// The response is parsed as a Find. A null result skips the event
								// and logging, but answerCallback still receives the raw data.
								find = JSONObject.parseObject(data, Find.class);
								if (find != null) {
									EventBus.getDefault().post(new RefreshFindEvent(find, RefreshFindEvent.TYPE_answer));
									// Ids arrive as strings and go through Util_str.parseInt
									// before the theme flow is logged.
									int f_id = Util_str.parseInt(find.getF_id());
									int t_id = Util_str.parseInt(find.getT_id());
									SeeDLog.getInstance().themeFlow(EventDLog.Event_Id_Theme.Event_Id_Theme_Answer, f_id, t_id, EventDLog.Event_From_Theme.Event_From_Theme_UnKnow, null, null, null, null);
									Util_log.d(TAG, String.format("回答成功, f_userName=%s, f_imgUrl=%s", find.getF_username(), find.getF_imgurl()));
								}
								if (answerCallback != null) {
									answerCallback.parseData(data);
								}
							}

							@Override
							public void onCancelled(Callback.CancelledException e) {
								super.onCancelled(e);
								if (answerCallback != null) {
									answerCallback.onCancelled(e);
								}
							}

							@Override
							public void onLoading(long total, long current, boolean isUploading) {
								super.onLoading(total, current, isUploading);
								if (answerCallback != null) {
									answerCallback.onLoading(total, current, isUploading);
								}
							}

							@Override
							public void onStarted() {
								super.onStarted();
								if (answerCallback != null) {
									answerCallback.onStarted();
								}
							}

							@Override
							public void onError(Throwable arg0, boolean arg1) {
								super.onError(arg0, arg1);
								if (answerCallback != null) {
									answerCallback.onError(arg0, arg1);
								}
							}

							@Override
							public void onFinished() {
								super.onFinished();
								if (answerCallback != null) {
									answerCallback.onFinished();
								}
							}
						});
				dismiss();
			}
			break;

		case R.id.dialog_leaveclue_details:

			if (dialog == null) {
				initDialog();
			}
			// dialogFlag picks what the deletion removes. A link clears only buyurl. A web search
			// clears all its fields and deletes the file at imgPath. Any other value, such as 0
			// after a photo, deletes the image file and hides both the source and url rows.
			switch (dialogFlag) {
			case requestCode_addurl:
				tv_dialogTitle.setText("是否删除该链接?");
				dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						clue_lLayout.setVisibility(View.GONE);
						answerEntry_rLayout.setVisibility(View.VISIBLE);
						url_rLayout.setVisibility(View.GONE);
						buyurl = null;
						dialog.dismiss();
					}
				});
				break;
			case requestCode_websearch:
				tv_dialogTitle.setText("是否删除该链接?");
				dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// 上网找界面删除时需要删除对应的文件
						if (!TextUtils.isEmpty(imgPath)) {
							File f = new File(imgPath);
							if (f.exists())
								f.delete();
						}
						buyurl = price = brand = from = imgPath = null;
						clue_lLayout.setVisibility(View.GONE);
						answerEntry_rLayout.setVisibility(View.VISIBLE);
						source_rLayout.setVisibility(View.GONE);
						dialog.dismiss();
					}
				});
				break;
			default:
				tv_dialogTitle.setText("是否删除该图片?");
				dialog.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// 删除图片时需要删除对应的文件
						if (!TextUtils.isEmpty(imgPath)) {
							File f = new File(imgPath);
							if (f.exists())
								f.delete();
						}
						imgPath = null;
						clue_lLayout.setVisibility(View.GONE);
						answerEntry_rLayout.setVisibility(View.VISIBLE);
						source_rLayout.setVisibility(View.GONE);
						url_rLayout.setVisibility(View.GONE);
						dialog.dismiss();
					}
				});
				break;
			}

			Util_log.d(TAG, String.format("dialog.show() dialogFlag=%d", dialogFlag));
			dialog.show();

			break;

		case R.id.dialog_leaveclue_addurl:
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_PutLink, 1);
			map = new HashMap<String, String>();
			map.put("type", "addurl");
			MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_TYPE", map);
			// The result returns through the host's onActivityResult with requestCode_addurl, and
			// handleOnActivityResult reads the url extra from it.
			Intent intent = new Intent(getActivity(), EditActivity.class);
			getActivity().startActivityForResult(intent, requestCode_addurl);
			break;

		case R.id.dialog_leaveclue_websearch:
			if (Util_user.isSeller()) { // 如果是卖家,则去商品库匹配
				Bundle mBundle = new Bundle();
				mBundle.putString("from", "FROM_find");
				// Login-gated launch. The chosen Goods comes back as a Parcelable under "data"
				// with REQUESTCODE_goodsRepository, which is public so the host can match it.
				Util_skipPage.startNeedLoginActivityForResult(getActivity(), GoodsRepositoryActivity.class, mBundle, REQUESTCODE_goodsRepository);
			} else {
				SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_FindByNet, 1);
				map = new HashMap<String, String>();
				map.put("type", "websearch");
				MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_TYPE", map);
				intent = new Intent(getActivity(), WebSearchActivity.class);
				intent.putExtra("KEY_url", "http://shop-guide.example/sitemap/");
				getActivity().startActivityForResult(intent, requestCode_websearch);
				Util_log.d(TAG, "startActivityForResult 上网找");
			}

			break;
		case R.id.dialog_leaveclue_addImg:
			SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_ThemeDetail_SendPhoto, 1);
			map = new HashMap<String, String>();
			map.put("type", "addImg");
			MobclickAgent.onEvent(getActivity(), "MOB_GOANSWER_TYPE", map);
			avatarComponentHandler();
			break;
		default:
			break;
		}

	}

	/**
	 * 头像组件处理
	 */
	private void avatarComponentHandler() {
		// 创建头像组件
		TuAvatarComponent component = TuSdkGeeV1.avatarCommponent(getActivity(), new TuSdkComponentDelegate() {
			/**
			 * 组件被关闭
			 *
			 * @param result
			 *            图片SQL对象
			 * @param error
			 *            异常
			 * @param lastFragment
			 *            最后一个显示的UIFragment
			 */
			@Override
			public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
				// Closing the component without a picked image returns early and leaves the
				// current clue as it is.
				if (result == null || result.imageSqlInfo == null)
					return;
				// Flag 0 makes the clue-area delete prompt take its default, image-removing
				// branch.
				dialogFlag = 0;
				clue_lLayout.setVisibility(View.VISIBLE);
				answerEntry_rLayout.setVisibility(View.GONE);
				// The file is decoded on the main thread straight from the SDK's path. The same
				// path is kept as imgPath and sent with the answer.
				iv_answerImg.setImageBitmap(BitmapFactory.decodeFile(result.imageSqlInfo.path));
				imgPath = result.imageSqlInfo.path;
			}
		});

		// 禁止自动跳转到照片列表
		component.componentOption().albumListOption().setDisableAutoSkipToPhotoList(true);

		// 编辑时关闭滤镜
		component.componentOption().editTurnAndCutOption().setEnableFilters(false);

		// 设置自定义的相机配置
		TuCameraOption cameraOption = component.componentOption().cameraOption();
		cameraOption.setEnableFilters(false); // 关闭滤镜功能
		component.componentOption().cameraOption().setCameraViewRatio(0.8f); // 比例设置
		cameraOption.setAvPostion(0);
		cameraOption.setAutoReleaseAfterCaptured(true);
		// The component dismisses itself once an image is returned.
		component.setAutoDismissWhenCompleted(true).showComponent();
	}

	/**
	 * Must be called from the host activity's onActivityResult. Any result other than RESULT_OK
	 * changes nothing. On RESULT_OK the clue area replaces the answer buttons before the request
	 * code is checked, so an unknown code still swaps the views. data must be non-null for the
	 * known codes.
	 */
	public void handleOnActivityResult(int requestCode, int rltCode, Intent data) {
		Util_log.d(TAG, String.format("handleOnActivityResult, reqCode=%d, rltCode=%d", requestCode, rltCode));
		switch (rltCode) {
		case Activity.RESULT_OK:
			clue_lLayout.setVisibility(View.VISIBLE);
			answerEntry_rLayout.setVisibility(View.GONE);

			switch (requestCode) {
			case requestCode_addurl:
				// The request code becomes dialogFlag, so a later tap on the clue area offers to
				// delete this link.
				dialogFlag = requestCode;
				url_rLayout.setVisibility(View.VISIBLE);
				source_rLayout.setVisibility(View.GONE);
				buyurl = data.getStringExtra("url");// 购买链接
				tv_url.setText(buyurl);
				break;

			case requestCode_websearch:
				dialogFlag = requestCode;

				buyurl = data.getStringExtra("KEY_buyurl");// 购买链接
				price = data.getStringExtra("KEY_price");// 网站标的价格
				from = data.getStringExtra("key_comefrom");// 购买的来源
				imgPath = data.getStringExtra("KEY_imgPath");// 图片地址
				brand = data.getStringExtra("KEY_brand");// 品牌

				// imgPath here is a path returned by the search screen. It is loaded through the
				// xUtils image loader rather than decoded directly.
				x.image().bind(iv_answerImg, imgPath);

				// With no price, brand or source, the clue is shown as a bare link; any one of
				// them switches to the price/brand/source row. E.g. a price of "99" alone still
				// shows the source row, with brand and source empty.
				if (TextUtils.isEmpty(price) && TextUtils.isEmpty(brand) && TextUtils.isEmpty(from)) {
					url_rLayout.setVisibility(View.VISIBLE);
					source_rLayout.setVisibility(View.GONE);
					tv_url.setText(buyurl);
				} else {
					url_rLayout.setVisibility(View.GONE);
					source_rLayout.setVisibility(View.VISIBLE);
					tv_answerPrice.setText(price);
					tv_answerBrand.setText(brand);
					Log.e("requestCode_websearch", from + "from");
					tv_answerSource.setText(from);
				}
				break;

			case REQUESTCODE_goodsRepository:
				// When the goods and its item_info are present, setFindByGoods hides the generic
				// clue area just shown above and shows the seller card instead.
				dialogFlag = requestCode;
				Goods data_goods = data.getParcelableExtra("data");
				setFindByGoods(data_goods);
				break;

			default:
				break;
			}
		}
	}

	/** 获得回答的find对象 */
	public Find getFind() {
		return find;
	}

	/** 获得回答评论内容 */
	public String getComment() {
		return comment;
	}

	/**
	 * Null when the constructor was given a non-Activity context.
	 */
	public Activity getActivity() {
		return activity;
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);

		// Both overridden show calls focus the answer box and bring up the keyboard.
		requestShowKeybord();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		super.showAsDropDown(anchor, xoff, yoff, gravity);

		requestShowKeybord();
	}

	/**
	 * toggleSoftInput flips the keyboard state, so it opens the keyboard only if it is hidden at
	 * this point.
	 */
	private void requestShowKeybord() {
		// 获取焦点并显示键盘
		et_answer.requestFocus();
		((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 设置卖家的回答
	 */
	private void setFindByGoods(Goods data) {
		// Null goods or a missing item_info leave only the empty clue area that
		// handleOnActivityResult already made visible.
		if (data == null) {
			return;
		}

		ItemInfo item_info = data.item_info;

		if (item_info == null) {
			return;
		}


		// itemId is the only goods value sent with the answer; the card below is for display only.
		this.itemId = item_info.item_id;

		clue_lLayout.setVisibility(View.GONE);
		container_seller_find.setVisibility(View.VISIBLE);

		SimpleDraweeView iv_goods = (SimpleDraweeView) container_seller_find.findViewById(R.id.iv_goods);
		TextView tv_price = (TextView) container_seller_find.findViewById(R.id.tv_price);
		TextView tv_ori_price = (TextView) container_seller_find.findViewById(R.id.tv_ori_price);
		TextView tv_brand = (TextView) container_seller_find.findViewById(R.id.tv_brand);
		TextView seego_location = (TextView) container_seller_find.findViewById(R.id.seego_location);

		Util_view.setDraweeImage(iv_goods, item_info.item_imgurl);
		tv_price.setText("¥" + Util_str.optString(item_info.getPrice()));

		// The struck-through original price appears only when it parses higher than the price.
		// E.g. price 80 and ori_price 120 shows a struck "¥120", while equal values leave it
		// blank.
		double d_price = Util_str.parseDouble(item_info.getPrice());
		double d_ori_price = Util_str.parseDouble(item_info.ori_price);
		if (d_ori_price > d_price) {
			String str_ori_price = "¥" + item_info.ori_price;
			tv_ori_price.setText(Util_Spannable.setTextStrikethrough(str_ori_price, 0, str_ori_price.length()));
		} else {
			tv_ori_price.setText("");
		}

		tv_brand.setText(Util_str.optString(item_info.getBrand()));
		// prepare_sku equal to "1" removes the location icon; any other value, including null,
		// shows it.
		if ("1".equals(item_info.prepare_sku)) {
			seego_location.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		} else {
			seego_location.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_find_seego, 0, 0, 0);
		}
		seego_location.setText(item_info.ship_country + "  供货");

		// Tapping the card asks for confirmation, then hides the card, restores the answer buttons
		// and clears itemId, so the answer is sent without the goods.
		container_seller_find.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				final Dialog dlg = Util_view.showConfirmDialog(getActivity(), "温馨提示", "确定要删除链接信息吗?");

				dlg.findViewById(R.id.dialog_click2).setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						container_seller_find.setVisibility(View.GONE);
						answerEntry_rLayout.setVisibility(View.VISIBLE);
						itemId = null;
						dlg.cancel();
					}
				});
			}
		});

	}

	@Override
	public void dismiss() {
		// The keyboard is hidden before the window goes, on every dismiss path: backdrop, cancel
		// and send.
		Util_input.forceHideKeyboard(et_answer);
		super.dismiss();
	}
}
