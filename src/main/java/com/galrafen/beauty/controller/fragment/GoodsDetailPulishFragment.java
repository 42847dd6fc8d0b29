/*
 * Lets a seller fill in or edit one goods item's specs, logistics, original link, size table image
 * and description, then publish or take it on or off sale. setGoods parses the server JSON into
 * goods, the specs grouped under their keys, ship info and SKU details, and updateByData renders
 * all of these into the form. Clicks open the spec, logistics or image selector screens, and
 * onActivityResult stores each result in the fields and renders again. Publishing first checks the
 * input, then uploads local goods images, then the size table, and finally sends an add or edit
 * request and posts a RefreshItemEvent. The last logistics choice is kept in shared preferences
 * and read back as the default in setViews.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.activity.LogisticsSelectActivity;
import com.galrafen.beauty.controller.activity.SpecSelectActivity;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.ShipInfoEntity;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Spec;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.RefreshItemEvent;
import com.galrafen.beauty.request.RequestUrl_itemMgr;
import com.galrafen.beauty.util.ImageUploader;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailPulishFragment extends GoodsPublishFragment {
	
	/**
	 * Request codes for the child screens opened here; onActivityResult also matches
	 * REQUESTCODE_shipaddr, so these values must stay distinct from it.
	 */
	public static final int REQUESTCODE_sizeTable = 5, REQUESTCODE_logistics =6,
							REQUESTCODE_spec = 7;
	
	/**
	 * Local file paths returned by the image selector, of which only the first is used; it is null
	 * until the user picks an image.
	 */
	private ArrayList<String> sizeTable;
	/**
	 * Each Spec pairs one key with its values; it is rebuilt in setGoods or replaced wholesale by
	 * the spec screen's result.
	 */
	private ArrayList<Spec> specs;
	private ShipInfoEntity shipInfo;
	/**
	 * Starts non-null so setGoods can clear and refill it; the spec screen's result replaces the
	 * whole list.
	 */
	private ArrayList<Sku_detail> sku_details = new ArrayList<Sku_detail>();
	private ScrollView sv_info;
	private TextView tv_spec_value, tv_logistics_value;
	private EditText et_ori_url_value;
	private SimpleDraweeView iv_sizeTable;
	private EditText et_desc_value;
	private Button btn_off_item;
	/**
	 * Created empty in initData and replaced in publshItemAndSizeTable by one bound to the chosen
	 * file.
	 */
	ImageUploader sizeTableUploader;
	private View container_size_list;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_item_edit;
	}
	
	@Override
	protected void setGoods(String response) {
		// Parsed twice: once as typed Goods, and once as a raw object to read attr_key,
		// attr_value, ship_info and sku_detail directly.
		JSONObject src = JSON.parseObject(response);
		goods = JSON.parseObject(response, Goods.class);
		itemInfo = goods.item_info;
		
		if (specs == null) {
			specs = new ArrayList<Spec>();
		}
		// Cleared so that a repeated setGoods rebuilds the list instead of appending to it.
		specs.clear();
		List<Spec.SpecKey> keys = JSON.parseArray(src.getString("attr_key"), Spec.SpecKey.class);
		List<Spec.SpecValue> values = JSON.parseArray(src.getString("attr_value"), Spec.SpecValue.class);
		// Groups values under their key by matching attr_key_id. Example: keys A(1) and B(2) with
		// values v1(1), v2(2), v3(1) give A:[v1,v3] and B:[v2]; a value whose id matches no key is
		// dropped.
		for (Spec.SpecKey key : keys) {
			Spec spec = new Spec();
			spec.attr_key = key;
			spec.attr_value = new ArrayList<Spec.SpecValue>();
			for (Spec.SpecValue value : values) {
				if(value.attr_key_id.equals(key.attr_key_id)) {
					spec.attr_value.add(value);
				}
			}
			specs.add(spec);
		}
		
		shipInfo = JSON.parseObject(src.getString("ship_info"), ShipInfoEntity.class);
		
		sku_details.clear();
		sku_details.addAll(JSON.parseArray(src.getString("sku_detail"), Sku_detail.class));
		
		// Only loaded items with an id are rendered here; a new item is rendered from setViews
		// instead.
		if(itemInfo != null && !TextUtils.isEmpty(itemInfo.item_id)) {
			updateByData();
		}
	}
	
	@Override
	protected void findViewsById(View v, Bundle savedInstanceState) {
		super.findViewsById(v, savedInstanceState);
	    
		sv_info = (ScrollView) v.findViewById(R.id.sv_info);
		
		View container_spec = v.findViewById(R.id.container_spec);
		tv_spec_value = Util_layout.setItemChoose(container_spec, new SpannableString("规格"), this);
		
		View container_logistics = v.findViewById(R.id.container_logistics);
		tv_logistics_value = Util_layout.setItemChoose(container_logistics, new SpannableString("物流"), this);
		
		et_ori_url_value = Util_layout.setItemInput(v, R.id.container_ori_url, "商品原链接", "请输入原链接");
		
		container_size_list = v.findViewById(R.id.container_size_list);
		// The size table preview sits inside its row; clicks go to the row, which setViews
		// registers.
		iv_sizeTable = (SimpleDraweeView) container_size_list.findViewById(R.id.img_value);
		
		View container_desc = v.findViewById(R.id.container_desc);
		et_desc_value = (EditText) container_desc.findViewById(R.id.et_value);
		
		btn_off_item = (Button) v.findViewById(R.id.btn_off_item);
		
		btn_publish = (Button) v.findViewById(R.id.btn_publish);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		
		sizeTableUploader = new ImageUploader();
		
		// A new item (no itemId) shows the form at once; an existing one stays hidden until
		// setGoods calls updateByData, which shows it.
		if(TextUtils.isEmpty(itemId)){
			showItemInfo();
		}
		else{
			hideItemInfo();
		}
	}
	
	@Override
	protected void setViews(View v, Bundle savedInstanceState) {
		super.setViews(v, savedInstanceState);
		
		container_size_list.setOnClickListener(this);
		tvTitleLeft.setOnClickListener(this);
		
		// Hides the whole price row, not only its input.
		View container_price = (View) et_price.getParent();
		if(container_price != null)
		   container_price.setVisibility(View.GONE);
		
		tv_spec_value.setHint("待填写");
		tv_spec_value.setText("");
		
		tv_logistics_value.setHint("未选择");
		tv_logistics_value.setText("");
		
		if(isEditMode()){
			btn_off_item.setVisibility(View.VISIBLE);
		}
		else{
			btn_off_item.setVisibility(View.GONE);
		}
		// Must run before updateByData: it overwrites itemInfo's ship method, fee and location
		// with the last saved choice so the display starts from it.
		readLogistics();
		updateByData();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Copies typed text back into itemInfo when a child screen opens, because onActivityResult
		// calls updateByData, which refills these inputs from itemInfo and would otherwise erase
		// unsaved edits.
		saveInput();
	}
	
	private void saveInput() {
		itemInfo.brand_name = et_brand.getText().toString();
		itemInfo.item_name = et_goodsName.getText().toString();
		itemInfo.item_ori_url = et_ori_url_value.getText().toString();
		itemInfo.item_desc = et_desc_value.getText().toString();
	}
	
	/**
	 * True only when ship_country equals one of the two China labels; a null itemInfo gives false.
	 */
	private boolean isShipFromChina(){
		boolean isNeed = false;
		
		if(itemInfo != null
			&& ( "中国".equals(itemInfo.ship_country)
			     || "中国大陆".equals(itemInfo.ship_country) )
			){
			isNeed = true;
		}
		
		return isNeed;
	}
	
	/**
	 * Needs a fee that parses to zero or more (a missing or unparsable fee becomes -1 and fails)
	 * and ship_method 2. Example: fee "0" with method "2" is true, while fee "" is false.
	 */
	private boolean isSelfLogistics(){
		boolean isNeed = false;
		
		if(itemInfo != null &&
				!(Util_str.parseFloat(itemInfo.ship_fee, -1) < 0)){
			int ship_method = Util_str.parseInt(itemInfo.ship_method);
			isNeed = (2 == ship_method);
		}
		
		return isNeed;
	}
	
	/**
	 * Platform logistics means ship_method 3 (not free) or 10 (free).
	 */
	private boolean isSeegoLogistics(){
		boolean isNeed = false;
		
		if(itemInfo != null){
			int ship_method = Util_str.parseInt(itemInfo.ship_method);
				isNeed = (3 == ship_method ||
					      10 == ship_method);
		}
		
		return isNeed;
	}
	
	private void updateByData(){
		showItemInfo();
		setItemInfo();
		
		// Shows a fixed marker text once any spec exists; an empty text lets the hint show.
		tv_spec_value.setText(Util_array.isEmpty(specs)?"" : "已编辑");
		
		tv_shipaddr.setText(itemInfo.ship_country);
		
		View container_logistics = (View) tv_logistics_value.getParent();
		// Domestic items get a fixed free-shipping text with the arrow removed and the row made
		// unclickable; the 12dp span covers the first four characters, and the 10dp span starts at
		// index 5, after the newline at index 4.
		if(isShipFromChina()){
			SpannableString ssLogistics = SpannableString.valueOf("全国包邮\n(Seego平台要求国内商品包邮)");
			ssLogistics = Util_Spannable.setTextSize(ssLogistics, 0, 4, Util_device.dp2px(getActivity(), 12));
			ssLogistics = Util_Spannable.setTextSize(ssLogistics, 5, ssLogistics.length(), Util_device.dp2px(getActivity(), 10));
			tv_logistics_value.setText(ssLogistics);
			tv_logistics_value.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
			container_logistics.setClickable(false);
		}
		else{
			tv_logistics_value.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_forword_disable, 0);
			container_logistics.setClickable(true);
			// A method of zero or less, or one that does not parse, leaves the text empty so the
			// hint shows.
			if(Util_str.parseInt(itemInfo.ship_method) > 0){
				if(isSeegoLogistics()){
					int ship_method = Util_str.parseInt(itemInfo.ship_method);
					// Shows label/country/free flag; method 3 shows "not free" and 10 shows
					// "free". The country comes from shipInfo, not itemInfo.
					tv_logistics_value.setText(String.format("%s/%s/%s", 
							"Seego物流",	//简写
							shipInfo.ship_country,
							ship_method==3?"不包邮" : "包邮"));
				}
				else if(isSelfLogistics()){
					// Shows label/¥fee, leaving the amount blank when the fee is zero. Example:
					// fee "15" shows ".../¥15", while fee "0" shows ".../¥".
					float ship_fee = Util_str.parseFloat(itemInfo.ship_fee);
					tv_logistics_value.setText(String.format("%s/¥%s", 
							"商家自选物流",	//简写
							ship_fee > 0 ? itemInfo.ship_fee : ""));//包邮不显示价格	
				}
				else{
					tv_logistics_value.setText("");
				}
			}
			else{
				tv_logistics_value.setText("");
			}
		}
		
		et_ori_url_value.setText(itemInfo.item_ori_url);
		
		// A picked local size table image is shown first; otherwise an invalid or empty size
		// table URL shows the add icon instead.
		String localImage_sizeTable = Util_array.isEmpty(sizeTable) ? null : sizeTable.get(0);
		if(!TextUtils.isEmpty(localImage_sizeTable)) {
			iv_sizeTable.setImageURI(Uri.parse("file://" + localImage_sizeTable));
		}
		else if(URLUtil.isValidUrl(itemInfo.size_table_imgurl)) {
			iv_sizeTable.setImageURI(Uri.parse(itemInfo.size_table_imgurl));
		}
		else {
			iv_sizeTable.setImageURI(Uri.parse(uriIconAdd));
		}
		et_desc_value.setText(itemInfo.item_desc);
		
		// The on/off sale button appears only in edit mode when prepare_sku is not "1"; its text
		// depends on whether item_insale is "1".
		if(isEditMode()
				&& !"1".equals(itemInfo.prepare_sku)){
			btn_off_item.setText("1".equals(itemInfo.item_insale)? "下架该商品"
									: "上架该商品");
			btn_off_item.setVisibility(View.VISIBLE);
			btn_off_item.setOnClickListener(this);
		}
		else {
			btn_off_item.setVisibility(View.GONE);
		}
	}
	
	private void showItemInfo() {
		sv_info.setVisibility(View.VISIBLE);
		sv_info.setEnabled(true);
	}
	
	private void hideItemInfo() {
		sv_info.setVisibility(View.INVISIBLE);
		sv_info.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.container_spec://设置规格参数
			// Specs depend on the category, so without class_id the user gets an error toast and
			// no screen opens.
			if(TextUtils.isEmpty(itemInfo.class_id)){
				Util_toast.toastError("选择品类后才能编辑规格");
				break;
			}
			
			Intent intent = new Intent(getActivity(), SpecSelectActivity.class);
			intent.putExtra("classId", itemInfo.class_id);
			// Passes the current specs and SKUs so the editor starts from them; it returns them
			// under the same keys.
			intent.putParcelableArrayListExtra("spec", specs);
			intent.putParcelableArrayListExtra("skuList", sku_details);
			startActivityForResult(intent, REQUESTCODE_spec);
			break;

		case R.id.container_logistics://选择物流
			Intent intentLogis = new Intent(getActivity(), LogisticsSelectActivity.class);
			intentLogis.putExtra("shipMethod", itemInfo.ship_method);
			intentLogis.putExtra("shipInfo", shipInfo);
			intentLogis.putExtra("shipFee", itemInfo.ship_fee);
			startActivityForResult(intentLogis, REQUESTCODE_logistics);
			break;
			
		case R.id.container_size_list://修改尺码表
			// Passes the current selection; the result comes back under REQUESTCODE_sizeTable.
			Util_skipPage.toImageSelector(this, sizeTable, false, 1, REQUESTCODE_sizeTable);
			break;

		case R.id.btn_off_item:
			// An item on sale ("1") is taken offline, and any other value puts it on sale; each
			// success posts the matching event type and then calls endHandle.
			if("1".equals(itemInfo.item_insale)){
				RequestUrl_itemMgr.offItem(
						itemId, 
						new MyRequestCallBack<String>((BaseActivity) (getActivity()), true, true) {
							@Override
							public void parseData(String response) throws Exception {
								EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_offline));
								endHandle();
							}
						});
			}
			else{
				RequestUrl_itemMgr.putOnSaleItem(
						itemId, 
						new MyRequestCallBack<String>((BaseActivity) (getActivity()), true, true) {
							@Override
							public void parseData(String response) throws Exception {
								EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_online));
								endHandle();
							}
						});
			}
			break;
			
		case R.id.btn_publish:
			// isParamsRight also writes the trimmed name, country and brand into itemInfo.
			if(isParamsRight()){
				// Disabled so repeated taps cannot start a second publish; onFinished of the add
				// or edit request enables it again.
				btn_publish.setEnabled(false);
				itemInfo.item_ori_url = et_ori_url_value.getText().toString();
				itemInfo.item_desc = et_desc_value.getText().toString();
				
				//先上传图片
				showLoadingDialog(true);
				List<String> localGoodsImgs = getLocalGoodsImgList();
				int count = localGoodsImgs.size();
				// Uploads run in sequence: goods images, then the size table, then the item
				// request.
				if(count > 0){
					goodsImgUploader.setUploadFiles(localGoodsImgs);
					goodsImgUploader.setCallback(new ImageUploader.UploadCallback() {
						
						@Override
						public void success(String fileId, String filePath) {
							// Replaces each uploaded local path with its server file id; ids are
							// appended, so uploaded images move to the end of the list.
							itemInfo.item_img_list.remove(filePath);
							itemInfo.item_img_list.add(fileId);
						}
						
						@Override
						public void onAllFinished() {
							clearLocalGoodsImage();
							publshItemAndSizeTable();
						}
					});
					
					goodsImgUploader.upload();
				}
				else{
					publshItemAndSizeTable();
				}
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Without a local size table the existing size_table_imgurl is kept and the item is published
	 * at once. Otherwise publishItem runs once the upload finishes, and an empty file id leaves
	 * the old URL in place.
	 */
	private void publshItemAndSizeTable(){
		//上传尺码表
		String localImage_sizeTable = Util_array.isEmpty(sizeTable) ? null : sizeTable.get(0);
		if(TextUtils.isEmpty(localImage_sizeTable)){
			publishItem();
		}
		else {
			sizeTableUploader = new ImageUploader(localImage_sizeTable, new ImageUploader.UploadCallback() {
				
				@Override
				public void success(String fileId, String filePath) {
					if(!TextUtils.isEmpty(fileId))
						itemInfo.size_table_imgurl = fileId;
				}
				
				@Override
				public void onAllFinished() {
					publishItem();
				}
			});
			sizeTableUploader.upload();
		}
	}
	
	private void publishItem(){
		List<Spec.SpecKey> attr_key = new ArrayList<Spec.SpecKey>();
		
		for (Spec spec : specs) {
			// Sets every key's attr_key_id to "-1" in place in specs before sending the keys.
			spec.attr_key.attr_key_id = "-1";
			attr_key.add(spec.attr_key);
		}
		
		// Domestic items are always sent with ship_method "1" (free shipping), whatever was
		// chosen.
		if(isShipFromChina()){
			itemInfo.ship_method = String.valueOf(1);//包邮
		}
		
		// Only the edit request sends shipInfo; the add request sends keys, item info and SKUs.
		if(isEditMode()){
			RequestUrl_itemMgr.editItem(
					attr_key,
					itemInfo, 
					sku_details,
					shipInfo,
					new MyRequestCallBack<String>((BaseActivity) (getActivity()), true, true) {
						
						@Override
						public void parseData(String response) throws Exception {
							Util_log.e(response);
							goods = JSON.parseObject(response, Goods.class);
							EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_edit));
							endHandle();
						}
						
						@Override
						public void onFinished() {
							// Runs after the request finishes, closing the loading dialog and
							// enabling the publish button again.
							dismissLoadingDialog();
							btn_publish.setEnabled(true);
						}
						
					});
		}
		else{
			RequestUrl_itemMgr.addItem(
					attr_key,
					itemInfo, 
					sku_details,
					new MyRequestCallBack<String>((BaseActivity) (getActivity()), true, true) {
						
						@Override
						public void parseData(String response) throws Exception {
							goods = JSON.parseObject(response, Goods.class);
							EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_add));
							endHandle();
						}
						
						@Override
						public void onFinished() {
							dismissLoadingDialog();
							btn_publish.setEnabled(true);
						}
						
					});
		}
	}

	@Override
	protected boolean isParamsRight() {
		itemInfo.item_name = et_goodsName.getText().toString().trim();
		itemInfo.ship_country = tv_shipaddr.getText().toString().trim();
		itemInfo.brand_name = et_brand.getText().toString().trim();
		//图片要求至少有一张
		List<String> goodsImgList = getAllGoodsImgList();
		
		// Needs a category, name, ship country, brand, at least one spec, valid logistics and at
		// least one goods image.
		boolean canSubmit = !TextUtils.isEmpty(itemInfo.class_id)
			    && !TextUtils.isEmpty(itemInfo.item_name)
			    && !TextUtils.isEmpty(itemInfo.ship_country)
			    && !TextUtils.isEmpty(itemInfo.brand_name)
			    && !Util_array.isEmpty(specs)
			    && isLogisticsRight()
			    && (!Util_array.isEmpty(goodsImgList)
			    	|| !Util_array.isEmpty(goodsImgList))
			    ;
		
		if(!canSubmit){
			Util_toast.toastError(R.string.toast_tips_noComplete_publishGoods);
		}
		
		return canSubmit;
	}
	
	/**
	 * Domestic items always pass. Platform logistics needs item_location above 0; any other choice
	 * must meet isSelfLogistics. Example: method "3" with location "0" fails.
	 */
	private boolean isLogisticsRight(){
		boolean right = true;
		
		if(!isShipFromChina()){//非国内
			if(isSeegoLogistics()){
				right = Util_str.parseInt(itemInfo.item_location) > 0;
			}
			else{
				right = isSelfLogistics();
			}
		}
		
		return right;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Canceled results, and results without data, are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			// The ship address is stored elsewhere, so this only renders again.
			case REQUESTCODE_shipaddr:
				updateByData();
				break;
				
			case REQUESTCODE_sizeTable:
				sizeTable = data.getStringArrayListExtra("select_result");
				if(sizeTable != null && sizeTable.size() > 0) {
					// Previews the picked file at the view's current size; updateByData also shows
					// it from sizeTable later.
					Picasso.with(getActivity())
						.load("file://"+sizeTable.get(0))
						.resize(iv_sizeTable.getWidth(), iv_sizeTable.getHeight())
						.into(iv_sizeTable);
				}
				break;
				
			case REQUESTCODE_logistics:
				shipInfo = data.getParcelableExtra("shipInfo");
				// Copies the location from the returned shipInfo so isLogisticsRight can check it.
				itemInfo.item_location = String.valueOf(shipInfo.item_location);
				itemInfo.ship_method = data.getStringExtra("shipMethod");
				itemInfo.ship_fee = data.getStringExtra("shipFee");
				updateByData();
				saveLogistics();//保存物流，最近一次的设置即为默认值
				break;
				
			case REQUESTCODE_spec:
				sku_details = data.getParcelableArrayListExtra("skuList");
				specs = data.getParcelableArrayListExtra("spec");
				updateByData();
				break;
				
			default:
				break;
			}
		}
	}
	
	/**
	 * Stores method, fee and ship info as JSON in preferences. A null itemInfo stores empty
	 * strings, and a failed serialization stores "".
	 */
	protected void saveLogistics(){
		String ship_method = "";
		String ship_fee = "";
		if(itemInfo != null){
			ship_method = itemInfo.ship_method;
			ship_fee = itemInfo.ship_fee;
		}
		Util_sp.putString("SP_last_ship_method", ship_method);
		Util_sp.putString("SP_last_ship_fee", ship_fee);
		
		String ship_info = "";
		try {
			ship_info = JSONObject.toJSONString(shipInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Util_sp.putString("SP_last_ship_info", ship_info);
	}
	
	/**
	 * Makes sure itemInfo exists, then replaces its ship method and fee with the saved ones. Any
	 * exception from parsing the ship info, or from reading a null result, is caught and leaves
	 * item_location unchanged.
	 */
	protected void readLogistics(){
		if(itemInfo == null){
			itemInfo = new ItemInfo();
		}
		itemInfo.ship_method = Util_sp.getString("SP_last_ship_method");
		itemInfo.ship_fee = Util_sp.getString("SP_last_ship_fee");
		
		String ship_info = Util_sp.getString("SP_last_ship_info");
		try {
			shipInfo = JSON.parseObject(ship_info, ShipInfoEntity.class);
			itemInfo.item_location = ""+shipInfo.item_location;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
