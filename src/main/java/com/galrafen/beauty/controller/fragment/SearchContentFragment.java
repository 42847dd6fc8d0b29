/*
 * Loads the combined search results for one keyword into a pull-refresh RecyclerView. The request
 * goes to URL_searchByType with the keyword, match type 0 and page "0". parseResponse turns the
 * reply into up to four group rows, which MultiType_searchAdapter renders. The keyword comes from
 * the arguments in initData or from setKeyword, and loading is blocked while it is empty. Each
 * group row carries a type number, a title, the keyword, a total count and its list of items.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.MultiType_searchAdapter;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.MultiType_search;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.request.RequestUrl_search;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 *综合搜索内容列表
 *
 */
public class SearchContentFragment extends PullRefreshRecyclerViewFragment<MultiType_search> implements Searchable{
	protected RecyclerView recyclerview;
	public final static String EXTRA_KEYWORD = "keyword";
	private static final String TAG = "SearchContentFragment";
	private String keyword;

	@Override
	protected boolean handleCanLoad(){
		// An empty or null keyword blocks loading, in addition to the base class conditions.
		return super.handleCanLoad() && !TextUtils.isEmpty(keyword);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_recyclerview_pulldown_up_no_title;
	}

	@Override
	protected String getRequestUrl() {
		return RequestUrl_search.URL_searchByType;
	}

	@Override
	protected RequestParams setRequestParams() {
		RequestParams params = super.setRequestParams();
		// The type comes from getMatchType, which returns 0 here; the page sent is always "0".
		params.addBodyParameter("type", String.valueOf(getMatchType()));
		params.addBodyParameter("key", keyword);
		params.addBodyParameter("p", "0");
		return params;
	}

	private int getCount(JSONObject obj){
		// count arrives as a string field and is converted with Util_str.parseInt.
		return Util_str.parseInt(obj.getString("count"));
	}

	@Override
	protected List<MultiType_search> parseResponse(String jsonStr) {
		List<MultiType_search> list = new ArrayList<>();
		// Groups are added in a fixed order: topics (type 2), collections (1), circles (3) and
		// themes (4). Each section is parsed in its own try block, so a missing, null or malformed
		// section is logged and skipped without dropping the others.
		final JSONObject retObj = JSONObject.parseObject(jsonStr);

		try{
			JSONObject topic = retObj.getJSONObject("topic");
			List<TopicInfo> infos = JSON.parseArray(topic.getJSONArray("list").toJSONString(),TopicInfo.class);

			// A section whose list is empty produces no row. For example, a topic count of "12"
			// with a non-empty list yields a row titled 专题 with the subtitle 共12个.
			if (!Util_array.isEmpty(infos)) {
				int count = getCount(topic);
				MultiType_search item = new MultiType_search(2, 
						"专题", keyword, count,"共"+count+"个");
				item.topic = infos;
				// see_type mirrors the type number passed to the constructor; the collection,
				// circle and theme rows do the same below.
				item.see_type = 2;
				list.add(item);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			JSONObject collection= retObj.getJSONObject("collection");
			List<Collection_info> collection_infos = JSON.parseArray(collection.getJSONArray("list").toJSONString(),Collection_info.class);
			
			if (!Util_array.isEmpty(collection_infos)) {
				int count = getCount(collection);

				MultiType_search item = new MultiType_search(1, "合集", 
						keyword, count,"共"+count+"个");
				item.collection = collection_infos;
				item.see_type = 1;
				
				list.add(item);
				
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			JSONObject circle = retObj.getJSONObject("circle");
			final List<Circle> items = JSON.parseArray(circle.getJSONArray("list").toJSONString(),Circle.class);
			
			if (!Util_array.isEmpty(items)) {
				int count = getCount(circle);

				MultiType_search item = new MultiType_search(3, 
						"圈子", keyword, count,"共"+count+"个");
				item.circle = items;
				item.see_type = 3;
				list.add(item);
			}

		}catch (Exception e){
			e.printStackTrace();
		}

		try{
			JSONObject theme= retObj.getJSONObject("theme");
			final List<WishTheme> items = JSON.parseArray(theme.getJSONArray("list").toJSONString(),WishTheme.class);

			
			if (!Util_array.isEmpty(items)) {
				int count = getCount(theme);

				MultiType_search item = new MultiType_search(4, "心愿", 
						keyword, count,"共"+count+"个");
				item.theme = items;
				item.see_type = 4;
				
				list.add(item);
			}

		}catch (Exception e){
			e.printStackTrace();
		}
		
		// The logged size is the number of group rows, from 0 to 4, not the number of matched
		// items.
		Log.d(TAG, String.format("search result size=%d", list.size()));

		return list;
	}
	@Override
	protected void findViewsById(View view, Bundle savedInstanceState) {
		super.findViewsById(view, savedInstanceState);
		recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
	}
	@Override
	protected void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		setPullSwitch(true, false);
		isShowFirstLoading = false;
		Bundle args = getArguments();
		if (args != null) {
			keyword = args.getString(EXTRA_KEYWORD);
		}
	}

	@Override
	protected void setViews(View view, Bundle savedInstanceState) {
		super.setViews(view, savedInstanceState);
		// Gives the list 8 dp of top padding; the decoration below adds 8 dp gray2 dividers
		// between the vertical rows.
		recyclerview.setPadding(0, dp2Px(8), 0, 0);
		recyclerview.setNestedScrollingEnabled(true);
		recyclerview.setHasFixedSize(false);
		recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(),
				LinearLayoutManager.VERTICAL, // 竖直列表
				Util_device.dp2px(getActivity(), 8),
				MyApplication.mInstance.getResources().getColor(R.color.gray2)));
		setUniformBgColor(getResources().getColor(R.color.gray10));
	}
	
	@Override
	public BaseRecyclerAdapter onCreateAdapter() {
		return new MultiType_searchAdapter(getActivity());
	}

	@Override
	public RecyclerView.LayoutManager onCreateLayoutManager() {
		return new LinearLayoutManager(getActivity());
	}

	@Override
	public void onClick(View arg0) {
	}

	@Override
	public String getKeyword() {
		return keyword;
	}

	@Override
	public void setKeyword(String keyword) {
		// Only stores the keyword; SearchAllKeywordFragment.refresh calls this before reloading.
		this.keyword = keyword;
	}

	@Override
	public int getMatchType() {
		// Sent as the type parameter in setRequestParams.
		return 0;
	}
}
