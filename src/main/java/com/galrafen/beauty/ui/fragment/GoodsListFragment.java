/*
 * Shows a two-column grid of goods that the filter base class loads page by page, either as a
 * keyword search or as a listing by class and brand id. initData reads the arguments bundle. The
 * data loader picks the URL and parameters by whether keyword is empty, and the callback takes
 * both the page title and the item list from the response. When the zfrom argument parses to a
 * positive number, each item view attached to the window is reported with its item id. Tapping an
 * item opens its buy URL, and tapping the title bar scrolls back to the top.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_item;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.GoodsAdapter;
import com.galrafen.beauty.util.Util_myApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * 商品列表页面
 *
 */
public class GoodsListFragment extends BaseFilterFragment<ItemInfo>{
	//跳转的时候，在bundle中传入的key常量
	public static final String EXTRA_CLASS_ID = "class_id";
	public static final String EXTRA_BRAND_ID = "brand_id";
	public static final String EXTRA_KEYWORD = "keyword";
	public static final String EXTRA_FROM = "zfrom";
	/**
	 * Assigned in onCreateAdapter and read by the span lookup, the attach listener and the click
	 * listener; it is null before that.
	 */
	private GoodsAdapter adapter;
	
	private String class_id;
	private String brand_id;
	private String keyword;
	/**
	 * Parsed again on every child attach; only a positive value turns on the per-item scroll
	 * reporting.
	 */
	private String zfrom;
	@Override
	protected int getLayoutId(){
		return R.layout.fragment_goods_list;
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			class_id = args.getString(EXTRA_CLASS_ID);
			brand_id = args.getString(EXTRA_BRAND_ID);
			keyword = args.getString(EXTRA_KEYWORD);//如果有关键字，则是搜索
			zfrom = args.getString(EXTRA_FROM);
		}
	}

	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);
		
		setUniformBgColor(getResources().getColor(R.color.gray10));
		
		//显示加载更多
		setShowFooter(true);
		
		// Only a search gets this local title; a response that carries info.title replaces it in
		// parse.
		if (!TextUtils.isEmpty(keyword)){
			tvTitle.setText(String.format("\"%s\"的商品", keyword));
		}
		
		getRecyclerView().addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
			
			@Override
			public void onChildViewDetachedFromWindow(View view) {
				
			}
			
			@Override
			public void onChildViewAttachedToWindow(View view) {
				try{
					// Any failure below, such as a missing item or a bad position, is caught and
					// only printed, so scrolling carries on unaffected.
					int from = Util_str.parseInt(zfrom);
					if (from > 0){
						//当前的位置，用于发送dlog
						int pos = layoutManager.getPosition(view) - getHeaderFooterRecyclerView().getHeaderViewsCount();
						ItemInfo itemInfo = adapter.getDataList().get(pos);
						if (itemInfo != null){
							Log.d("haha", String.format("滑动上报,pos=%d, item_id=%s, from=%d", pos, itemInfo.item_id, from));
							SeeDLog.getInstance().goodsScrollFlow(Util_str.parseInt(itemInfo.item_id), from);
						}
					}
				}catch(Exception err){
					err.printStackTrace();
				}
			}
		});
		
		if (titlebar != null){
			titlebar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					scrollToTop();
				}
			});
		}
	}

	
	@Override
	protected FilterDataLoader onCreateDataLoader() {
		return new FilterDataLoader() {
			@Override
			protected String getUri(int page) {
				// A search goes to the search URL and a plain listing to the goods list URL, so a
				// single fragment serves both.
				return TextUtils.isEmpty(keyword) ? RequestUrl_item.URL_getGoodsList : RequestUrl_search.URL_searchByType;//url有区别
			}
			
			@Override
			protected Map<String, String> getRequestParams(int page) {
				// Starts from the base loader's parameters for this page and then adds either the
				// search pair or the class and brand ids, which stay null when they were not in
				// the bundle.
				Map<String, String> param = super.getRequestParams(page);
				if (!TextUtils.isEmpty(keyword)){
					param.put("type", String.valueOf(1));//item
					param.put("key", keyword);
				}else{
					param.put("class_id", class_id);//分类id
					param.put("brand_id", brand_id);//品牌id
				}
				return param;
			}
		};
	}

	@Override
	protected FilterReqCallback<ItemInfo> getReqCallback() {
		return new FilterReqCallback<ItemInfo>(){
			@Override
			public List<ItemInfo> parse(Resp resp) {
				// The base parse runs first and its result is dropped; this method builds its own
				// list.
				super.parse(resp);
				List<ItemInfo> listHistory = new ArrayList<>();
				JSONObject jsonObject = JSONObject.parseObject(resp.data);
				//解析标题
				try{
					JSONObject objInfoJsonObject = jsonObject.getJSONObject("info");
					final String title = objInfoJsonObject.getString("title");
					// The title view must be changed on the UI thread, so the parsed text is
					// posted there.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							tvTitle.setText(Util_str.optString(title));
						}
					});
				}catch(Exception err){
					err.printStackTrace();
				}
				
				try{
					JSONObject objItem = jsonObject.getJSONObject("item");
					JSONArray array = objItem.getJSONArray("list");
					listHistory.addAll(JSONArray.parseArray(array.toString(), ItemInfo.class));
				}catch(Exception err){
					err.printStackTrace();
				}
				return listHistory;
			}
		};
	}

	/**
	 * Fixed ids that the base class uses for its log reports on the rank type, filter group, sort
	 * tab, filter tab and filter confirm actions.
	 */
	@Override
	protected int getRankTypeDlogId() {
		return 2;
	}
	
	@Override
	protected int getFilterGroupDlogId() {
		return 7;
	}
	
	@Override
	protected int getSortTabDlogId() {
		return 1;
	}
	
	@Override
	protected int getFilterTabDlogId() {
		return 6;
	}
	
	@Override
	protected int getFilterConfirmDlogId() {
		return 9;
	}

	@Override
	protected UIDloger initDloger() {
		return new UIDloger(){

			@Override
			public int getDlogPageId() {
				return 41;
			}

			@Override
			public int getDlogContentId() {
				return 0;
			}};
	}

	@Override
	public BaseRecyclerAdapter onCreateAdapter() {
		adapter = new GoodsAdapter(getActivity());
		adapter.setOnItemClickLitener(new OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				try{
					// A bad position or an item whose URL lookup fails is caught and printed, so
					// the tap does nothing.
					ItemInfo item = adapter.getItem(position);
					//跳转到原商品页面
					Util_myApp.skipByUrl(getActivity(), item.getbuyUrl(), true);
				}catch(Exception err){
					err.printStackTrace();
				}
			}
		});
		return adapter;
	}
	
	/**
	 * Set by onCreateLayoutManager and used by the attach listener to turn a child view into a
	 * position.
	 */
	private RecyclerView.LayoutManager layoutManager;

	@Override
	public RecyclerView.LayoutManager onCreateLayoutManager() {
		GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
		glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				//数据项占一列，其余（如加载更多）占满整行
				if (adapter != null && position >= 0 && position < adapter.getItemCount()){
					return 1;
				}else{
					//否则返回2
					return 2;
				}
			}
		});
		return layoutManager = glm;
	}
}
