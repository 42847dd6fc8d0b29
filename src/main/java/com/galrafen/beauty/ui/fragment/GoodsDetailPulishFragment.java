/*
 * Edits the detailed attributes of a goods item (sell point, specs and SKUs, logistics, tax flag,
 * producing area, packaging, original link, description, size table image) and then adds or edits
 * it on the server. setGoods groups the loaded goods' attr_value entries under their attr_key and
 * fills the views from the inherited itemInfo. Each selector row opens a screen whose result comes
 * back through onActivityResult and is written into itemInfo, shipInfo, specs or sku_details.
 * Publishing validates in isParamsRight, uploads local goods images, then the size table image,
 * then calls addItem or editItem and posts a RefreshItemEvent. The last chosen logistics are saved
 * to shared preferences and read back as defaults when the views are set up.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kyleduo.switchbutton.SwitchButton;
import com.obdero.dialog.NiftyDialog;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.ImageUploader;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.RefreshItemEvent;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ImageUploadResp;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.ShipInfoEntity;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.model.bean.Spec;
import com.galrafen.beauty.ui.activity.LogisticsSelectActivity;
import com.galrafen.beauty.ui.activity.SpecSelectActivity;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文件描述：商品基本信息编辑
 */
public class GoodsDetailPulishFragment extends GoodsPublishFragment {

	/**
	 * Capped at 40 characters in setViews; its trimmed text is copied into itemInfo.sell_point by
	 * isParamsRight.
	 */
	private EditText et_goods_sellPoint;
	/**
	 * Created only when the packaging dialog is first built, so it is null until then.
	 */
	private EditText et_pack;
	/**
	 * Shows an empty value (so the hint appears) or "已编辑" once SKU or spec lists are non-empty.
	 */
	private TextView tv_spec_value;
	private View container_size_list;
	private EditText et_ori_url_value;
	private EditText et_desc_value;
	/**
	 * Shows the remote size table, the add-icon placeholder, or the locally picked file after
	 * selection.
	 */
	private SimpleDraweeView iv_sizeTable;

	/** size table imgs */
	private ArrayList<String> sizeTable;
	/** 商品上架下架 */
	private Button btn_off_item;
	/**
	 * Starts as an empty uploader from initData and is replaced by a new one bound to the chosen
	 * file at publish time.
	 */
	ImageUploader sizeTableUploader;
	/** package dialog */
	private NiftyDialog dialog_goodsPack;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_goods_detail;
	}

	/**
	 * Besides filling the views, this rebuilds specs, shipInfo and sku_details from the loaded
	 * goods, so they hold server data even when no item id is present.
	 */
	@Override
	protected void setGoods(String tipJson) {
		// Reveals the scroll view that initData hid while an existing item was still loading.
		showItemInfo();

		// attr_key & attr_value
		if (specs == null) {
			specs = new ArrayList<>();
		} else {
			specs.clear();
		}
		List<Spec.SpecKey> keys = goods.attr_key;
		List<Spec.SpecValue> values = goods.attr_value;
		// Groups values under keys by attr_key_id: keys K1,K2 with values (K1,a),(K2,b),(K1,c)
		// give K1→[a,c] and K2→[b]; values matching no key are dropped.
		for (Spec.SpecKey key : keys) {
			Spec spec = new Spec();
			spec.attr_key = key;
			spec.attr_value = new ArrayList<>();
			for (Spec.SpecValue value : values) {
				if (value.attr_key_id.equals(key.attr_key_id)) {
					spec.attr_value.add(value);
				}
			}
			specs.add(spec);
		}

		shipInfo = goods.ship_info;

		// sku
		sku_details.clear();
		sku_details.addAll(goods.sku_detail);

		// Without an item id the view defaults stay, though specs, ship info and SKUs above are
		// already loaded.
		if (itemInfo == null || TextUtils.isEmpty(itemInfo.item_id))
			return;

		tv_spec_value.setText(Util_array.isEmpty(sku_details) ? "" : "已编辑");

		tv_goodsPack.setText(itemInfo.pack_type_str);

		tv_shipaddr.setText(itemInfo.ship_country);
		// The tax flag is stored as the string "1" or "0"; the listener set in setViews writes it
		// back whenever the switch changes.
		switchButton_taxFlag.setChecked("1".equals(itemInfo.ship_tax_flag));

		et_goods_sellPoint.setText(Util_str.optString(itemInfo.sell_point));

		tv_producingArea.setText(itemInfo.product_country);

		et_ori_url_value.setText(itemInfo.item_ori_url);
		et_desc_value.setText(itemInfo.item_desc);

		// URLUtil.isValidUrl rejects null and empty strings, so an item with no size table shows
		// the add placeholder.
		if (URLUtil.isValidUrl(itemInfo.size_table_imgurl)) {
			iv_sizeTable.setImageURI(Uri.parse(itemInfo.size_table_imgurl));
		} else {
			iv_sizeTable.setImageURI(Uri.parse(uriIconAdd));
		}

		// The sale toggle appears only in edit mode and when prepare_sku is not "1"; its label
		// follows item_insale.
		if (isEditMode() && !"1".equals(itemInfo.prepare_sku)) {
			btn_off_item.setText("1".equals(itemInfo.item_insale) ? "下架该商品" : "上架该商品");
			btn_off_item.setVisibility(View.VISIBLE);
			btn_off_item.setOnClickListener(this);
		} else {
			btn_off_item.setVisibility(View.GONE);
		}

		// The send and receive time arrays hold a start at index 0 and an end at index 1, so both
		// need at least two entries.
		et_predict_sendTime[0].setText(itemInfo.ship_send_time[0]);
		et_predict_sendTime[1].setText(itemInfo.ship_send_time[1]);
		et_predict_arriveTime[0].setText(itemInfo.ship_recv_time[0]);
		et_predict_arriveTime[1].setText(itemInfo.ship_recv_time[1]);
		setLogistics();
	}

	/**
	 * Draws the logistics row in one of two modes: shipping from China shows fixed two-line text
	 * with no arrow and a non-clickable row; otherwise the row is clickable and its text depends
	 * on ship_method and ship_fee.
	 */
	private void setLogistics() {
		View container_logistics = (View) tv_logistics_value.getParent();
		if (isShipFromChina()) {
			SpannableString ssLogistics = SpannableString.valueOf("全国包邮\n(Seego平台要求国内商品包邮)");
			// Character 4 is the newline, so 0–4 sizes the first line at 12dp and 5–end sizes the
			// second at 10dp.
			ssLogistics = Util_Spannable.setTextSize(ssLogistics, 0, 4, Util_device.dp2px(getActivity(), 12));
			ssLogistics = Util_Spannable.setTextSize(ssLogistics, 5, ssLogistics.length(),
					Util_device.dp2px(getActivity(), 10));
			tv_logistics_value.setText(ssLogistics);
			tv_logistics_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			container_logistics.setClickable(false);
		} else {
			tv_logistics_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_forword_disable, 0);
			container_logistics.setClickable(true);
			// A ship_method that does not parse to a positive number leaves the text empty so the
			// "未选择" hint shows.
			if (Util_str.parseInt(itemInfo.ship_method) > 0) {
				if (isSeegoLogistics()) {
					int shipMethod = Util_str.parseInt(itemInfo.ship_method);
					// ship_method 3 ends the text with "不包邮"; ship_method 10 ends it with "包邮";
					// the middle part is the selected ship country.
					tv_logistics_value.setText(String.format("%s/%s/%s", "Seego物流", shipInfo.ship_country,
							shipMethod == 3 ? "不包邮" : "包邮"));
				} else if (isSelfLogistics()) {
					float shipFee = Util_str.parseFloat(itemInfo.ship_fee);
					// The fee is shown only when above zero: ship_fee "15" gives "…/¥15", while
					// "0" gives "…/¥".
					tv_logistics_value.setText(String.format("%s/¥%s", "商家自选物流", shipFee > 0 ? itemInfo.ship_fee : ""));
				} else {
					tv_logistics_value.setText("");
				}
			} else {
				tv_logistics_value.setText("");
			}
		}
	}

	/**
	 * Each choose row registers this fragment as its click listener, so taps arrive in onClick
	 * keyed by the container id.
	 */
	@Override
	protected void findViewsById(View layout, Bundle savedInstanceState) {
		super.findViewsById(layout, savedInstanceState);
		et_goods_sellPoint = Util_layout.setItemInput(layout, R.id.container_goods_sellPoint, "商品卖点", "请输入商品卖点，20字以内");
		sv_info = (ScrollView) layout.findViewById(R.id.sv_info);
		et_predict_sendTime = Util_layout.setItemSection(layout.findViewById(R.id.container_predict_sendTime), "预计发货时长");
		et_predict_arriveTime = Util_layout.setItemSection(layout.findViewById(R.id.container_predict_arriveTime),
				"预计到货时长");
		// 是否包税
		switchButton_taxFlag = Util_layout.setItemToggle(layout.findViewById(R.id.container_toggletax), "是否包税");
		// 规格
		tv_spec_value = Util_layout.setItemChoose(layout.findViewById(R.id.container_spec), new SpannableString("规格"),
				this);
		tv_logistics_value = Util_layout.setItemChoose(layout.findViewById(R.id.container_logistics), new SpannableString(
				"物流"), this);
		tv_producingArea = Util_layout.setItemChoose(layout.findViewById(R.id.container_producingArea),
				new SpannableString("产地"), this);
		tv_goodsPack = Util_layout.setItemChoose(layout.findViewById(R.id.container_goodsPack),
				new SpannableString("商品包装"), this);
		// 原链接
		et_ori_url_value = Util_layout
				.setItemInput(layout, R.id.container_ori_url, "商品原链接", "请输入原链接");
		// 尺码表
		container_size_list = layout.findViewById(R.id.container_size_list);
		// The image sits inside the size-table container; setViews makes the container, not the
		// image, clickable.
		iv_sizeTable = (SimpleDraweeView) container_size_list.findViewById(R.id.img_value);
		// 商品描述
		et_desc_value = (EditText) layout.findViewById(R.id.container_desc).findViewById(R.id.et_value);
		// 上下架
		btn_off_item = (Button) layout.findViewById(R.id.btn_off_item);
	}

	/**
	 * Indices 0, 1 and 2 match itemInfo.pack_type; index 2 is the custom option whose real text
	 * comes from the dialog's input field.
	 */
	private String[] selections;

	/**
	 * When an itemId is present the info area starts hidden and setGoods shows it after loading; a
	 * new item shows it at once.
	 */
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		selections = new String[] { "精装（带原包装）", "简装（不带原包装）", "其他" };
		sizeTableUploader = new ImageUploader();

		if (TextUtils.isEmpty(itemId)) {
			showItemInfo();
		} else {
			hideItemInfo();
		}
	}

	/** show package dialog */
	private void showGoodsPackDialog() {
		// The dialog is built once and cached; later calls only reset the custom field when
		// pack_type is not 2, so a typed custom description survives reopening. Any exception is
		// printed and the dialog is not shown.
		try {
			if (dialog_goodsPack == null) {
				dialog_goodsPack = Util_dialog.showCommonDialog(getActivity(), R.layout.dialog_refund_reason, false,
						false, NiftyDialog.Effectstype.Fall);
				// Keeps the keyboard closed on opening and resizes the dialog when it appears.
				dialog_goodsPack.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				TextView tv_title = (TextView) dialog_goodsPack.findViewById(R.id.dialog_title);
				// Array order must match selections and pack_type: two fixed options, then the
				// custom row.
				final TextView[] tv_select = { (TextView) dialog_goodsPack.findViewById(R.id.tv_select1),
						(TextView) dialog_goodsPack.findViewById(R.id.tv_select2),
						(TextView) dialog_goodsPack.findViewById(R.id.tv) };
				et_pack = (EditText) dialog_goodsPack.findViewById(R.id.et_reason);
				et_pack.setHint("自定义包装描述");
				tv_title.setVisibility(View.GONE);

				// One listener serves every clickable view in the dialog. Choosing option 0 or 1
				// sets both pack_type and pack_type_str and updates the row at once; choosing
				// custom sets only pack_type, and the string is read on confirm.
				View.OnClickListener btnClick = new View.OnClickListener() {
					public void onClick(View v) {
						switch (v.getId()) {
						case R.id.dialog_click1:
							dialog_goodsPack.dismiss();
							break;
						case R.id.tv_select1:
							et_pack.setCursorVisible(false);
							itemInfo.pack_type = 0;
							itemInfo.pack_type_str = selections[itemInfo.pack_type];
							tv_goodsPack.setText(itemInfo.pack_type_str);
							for (int i = 0; i < tv_select.length; i++) {
								tv_select[i]
										.setCompoundDrawablesWithIntrinsicBounds(i == itemInfo.pack_type ? R.drawable.icon_cbox_sel
												: R.drawable.icon_cbox_n, 0, 0, 0);
							}
							break;
						case R.id.tv_select2:
							et_pack.setCursorVisible(false);
							itemInfo.pack_type = 1;
							itemInfo.pack_type_str = selections[itemInfo.pack_type];
							tv_goodsPack.setText(itemInfo.pack_type_str);
							for (int i = 0; i < tv_select.length; i++) {
								tv_select[i]
										.setCompoundDrawablesWithIntrinsicBounds(i == itemInfo.pack_type ? R.drawable.icon_cbox_sel
												: R.drawable.icon_cbox_n, 0, 0, 0);
							}
							break;
						case R.id.tv:
						case R.id.et_reason:
							// pack_type_str keeps its earlier value here until confirmGoodsPack
							// reads the typed text.
							itemInfo.pack_type = 2;
							et_pack.setCursorVisible(true);
							for (int i = 0; i < tv_select.length; i++) {
								tv_select[i]
										.setCompoundDrawablesWithIntrinsicBounds(i == itemInfo.pack_type ? R.drawable.icon_cbox_sel
												: R.drawable.icon_cbox_n, 0, 0, 0);
							}
							break;
						case R.id.dialog_click2:// 提交
							confirmGoodsPack(et_pack);
							break;
						}
					}
				};

				// Initial check marks reflect the current pack_type, e.g. pack_type 1 checks the
				// second row.
				for (int i = 0; i < tv_select.length; i++) {
					tv_select[i].setText(selections[i]);
					tv_select[i].setOnClickListener(btnClick);
					tv_select[i]
							.setCompoundDrawablesWithIntrinsicBounds(i == itemInfo.pack_type ? R.drawable.icon_cbox_sel
									: R.drawable.icon_cbox_n, 0, 0, 0);
				}
				// Custom packaging text is limited to 40 characters.
				Util_view.setInputFilter(et_pack, 40);
				et_pack.setOnClickListener(btnClick);
				// The keyboard's Done action confirms the same way as the confirm button.
				et_pack.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							confirmGoodsPack(et_pack);
							return true;
						}
						return false;
					}
				});
				// The first non-empty input switches the choice to custom. hasSet then stays true
				// for the cached dialog's lifetime, so typing again after picking option 0 or 1
				// does not reselect custom.
				et_pack.addTextChangedListener(new TextWatcher() {
					boolean hasSet;

					public void afterTextChanged(Editable arg0) {
						String input = et_pack.getText().toString().trim();
						if (!hasSet && !TextUtils.isEmpty(input)) {
							hasSet = true;
							itemInfo.pack_type = 2;
							et_pack.setCursorVisible(true);
							for (int i = 0; i < tv_select.length; i++) {
								tv_select[i]
										.setCompoundDrawablesWithIntrinsicBounds(i == itemInfo.pack_type ? R.drawable.icon_cbox_sel
												: R.drawable.icon_cbox_n, 0, 0, 0);
							}
						}
					}

					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
				});
				dialog_goodsPack.findViewById(R.id.dialog_click1).setOnClickListener(btnClick);
				dialog_goodsPack.findViewById(R.id.dialog_click2).setOnClickListener(btnClick);
			} else {
				// On reopening with a fixed option selected, clear the stale custom text.
				if (itemInfo.pack_type != 2) {
					et_pack.setText("");
					et_pack.setHint("自定义包装描述");
					et_pack.setCursorVisible(false);
				}
			}
			dialog_goodsPack.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * In custom mode, empty trimmed text shows a toast and keeps the dialog open. Otherwise the
	 * dialog closes only if pack_type_str is non-empty; options 0 and 1 already set it when
	 * tapped.
	 */
	private void confirmGoodsPack(EditText et) {
		if (itemInfo.pack_type == 2) {
			itemInfo.pack_type_str = et.getText().toString().trim();
			if (TextUtils.isEmpty(itemInfo.pack_type_str)) {
				Util_toast.toastCommon("你还没有输入哦");
				return;
			}
			tv_goodsPack.setText(itemInfo.pack_type_str);
		}
		if (TextUtils.isEmpty(itemInfo.pack_type_str)) {
			Util_toast.toastCommon("你还没有选择哦");
		} else {
			dialog_goodsPack.dismiss();
		}
	}

	/**
	 * Wires the tax switch and sell-point limit, hides the price row, sets the row hints, shows
	 * the sale button only in edit mode, and then preloads the last saved logistics.
	 */
	@Override
	protected void setViews(View layout, Bundle savedInstanceState) {
		super.setViews(layout, savedInstanceState);
		switchButton_taxFlag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				itemInfo.ship_tax_flag = isChecked ? "1" : "0";
			}
		});
		Util_view.setInputFilter(et_goods_sellPoint, 40);

		container_size_list.setOnClickListener(this);

		///////////////// 该界面不允许修改价格内容 ///////////////////
		View parent = (View) et_price.getParent();
		if (parent != null) {
			parent.setVisibility(View.GONE);
		}
		// 规格
		tv_spec_value.setHint("待填写");
		tv_spec_value.setText("");
		tv_logistics_value.setHint("未选择");
		tv_logistics_value.setText("");
		// setGoods may later hide this button again depending on prepare_sku.
		if (isEditMode()) {
			btn_off_item.setVisibility(View.VISIBLE);
		} else {
			btn_off_item.setVisibility(View.GONE);
		}
		// Runs after the hints are set; it may create itemInfo and overwrites its ship_method,
		// ship_fee and item_location with saved values.
		readLogistics();
	}

	/**
	 * Matches only these two exact country strings; any other ship_country counts as shipping from
	 * abroad.
	 */
	private boolean isShipFromChina() {
		return itemInfo != null && ("中国".equals(itemInfo.ship_country) || "中国大陆".equals(itemInfo.ship_country));
	}

	/**
	 * Requires ship_method 2 and a ship_fee that parses to zero or more; the -1 default makes an
	 * empty or unparsable fee fail, e.g. ship_fee "" gives -1 and returns false.
	 */
	private boolean isSelfLogistics() {
		boolean isSelf = false;
		if (itemInfo != null && Util_str.parseFloat(itemInfo.ship_fee, -1) >= 0) {
			int shipMethod = Util_str.parseInt(itemInfo.ship_method);
			if (2 == shipMethod) {
				isSelf = true;
			}
		}
		return isSelf;
	}

	/**
	 * ship_method 3 or 10; setLogistics and isLogisticsRight treat this as one logistics kind.
	 */
	private boolean isSeegoLogistics() {
		boolean isSeego = false;
		if (itemInfo != null) {
			int shipMethod = Util_str.parseInt(itemInfo.ship_method);
			if (3 == shipMethod || 10 == shipMethod) {
				isSeego = true;
			}
		}
		return isSeego;
	}

	private void showItemInfo() {
		sv_info.setVisibility(View.VISIBLE);
		sv_info.setEnabled(true);
	}

	private void hideItemInfo() {
		// INVISIBLE keeps the layout space while hiding the content, and disabling blocks
		// scrolling.
		sv_info.setVisibility(View.INVISIBLE);
		sv_info.setEnabled(false);

	}

	@Override
	public void onClick(View v) {
		// The superclass handles its own shared views first; this switch adds the ids defined in
		// this screen.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.container_spec:
			// The spec screen needs a category, so a missing class_id stops here with a toast.
			if (TextUtils.isEmpty(itemInfo.class_id)) {
				Util_toast.toastError("选择品类后才能编辑规格");
			} else {
				intent = new Intent(getActivity(), SpecSelectActivity.class);
				intent.putExtra("classId", itemInfo.class_id);
				intent.putParcelableArrayListExtra("spec", specs);
				// The cast holds because sku_details is always an ArrayList: it is created as one
				// and only replaced by getParcelableArrayListExtra.
				intent.putParcelableArrayListExtra("skuList", (ArrayList<Sku_detail>) sku_details);
				startActivityForResult(intent, REQUESTCODE_spec);
			}
			break;
		case R.id.container_logistics:
			// Passes the current logistics so the selector opens with them preselected; the result
			// returns under REQUESTCODE_logistics.
			intent = new Intent(getActivity(), LogisticsSelectActivity.class);
			intent.putExtra("shipMethod", itemInfo.ship_method);
			intent.putExtra("shipInfo", shipInfo);
			intent.putExtra("shipFee", itemInfo.ship_fee);
			startActivityForResult(intent, REQUESTCODE_logistics);
			break;
		case R.id.container_goodsPack:
			showGoodsPackDialog();
			break;
		case R.id.container_producingArea:
			Controller_skipPage.toSelectShipCountry(this, REQUESTCODE_producingArea, "选择地区");
			break;
		case R.id.container_size_list:
			// Allows one image and passes the previous selection.
			Controller_skipPage.toImageSelector(this, sizeTable, false, 1, REQUESTCODE_sizeTable);
			break;
		case R.id.btn_off_item:
			// Toggles the sale state: an item with item_insale "1" is taken off sale, any other
			// value puts it on sale. The event and endHandle are posted to the UI thread from
			// parse.
			if ("1".equals(itemInfo.item_insale)) {
				RequestUrl_itemMgr.offItem(itemId, new LoadingCallback<String>(
						(com.galrafen.beauty.baseclass.BaseActivity) getActivity()) {

					@Override
					public String parse(Resp resp) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								EventBus.getDefault().post(
										new RefreshItemEvent(goods, RefreshItemEvent.TYPE_offline));
								endHandle();
							}
						});
						return null;
					}
				});
			} else {
				RequestUrl_itemMgr.putOnSaleItem(itemId, new LoadingCallback<String>(
						(com.galrafen.beauty.baseclass.BaseActivity) getActivity()) {

					@Override
					public String parse(Resp resp) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								EventBus.getDefault()
										.post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_online));
								endHandle();
							}
						});
						return null;
					}
				});
			}
			break;
		case R.id.btn_publish:
			if (isParamsRight()) {
				// Time fields are copied only after validation passes; on failure isParamsRight
				// saves them itself.
				itemInfo.ship_send_time = new String[] { et_predict_sendTime[0].getText().toString(),
						et_predict_sendTime[1].getText().toString() };
				itemInfo.ship_recv_time = new String[] { et_predict_arriveTime[0].getText().toString(),
						et_predict_arriveTime[1].getText().toString() };

				// Stops repeated taps while publishing; the onAfter callbacks of addItem and
				// editItem turn it back on.
				btn_publish.setEnabled(false);
				itemInfo.item_ori_url = et_ori_url_value.getText().toString();
				itemInfo.item_desc = et_desc_value.getText().toString();

				showLoadingDialog(true);
				// upload local goods images first, then publish
				List<String> localGoodsImgList = getLocalGoodsImgList();
				int totalCount = localGoodsImgList.size();
				if (totalCount > 0) {
					goodsImgUploader.setUploadFiles(localGoodsImgList);
					goodsImgUploader.setCallback(new ImageUploader.UploadCallback() {

						@Override
						public void success(ImageUploadResp resp, String path) {
							// Remove then add moves each uploaded image to the end: [remote1,
							// local2, remote3] becomes [remote1, remote3, url2].
							itemInfo.item_img_list.remove(path);
							itemInfo.item_img_list.add(resp.full_imgurl);
						}

						@Override
						public void onAllFinished() {
							clearLocalGoodsImage();
							publshItemAndSizeTable();
						}
					});
					goodsImgUploader.upload();
				} else {
					// publish sizetable img->item info
					publshItemAndSizeTable();
				}
			}
			break;
		}
	}

	/**
	 * Requires a sell point, at least one SKU, valid logistics, a ship_method unless shipping from
	 * China, all four time fields and a packaging string. On failure the times are still saved to
	 * itemInfo and a toast is shown. The superclass check runs only when these pass, because &&
	 * short-circuits.
	 */
	@Override
	protected boolean isParamsRight() {
		itemInfo.sell_point = et_goods_sellPoint.getText().toString().trim();
		String predict_sendTime_start = et_predict_sendTime[0].getText().toString().trim();
		String predict_sendTime_end = et_predict_sendTime[1].getText().toString().trim();
		String predict_arriveTime_start = et_predict_arriveTime[0].getText().toString().trim();
		String predict_arriveTime_end = et_predict_arriveTime[1].getText().toString().trim();
		boolean isParamsRight = true;
		if (TextUtils.isEmpty(itemInfo.sell_point) || Util_array.isEmpty(sku_details) || !isLogisticsRight()
				|| (!isShipFromChina() && TextUtils.isEmpty(itemInfo.ship_method))
				|| TextUtils.isEmpty(predict_sendTime_start) || TextUtils.isEmpty(predict_sendTime_end)
				|| TextUtils.isEmpty(predict_arriveTime_start) || TextUtils.isEmpty(predict_arriveTime_end)
				|| TextUtils.isEmpty(itemInfo.pack_type_str)) {
			isParamsRight = false;
			// save info
			itemInfo.ship_send_time = new String[] { predict_sendTime_start, predict_sendTime_end };
			itemInfo.ship_recv_time = new String[] { predict_arriveTime_start, predict_arriveTime_end };

			Util_toast.toastError(R.string.toast_tips_noComplete_publishGoods);
		}
		return isParamsRight && super.isParamsRight();
	}

	/**
	 * 上传商品尺码表，然后发布商品
	 */
	private void publshItemAndSizeTable() {
		String sizeTabUri;
		if (Util_array.isEmpty(sizeTable)) {
			sizeTabUri = null;
		} else {
			sizeTabUri = sizeTable.get(0);
		}
		if (TextUtils.isEmpty(sizeTabUri)) {
			publishItem();
		} else {
			sizeTableUploader = new ImageUploader(sizeTabUri, new ImageUploader.UploadCallback() {

				@Override
				public void success(ImageUploadResp resp, String resultFile) {
					if (!TextUtils.isEmpty(resp.full_imgurl)) {
						itemInfo.size_table_imgurl = resp.full_imgurl;
					}
				}

				@Override
				public void onAllFinished() {
					publishItem();
				}
			});
			sizeTableUploader.upload();
		}
	}

	/**
	 * Sends specs, item info and SKUs through addItem or editItem based on isEditMode. Both
	 * callbacks parse resp.data into goods, post a RefreshItemEvent of the matching type, and in
	 * onAfter dismiss the loading dialog and re-enable publishing.
	 */
	private void publishItem() {
		List<Spec.SpecKey> attr_key = new ArrayList<>();
		for (Spec spec : specs) {
			// Sets each key's attr_key_id to "-1" on the objects held in specs before adding them
			// to the request list.
			spec.attr_key.attr_key_id = "-1";
			attr_key.add(spec.attr_key);
		}
		if (isShipFromChina()) {
			// Shipping from China always sends ship_method "1", whatever was chosen before.
			itemInfo.ship_method = String.valueOf(1);
		}
		if (isEditMode()) {
			// Only edit mode copies item_location from shipInfo here; add mode uses the value
			// already set by readLogistics or the logistics result.
			itemInfo.item_location = shipInfo.item_location;
			RequestUrl_itemMgr.editItem(attr_key, itemInfo, sku_details, new LoadingCallback<String>(
					(com.galrafen.beauty.baseclass.BaseActivity) getActivity()) {

				@Override
				public String parse(Resp resp) {
					String data = resp.data;
					Util_log.e(data);
					goods = JSON.parseObject(data, Goods.class);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_edit));
							endHandle();
						}
					});
					return null;
				}

				@Override
				public void onAfter(int id) {
					super.onAfter(id);
					dismissLoadingDialog();
					btn_publish.setEnabled(true);
				}
			});
		} else {
			RequestUrl_itemMgr.addItem(attr_key, itemInfo, sku_details, new LoadingCallback<String>(
					(com.galrafen.beauty.baseclass.BaseActivity) getActivity()) {

				@Override
				public String parse(Resp resp) {
					goods = JSON.parseObject(resp.data, Goods.class);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_add));
							endHandle();
						}
					});
					return null;
				}

				@Override
				public void onAfter(int id) {
					super.onAfter(id);
					dismissLoadingDialog();
					btn_publish.setEnabled(true);
				}
			});
		}
	}

	/**
	 * Always true when shipping from China. For ship_method 3 or 10 it needs item_location above
	 * 0; otherwise it needs a valid own-logistics choice, e.g. ship_method 2 with fee "0".
	 */
	private boolean isLogisticsRight() {
		boolean isRight = true;
		if (!isShipFromChina()) {
			if (isSeegoLogistics()) {
				isRight = itemInfo.item_location > 0;
			} else {
				isRight = isSelfLogistics();
			}
		}
		return isRight;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled results and results without data are ignored for every request code.
		if (resultCode != Activity.RESULT_OK || intent == null)
			return;

		switch (requestCode) {
		case REQUESTCODE_logistics:
			// Replaces shipInfo and the item's ship fields, redraws the row, and saves them as
			// defaults for the next item.
			shipInfo = intent.getParcelableExtra("shipInfo");
			itemInfo.item_location = shipInfo.item_location;
			itemInfo.ship_method = intent.getStringExtra("shipMethod");
			itemInfo.ship_fee = intent.getStringExtra("shipFee");
			setLogistics();
			saveLogistics();
			break;
		case REQUESTCODE_sizeTable:
			// Keeps the local path list; the file is uploaded only at publish time, and the
			// preview is loaded sized to the image view's current dimensions.
			sizeTable = intent.getStringArrayListExtra("select_result");
			if (sizeTable != null && sizeTable.size() > 0) {
				Picasso.with(getActivity()).load("file://" + sizeTable.get(0))
						.resize(iv_sizeTable.getWidth(), iv_sizeTable.getHeight()).into(iv_sizeTable);
			}
			break;
		case REQUESTCODE_spec:
			// Both lists are replaced by the selector's copies; the label depends on specs.
			sku_details = intent.getParcelableArrayListExtra("skuList");
			specs = intent.getParcelableArrayListExtra("spec");
			tv_spec_value.setText(Util_array.isEmpty(specs) ? "" : "已编辑");
			break;
		case REQUESTCODE_producingArea:
			SortCountry sortCountry = intent.getParcelableExtra("key_result");
			// Only the country name is kept in itemInfo.
			itemInfo.product_country = sortCountry.getName();
			tv_producingArea.setText(itemInfo.product_country);
			break;
		}
	}

	/**
	 * Saves ship method, fee and ship info as JSON under three preference keys; a serialization
	 * error is printed and only that key is skipped.
	 */
	protected void saveLogistics() {
		Util_sp.putString("SP_last_ship_method", itemInfo.ship_method);
		Util_sp.putString("SP_last_ship_fee", itemInfo.ship_fee);
		try {
			Util_sp.putString("SP_last_ship_info", JSONObject.toJSONString(shipInfo));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates itemInfo if needed and always overwrites its ship method and fee with the saved
	 * values. If the saved ship info is missing or cannot be parsed, the exception is caught and
	 * item_location keeps its current value.
	 */
	protected void readLogistics() {
		if (itemInfo == null) {
			itemInfo = new ItemInfo();
		}
		itemInfo.ship_method = Util_sp.getString("SP_last_ship_method");
		itemInfo.ship_fee = Util_sp.getString("SP_last_ship_fee");
		String shipInfoJson = Util_sp.getString("SP_last_ship_info");
		try {
			shipInfo = JSON.parseObject(shipInfoJson, ShipInfoEntity.class);
			itemInfo.item_location = shipInfo.item_location;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 尺码表 */
	public static final int REQUESTCODE_sizeTable = 5;
	/** 物流选择 */
	public static final int REQUESTCODE_logistics = 6;
	/** 规格编辑 */
	public static final int REQUESTCODE_spec = 7;
	/** 产地选择 */
	public static final int REQUESTCODE_producingArea = 8;
	/** 物流信息 */
	private ShipInfoEntity shipInfo;
	/**
	 * Built by setGoods from the goods' attributes or replaced by the spec selector's result.
	 */
	private ArrayList<Spec> specs;
	/**
	 * Must stay an ArrayList because onClick casts it for the spec selector intent.
	 */
	private List<Sku_detail> sku_details = new ArrayList<>();

	/**
	 * Two inputs each, [0] for the range start and [1] for its end, created by
	 * Util_layout.setItemSection.
	 */
	private EditText[] et_predict_sendTime;
	private EditText[] et_predict_arriveTime;

	private TextView tv_logistics_value;
	private TextView tv_producingArea;
	private TextView tv_goodsPack;
	private SwitchButton switchButton_taxFlag;

	/**
	 * Hidden or shown as a whole while an existing item loads; see initData and setGoods.
	 */
	private ScrollView sv_info;
}
