/*
 * Shows paged search results for one keyword, limited to one result type, on top of
 * PullRvFragment's pull-to-refresh list. initData reads keyword, type and typeName from the
 * arguments. type then picks the report page id, the request parameters, the JSON section parsed
 * from each response, the adapter, and whether the list is one column or a two-column grid. type
 * must be read before the adapter, layout manager or loader use it, or it stays 0. Every page is
 * POSTed to URL_searchByType, and the cancel button posts a SearchMoreEvent of
 * TYPE_ACTIVITY_FINISH, then finishes the activity.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.controller.adapter.CircleListSmallAdapter;
import com.galrafen.beauty.event.SearchMoreEvent;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.CollectionListAdapter;
import com.galrafen.beauty.ui.adapter.ThemeListAdapter;
import com.galrafen.beauty.ui.adapter.TopicListSmallAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 搜索功能基类
 *
 */
public class BaseSearchMoreFragment extends PullRvFragment {

	/**
	 * Argument keys read by initData; the caller sets them to choose the keyword, the type code
	 * and the label shown in the title.
	 */
	public static final String EXTRA_TYPE = "type";

	public static final String EXTRA_KEYWORD = "keyword";

	public static final String EXTRA_TYPE_NAME = "typeName";

	private String keyword;

	/**
	 * 搜索的类型 2:整理箱名称 3:话题 4:圈子 5:心里话
	 */
	private int type;

	private TextView titlebar_right;
	private TextView titlebar_middle;
	private TextView titlebar_left;

	private String typeName;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                // Only types 2, 3 and 5 have a report page id; type 4 and any other code report 0.
                int pageId = 0;
                switch (type) {
                    case 2:
                        pageId = 13;
                        break;
                    case 3:
                        pageId = 12;
                        break;
                    case 5:
                        pageId = 14;
                        break;
                }
                return pageId;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        titlebar_left = (TextView) parentView.findViewById(R.id.titlebar_left);
        titlebar_middle = (TextView) parentView.findViewById(R.id.titlebar_middle);
        titlebar_right = (TextView) parentView.findViewById(R.id.titlebar_right);
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setShowFooter(true);

        Bundle bundle = getArguments();

        // Without arguments, keyword and typeName stay null and type stays 0, for which no adapter
        // is built and the parser adds nothing.
        if (bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
            type = bundle.getInt(EXTRA_TYPE);

            typeName = bundle.getString(EXTRA_TYPE_NAME);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);

        // The left button goes back one fragment, while the right one, handled in onClick, closes
        // the whole activity.
        titlebar_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Util_skipPage.fragmentBack(getActivity());
            }
        });

        titlebar_right.setVisibility(View.VISIBLE);
        titlebar_right.setOnClickListener(this);
        titlebar_right.setText("取消");
        titlebar_right.setTextColor(Color.BLACK);

        // Example: keyword lip and typeName topics give the title "lip"的topics.
        titlebar_middle.setText(String.format("\"%s\"的%s", keyword, typeName));

        setUniformBgColor(Color.WHITE);

        // Only the type 5 grid gets the white 10dp divider decoration.
        switch (type) {
            case 5:// 心里话
                getRecyclerView().addItemDecoration(
                        new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                                R.drawable.divider_linear_white_10dp));
                break;
            default:
                break;
        }

        setShowEmpty(true);

        RecyclerView recyclerView = getRecyclerView();
        // With clipping off, rows draw into the list's padding while scrolling instead of being
        // cut at the padding edge.
        recyclerView.setClipToPadding(false);
    }

    /**
     * getUri ignores page; paging travels in the base parameters from super.getRequestParams.
     */
    @Override
    protected PullRvFragment.PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_search.URL_searchByType;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String> map = super.getRequestParams(page);
                // type is sent as its decimal string, such as "5", next to the base page
                // parameters, and key carries the keyword unchanged.
                map.put("type", "" + type);

                map.put("key", keyword);
                return map;
            }
        };
    }

	@Override
    protected PullRvReqCallback getReqCallback() {
		return new PullRvReqCallback() {
			@Override
			public Object parse(Resp resp) {
				// Each type reads its own section of resp.data, collection, topic, circle or
				// theme, and takes that section's list array.
				JSONObject jsonObject = JSONObject.parseObject(resp.data);
                List datas = new ArrayList();
                switch (type) {
                    case 2:// 整理箱
                        // Collections are converted one at a time, so a malformed element is
                        // printed and skipped: ten elements with one bad one yield nine.
                        JSONArray jsonArray =
                                jsonObject.getJSONObject("collection").getJSONArray("list");
                        int len = jsonArray.size();
                        for (int i = 0; i < len; i++) {
                            try {
                                JSONObject collectionObj = jsonArray.getJSONObject(i);
                                datas.add(JSON.parseObject(collectionObj.toString(), Collection.class));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 3:// 话题
                        // The other types convert the whole list at once, so a single element that
                        // fails to convert throws out of parse.
                        datas.addAll(JSON.parseArray(
                                jsonObject.getJSONObject("topic").getJSONArray("list").toString(),
                                TopicInfo.class));
                        break;
                    case 4:// 圈子
                        datas.addAll(JSON.parseArray(
                                jsonObject.getJSONObject("circle").getJSONArray("list").toString(),
                                Circle.class));
                        break;
                    case 5:// 心里话
                        datas.addAll(JSON.parseArray(
                                jsonObject.getJSONObject("theme").getJSONArray("list").toString(),
                                WishTheme.class));
                        break;
                }
                // The element class of this raw list depends on type and has to match the adapter
                // chosen in onCreateAdapter for the same type.
                return datas;
			}
		};
	}
	@Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
			}

	@Override
    public BaseRecyclerAdapter onCreateAdapter() {
        BaseRecyclerAdapter mAdapter = null;
		// Only types 2 to 5 get an adapter; any other type yields null.
		switch (type) {
            case 2:// 整理箱
                mAdapter = new CollectionListAdapter(getActivity());
				break;
            case 3:// 话题
                mAdapter = new TopicListSmallAdapter(getActivity());
				break;
            case 4:// 圈子
                mAdapter = new CircleListSmallAdapter(getActivity());
                break;
            case 5:// 心里话
                mAdapter = new ThemeListAdapter(getActivity());
                break;
		}
        return mAdapter;
	}

	@Override
	public void onClick(View v) {
        // The base handler runs first for every click; only the right button is handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar_right:// 取消
                EventBus.getDefault().post(new SearchMoreEvent(SearchMoreEvent.TYPE_ACTIVITY_FINISH));
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        RecyclerView.LayoutManager layoutManager = null;
        switch (type) {
            case 5:// 心里话
                // Type 5 results sit two per row: each result takes one of two columns, and the
                // position isFooter reports takes both, so the footer fills the row.
                GridLayoutManager gridManager = new GridLayoutManager(getActivity(), 2);
                layoutManager = gridManager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        RecyclerViewWithHeader rv = getHeaderFooterRecyclerView();
                        return rv.isFooter(position) ? 2 : 1;
                    }
                });
                break;
            default:
                // All other types, including an unknown code, use a single vertical column.
                layoutManager = new LinearLayoutManager(getActivity());
                break;
        }
        return layoutManager;
    }
}
