/*
 * Builds the discovery feed by flattening one JSON object into a mixed item list for a
 * pull-to-refresh list. parseResponse turns the hot-search block, the fashion-live block and each
 * brand into separate items, in that order, and remembers the all-brands URL. After the base class
 * handles the parsed data, onDataParsed appends that URL as a final row once nothing more is left
 * to load. The search icon opens the search screen.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.DiscoveryAdapter;
import com.galrafen.beauty.model.bean.Discovery;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_skipPage;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryFragment  extends PullRefreshRecyclerViewFragment<Object>{

	DiscoveryAdapter adapter;
	private String allBrandUrl;
	
	@Override
	protected void setViews(View parentView, Bundle savedInstanceState) {
		super.setViews(parentView, savedInstanceState);
		parentView.findViewById(R.id.searchImg).setOnClickListener(this);
		Drawable mDrawable = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
		getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(),LinearLayoutManager.VERTICAL,mDrawable));
		setUniformBgColor(0xfff2f2f2);
		getRecyclerView().setVerticalScrollBarEnabled(false);
	}

	@Override
	protected String getRequestUrl() {
		return RequestUrl_index.URL_getDiscovery;
	}

	@Override
	protected List parseResponse(String json) {
		List datas = new ArrayList();
		// A null parse result yields an empty list. Example: hot_search present, fashion_live null
		// and two brands gives three items: hot_search, brand 1, brand 2.
		Discovery discovery = JSON.parseObject(json,Discovery.class);
		if(discovery!=null){
			if(discovery.hot_search!=null){
				datas.add(discovery.hot_search);
			}
			if(discovery.fashion_live!=null){
				datas.add(discovery.fashion_live);
			}
			if(!Util_array.isEmpty(discovery.brand_list)){
				datas.addAll(discovery.brand_list);
			}
			if(!TextUtils.isEmpty(discovery.all_brand_url)){
				// Uses the adapter field directly, so onCreateAdapter must already have run when a
				// response is parsed. Once set, allBrandUrl is not cleared when a later response
				// lacks it.
				allBrandUrl = discovery.all_brand_url;
				adapter.setAllBrandUrl(allBrandUrl);
			}
		}
		return datas;
	}
	
	@Override
	protected void onDataParsed(List datas) {
		super.onDataParsed(datas);
		// The URL string itself becomes the last row, added only when the load-more container
		// reports no further pages, so it follows the final brand. The insert notice targets that
		// new last position.
		if(!getLoadMoreContainer().isHasMore() && !TextUtils.isEmpty(allBrandUrl)){
			adapter.add(allBrandUrl);
			adapter.notifyItemInserted(adapter.getItemCount()-1);
		}
		
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_discovery;
	}

	@Override
	public BaseRecyclerAdapter onCreateAdapter() {
		// A new adapter is created on every call and replaces the field, so parseResponse and
		// onDataParsed use the most recently created one.
		adapter = new DiscoveryAdapter(getActivity());
		return adapter;
	}

	@Override
	public RecyclerView.LayoutManager onCreateLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()){
			case R.id.searchImg:
				Util_skipPage.toSearchActivity(getActivity());
				break;
		}
	}
}
