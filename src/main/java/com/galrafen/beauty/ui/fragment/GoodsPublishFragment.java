/*
 * Abstract base for a form that creates or edits a goods entry: brand, name, price, ship country,
 * category and up to MAXNUM images. When an item_id argument is non-empty, initData fetches the
 * entry, and the response fills itemInfo and the form on the UI thread before going raw to the
 * subclass hook setGoods. itemInfo is the shared state: form fields, the image selector and editor
 * results and isParamsRight all read or write it, and every image list is a copy made from its
 * item_img_list. Images that do not start with "http" count as local picks and are replaced as a
 * group when the selector returns. The last chosen ship country is kept in shared preferences and
 * filled into the form when it opens. Deleting and confirming exit both leave through endHandle.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_skipPage;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.callback.network.BaseCallback;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.image.ImageUploader;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.RefreshItemEvent;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemCategory;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.SortCountry;
import com.galrafen.beauty.ui.activity.CategorySelectActivity;
import com.galrafen.beauty.ui.adapter.ItemPublishImgAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * 添加商品页面
 *
 */
public abstract class GoodsPublishFragment extends BaseFragment{
	/**
	 * Request codes passed to the page-launch helpers and matched in onActivityResult.
	 */
	public final static int REQUESTCODE_category = 1;
	
	public final static int REQUESTCODE_shipaddr = 2;
	
	public final static int REQUEST_imgs = 3;
	
	public final static int REQUEST_editImg = 4;
	
	public static final String EXTRA_ITEM_ID = "item_id";

	/**
	 * Limits the image count: at this size the add tile is hidden, and the selector may pick only
	 * what the remote images leave.
	 */
	public static final int MAXNUM = 10;//最大的商品数量
	protected RecyclerView recyclerView;
	
	protected ItemPublishImgAdapter publishImgAdapter;

	protected String uriIconAdd;
	
	protected EditText et_brand;
	
	protected EditText et_goodsName;
	
	protected EditText et_price;
	
	protected TextView tv_shipaddr;
	
	protected TextView tv_category;
	
	protected Button btn_publish;
	
	private Button btn_remove_item;
	
	/**
	 * Holds the whole fetched response object; initData creates an empty one when none exists, and
	 * it is sent with the delete event.
	 */
	protected Goods goods;
	
	//传入的item_id
	protected String itemId;
	
	protected abstract int getLayoutId();
	
	/**
	 * Receives the raw response data after a fetch, once the form has been filled; empty by
	 * default.
	 */
	protected void setGoods(String rawData){};
	
	//是否修改item界面
	protected boolean isEditMode(){
		// Edit mode means the passed item id parses to a positive number.
		return Util_str.parseInt(itemId) > 0;
	}
	
	//图片上传控制
	protected ImageUploader goodsImgUploader = new ImageUploader();
	
	//检测参数
	protected boolean isParamsRight(){
		try{
			// Copies form text into itemInfo before checking, so itemInfo holds these values even
			// when the check fails. Price is not part of this check.
			itemInfo.item_name = et_goodsName.getText().toString().trim();
			itemInfo.ship_country = tv_shipaddr.getText().toString().trim();
			itemInfo.brand_name = et_brand.getText().toString().trim();
			List<String> goodsImgList = getAllGoodsImgList();
			
			// Class id, brand, name, ship country and at least one image are required; any of them
			// missing shows a toast and returns false.
			if (TextUtils.isEmpty(itemInfo.class_id) || TextUtils.isEmpty(itemInfo.brand_name) ||
					TextUtils.isEmpty(itemInfo.item_name) || TextUtils.isEmpty(itemInfo.ship_country) ||
					Util_array.isEmpty(goodsImgList)){
				Util_toast.toastError(R.string.toast_tips_noComplete_publishGoods);
				return false;
			}
			return true;
		}catch(Exception err){
			// Any exception, for example a null itemInfo, returns false without a toast.
			return false;
		}
		
	}
	
	/**
	 * 设置商品详情的数据
	 */
	protected void setItemInfo(){
		//如果商品信息为null,赋初始值
		if (itemInfo == null){
			itemInfo = new ItemInfo();
		}
		
		tv_category.setText(Util_str.optString(itemInfo.class_path));
		
		// The parent container is the click target for the category row, so enabling or disabling
		// it decides whether the category picker can open.
		View container_category = (View)tv_category.getParent();
		//当ID为空，表示是第一次添加商品
		if (Util_str.parseInt(itemInfo.item_id) <= 0){
			container_category.setEnabled(true);
			tv_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.browser_forword_disable, 0);
		}else{//否则表示是编辑已有商品，品类不可修改
			container_category.setEnabled(false);
			tv_category.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		publishImgAdapter.setDataList(getAllGoodsImgList());
		// The add tile shows while fewer than MAXNUM images exist: 9 images show it, 10 hide it.
		if (!Util_array.isEmpty(itemInfo.item_img_list)){
			publishImgAdapter.setIsShowAddIcon(itemInfo.item_img_list.size() >= MAXNUM ? false : true);
		}else{
			publishImgAdapter.setIsShowAddIcon(true);
		}
		publishImgAdapter.notifyDataSetChanged();
		et_price.setText(Util_str.optString(itemInfo.item_price));
		et_brand.setText(Util_str.optString(itemInfo.brand_name));
		et_goodsName.setText(Util_str.optString(itemInfo.item_name));
		tv_shipaddr.setText(Util_str.optString(itemInfo.ship_country));
	}
	
	@Override
	protected void findViewsById(View parentView, Bundle savedInstanceState) {
		recyclerView = (RecyclerView) parentView.findViewById(R.id.rcyv_item_img);
		btn_publish = (Button) parentView.findViewById(R.id.btn_publish);
		
		et_price = Util_layout.setItemInput(parentView, R.id.container_price, "价格", "￥");
		et_brand = Util_layout.setItemInput(parentView, R.id.container_brand, "品牌", "请输入品牌名");
		et_goodsName = Util_layout.setItemInput(parentView, R.id.container_goodsName, "商品名", "请输入商品名");
		
		tv_shipaddr = Util_layout.setItemChoose(parentView.findViewById(R.id.container_shipAddr), new SpannableString("发货地"), this);
		tv_category = Util_layout.setItemChoose(parentView.findViewById(R.id.container_category), new SpannableString("品类"), this);
		
		btn_remove_item = (Button) parentView.findViewById(R.id.btn_remove_item);
	}
	
	private void getItemDetail(){
		// With no item id nothing is fetched, and a blank ItemInfo is created only when none
		// exists yet.
		if (!TextUtils.isEmpty(itemId)){
			RequestUrl_itemMgr.getItemAndroid(itemId, new BaseCallback<String>((BaseActivity) getActivity()) {
				@Override
				public String parse(Resp resp) {
					final String data = resp.data;
					// goods and itemInfo are set in the callback before the UI post; if parsing
					// gives null goods, itemInfo keeps its earlier value.
					goods = JSON.parseObject(data, Goods.class);
					if (goods != null) {
						itemInfo = goods.item_info;
					}
					
					//回调的代码在主线程执行
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The form is filled only when the fetched info has an item_id, but
							// setGoods receives the data either way.
							if (itemInfo != null && !TextUtils.isEmpty(itemInfo.item_id)) {
								setItemInfo();
							}
							setGoods(data);
						}
					});
					return null;
				}
				@Override
				public void onFailed() {
					// A failed fetch closes the page instead of leaving an empty edit form.
					Util_skipPage.fragmentBack(getActivity());
				}
			});
		}else if (itemInfo == null){
			itemInfo = new ItemInfo();
		}
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		if (goods == null){
			goods = new Goods();
		}
		if (getArguments() != null) {
			itemId = getArguments().getString(EXTRA_ITEM_ID);
			/**
			 * 如果不是null,说明是编辑模式，就要获取item_id,然后从网络获取商品数据
			 */
			getItemDetail();
		}

		uriIconAdd = "res://" +getActivity().getPackageName() +"/" + R.drawable.navicon_takephoto;
		
		publishImgAdapter = new ItemPublishImgAdapter(getActivity());
		publishImgAdapter.setAddIconUri(uriIconAdd);
		publishImgAdapter.setIsShowAddIcon(true);
		publishImgAdapter.setOnItemClickLitener(new OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				// A tap on an existing image opens the browser for editing at that position; a tap
				// past the data list, on the add tile, opens the selector.
				if (publishImgAdapter.getDataList() != null && position < publishImgAdapter.getDataList().size()) {
					//跳转到编辑图片界面
					Controller_skipPage.toImgBrowse(GoodsPublishFragment.this,
							getAllGoodsImgList(), position, REQUEST_editImg);
				} else {
					//网络图片数量
					final int netImgNum = getAllGoodsImgList().size() - getLocalGoodsImgList().size();
					// Remote images take up slots that the selector cannot touch: with 5 images of
					// which 2 are local, netImgNum is 3 and maxNum is 10 - 3 = 7. Math.max keeps
					// it from going below zero.
					final int maxNum = Math.max(0, MAXNUM - netImgNum);
					//跳转到图片选择页面
					Controller_skipPage.toImageSelector(GoodsPublishFragment.this, (ArrayList<String>) getLocalGoodsImgList(), false, maxNum,
							REQUEST_imgs);
				}
			}
		});
	}
	
	/**
	 * 先清除原来的本地图片列表
	 */
	protected void clearLocalGoodsImage() {
		//删除原来的本地图片
		if (itemInfo != null && !Util_array.isEmpty(itemInfo.item_img_list)) {
			//要删除的集合
			List<String> rmList = new ArrayList<String>();
			int size = itemInfo.item_img_list.size();
			for (int i=0;i<size;i++) {
				String url = itemInfo.item_img_list.get(i);
				// Only local entries are collected, so remote images survive when a new selection
				// replaces the local ones.
				if (!url.startsWith("http")) {
					rmList.add(url);
				}
			}
			// removeAll drops every entry equal to one in rmList, duplicates included.
			itemInfo.item_img_list.removeAll(rmList);
		}
	}
	
	/**
	 * 当前商品中的本地图片列表(不以http开头的图片)
	 * @return - List<String>
	 */
	protected List<String> getLocalGoodsImgList() {
		List<String> imgList = new ArrayList<String>();
		List<String> allImageList = getAllGoodsImgList();
		int size = allImageList.size();
		for (int i=0;i<size;i++) {
			String url = allImageList.get(i);
			if (!url.startsWith("http")) {
				imgList.add(url);
			}
		}
		return imgList;
	}
	
	/**
	 * 获取商品所有图片的列表
	 * @return - List<String>
	 */
	protected List<String> getAllGoodsImgList() {
		// Returns a fresh list, so callers can change it without touching itemInfo; it is empty
		// when itemInfo or its image list is null or empty.
		List<String> imgList = new ArrayList<String>();
		if (itemInfo != null && !Util_array.isEmpty(itemInfo.item_img_list)) {
			imgList.addAll(itemInfo.item_img_list);
		}
		return imgList;
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		// Number class input without the decimal flag, so the price field accepts digits only.
		et_price.setInputType(InputType.TYPE_CLASS_NUMBER);
		tvTitleLeft.setOnClickListener(this);
		btn_publish.setOnClickListener(this);
		//初始化图片列表
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(),LinearLayoutManager.HORIZONTAL, false));
		recyclerView.setAdapter(publishImgAdapter);
		
		//设置hint
		tv_category.setHint("未选择");
		// Text is cleared so the hints show until a choice is made.
		tv_category.setText("");
		et_price.setHint("¥");
		tv_shipaddr.setHint("未选择");
		tv_shipaddr.setText("");
		
		//删除商品按钮
		btn_remove_item.setOnClickListener(this);
		//是编辑模式还是发布界面
		if (isEditMode()){
			tvTitle.setText("商品编辑");
			btn_publish.setText("确定");
			//显示删除按钮
			btn_remove_item.setVisibility(View.VISIBLE);
		}else{
			tvTitle.setText("添加商品");
			btn_publish.setText("发布");
			btn_remove_item.setVisibility(View.GONE);
		}
		if (itemInfo == null){
			itemInfo = new ItemInfo();
		}
		// The saved ship country overwrites whatever itemInfo held; setItemInfo, when it runs
		// after a fetch, writes the fetched value back into the field.
		itemInfo.ship_country = readShipCountry();
		tv_shipaddr.setText(Util_str.optString(itemInfo.ship_country));
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titlebar_left:
			showExitConfirm();
			break;
			//发货地
		case R.id.container_shipAddr:
			Controller_skipPage.toSelectShipCountry(GoodsPublishFragment.this, REQUESTCODE_shipaddr,"选择地区");
			break;
		case R.id.btn_remove_item:
			// Only the dialog's second button sends the delete request; on success the page posts
			// a delete RefreshItemEvent carrying goods and then closes, and onAfter cancels the
			// dialog.
			final Dialog dialog = Util_dialog.showCommonDialog(getActivity(), "提示","是否确定删除该商品");
			dialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//删除该商品的网络接口
					RequestUrl_itemMgr.deleteItem(itemId, new LoadingCallback<String>((BaseActivity)getActivity()) {
						@Override
						public String parse(Resp resp) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									//发消息通知我啊
									EventBus.getDefault().post(new RefreshItemEvent(goods, RefreshItemEvent.TYPE_delete));
									endHandle();
								}
							});
							return null;
						}
						@Override
						public void onAfter(int id) {
							super.onAfter(id);
							dialog.cancel();
						}
					});
				}
			});
			break;
		//品类
		case R.id.container_category:
			Intent intent = new Intent(getActivity(), CategorySelectActivity.class);
			startActivityForResult(intent, REQUESTCODE_category);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and results without data are ignored.
		if (resultCode == Activity.RESULT_OK && data != null) {
			switch (requestCode) {
			case REQUESTCODE_category:
				ItemCategory category = data.getParcelableExtra("itemCategory");
				//设置到分类信息中去,先放到class_id中
				itemInfo.class_id = category.class_id;
				String fullPathName = data.getStringExtra("fullCategoryPath");
				itemInfo.class_path = fullPathName;
				tv_category.setText(fullPathName);
				break;
			case REQUESTCODE_shipaddr:
				SortCountry sortCountry = data.getParcelableExtra("key_result");
				tv_shipaddr.setText(sortCountry.getName());
				// The picked country is also saved to preferences so the next form starts with it.
				itemInfo.ship_country = sortCountry.getName();
				//保存发货地
				saveShipCountry();
				break;
			case REQUEST_imgs://代表选择图片完成
				// Local images are dropped and the new selection is appended after the remote
				// ones: [http a, local b] plus selection [b, c] gives [http a, b, c].
				clearLocalGoodsImage();
				itemInfo.item_img_list.addAll(data.getStringArrayListExtra("select_result"));
				//然后生成图片列表
				List<String> allGoodsImgList = getAllGoodsImgList();
				publishImgAdapter.setDataList(allGoodsImgList);
				if (allGoodsImgList!= null && allGoodsImgList.size() >= MAXNUM){
					publishImgAdapter.setIsShowAddIcon(false);
				}else{
					publishImgAdapter.setIsShowAddIcon(true);
				}
				
				publishImgAdapter.notifyDataSetChanged();
				break;
			case REQUEST_editImg:
				// The editor returns the complete remaining list, which replaces the old one; a
				// null result is treated as empty.
				if (itemInfo.item_img_list != null){
					itemInfo.item_img_list.clear();
				}
				ArrayList<String> newList = data.getStringArrayListExtra("list");
				if (newList == null){
					newList = new ArrayList<>();
				}
				//再把剩下的数据放回去
				itemInfo.item_img_list = newList;
				if (newList.size() < MAXNUM){
					publishImgAdapter.setIsShowAddIcon(true);
				}else{
					publishImgAdapter.setIsShowAddIcon(false);
				}
				publishImgAdapter.setDataList(newList);
				publishImgAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * 结束的处理，包括返回页面
	 */
	protected void endHandle(){
		// Clears the price field's focus listener, then pops the page.
		et_price.setOnFocusChangeListener(null);
		Util_skipPage.fragmentBack(getActivity());
	}
	
	/**
	 * 确定是否要退出当前页面？
	 */
	protected void showExitConfirm(){
		String message = isEditMode() ? "是否退出编辑" : "是否退出添加商品";
		final Dialog dialog = Util_dialog.showCommonDialog(getActivity(), "提示", message);
		dialog.findViewById(R.id.dialog_click2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						endHandle();
						// Ends the page first, then dismisses the dialog.
						dialog.dismiss();
					}
				});
	}

	/**
	 * Shared form model; it is null until initData, setViews or setItemInfo creates it or a fetch
	 * assigns it.
	 */
	protected ItemInfo itemInfo;
	
	/**
	 * 保存最后一次选取的发货地
	 */
	protected void saveShipCountry(){
		// A missing ship country is stored as an empty string, so the next read gets that value.
		if (itemInfo != null && itemInfo.ship_country != null){
			Util_sp.putString("SP_last_ship_country", itemInfo.ship_country);
		}else{
			Util_sp.putString("SP_last_ship_country", "");
		}
	}
	
	/**
	 * 读取默认的商品发货地
	 */
	protected String readShipCountry(){
		// Reads the same preference key that saveShipCountry writes.
		return Util_sp.getString("SP_last_ship_country");
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same exit confirmation as the title bar button.
		showExitConfirm();
	}
}
