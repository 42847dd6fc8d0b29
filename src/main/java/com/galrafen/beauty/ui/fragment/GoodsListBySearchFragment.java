/*
 * Shows goods search results for the current keyword in a two-column grid, loaded page by page
 * through a POST to the search-by-type URL with type 1. The response callback builds a mixed list.
 * On the first page that list can start with a row of up to two collections and, when goods exist,
 * a filter-bar marker, followed by the goods themselves. The callback also posts a SearchEvent
 * carrying the total count, the tags and the brand. The span lookup, the item decoration and the
 * click handler all branch on these row kinds, so goods take one column and the other rows span
 * the full width. Filter and rank taps from the filter-bar row open the parent's filter and sort
 * UI.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.customeview.recyclerView.SpaceItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.SearchEvent;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Collection_info;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.MultiType_search;
import com.galrafen.beauty.model.bean.SearchBrand;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.GoodsSearchAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_myApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 单品列表-搜索
 */

public class GoodsListBySearchFragment extends BaseFilterFragment<ItemInfo> implements Searchable {

    public static final String EXTRA_KEYWORD = "keyword";
    public static final String EXTRA_FROM = "zfrom";

    private static final String TAG = "GoodsSearchFragment";

    /**
     * Set from the arguments in initData or through setKeyword; no further page is loaded while it
     * is empty.
     */
    private String keyword;

    private RecyclerView.LayoutManager layoutManager;
    private GoodsSearchAdapter adapter;

    /**
     * Kept as a field so the response callback can tell it at which position goods rows start.
     */
    private SpaceItemDecoration spaceItemDecoration;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 36;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    public void loadMore() {
        // Skips loading when the keyword is null or empty.
        if (!TextUtils.isEmpty(keyword)) {
            super.loadMore();
        }
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isShowFirstLoading = false;

        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
        }
    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        super.setViews(v, savedInstanceState);
        Log.i(TAG, "setViews: ");
        setUniformBgColor(0xFFF2F2F2);
        setShowFooter(true);

        // Spacing depends on the row's view type: collection rows get a 10dp bottom margin, the
        // filter bar gets none, and all other rows get the base decoration's spacing.
        spaceItemDecoration = new SpaceItemDecoration(dp2Px(5), 2) {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

                int pos = parent.getChildLayoutPosition(view);
                switch (adapter.getItemViewType(pos)){
                    case GoodsSearchAdapter.VIEW_TYPE_COLLECTION:
                        outRect.bottom = dp2Px(10);
                        break;
                    case GoodsSearchAdapter.VIEW_TYPE_FILTER_BAR:
                        //筛选栏不设间距
                        break;
                    default:
                        super.getItemOffsets(outRect,view,parent,state);
                        break;
                }

            }
        };
        getRecyclerView().addItemDecoration(spaceItemDecoration);
    }

    @Override
    protected BaseFilterFragment<ItemInfo>.FilterDataLoader onCreateDataLoader() {
        return new FilterDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_search.URL_searchByType;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String> params = super.getRequestParams(page);
                // The type comes from getMatchType, which returns 1 here, and is added on top of
                // the parent's page parameters.
                params.put("type", String.valueOf(getMatchType()));
                params.put("key", keyword);
                return params;
            }
        };
    }

    @Override
    protected BaseFilterFragment.FilterReqCallback getReqCallback() {
        return new BaseFilterFragment.FilterReqCallback() {
            @Override
            public List parse(Resp resp) {
                super.parse(resp);

                JSONObject dataObj = JSONObject.parseObject(resp.data);

                List datas = new ArrayList();
                // Pages count from zero here, so only page 0 gets the collection row, the filter
                // bar and the first-position update.
                final boolean isFirstPage = getCurrentLocalPage() < 1;

                if (isFirstPage) {
                    //第一页时,需要处理合集
                    try {
                        JSONObject collectionObj = dataObj.getJSONObject("collection");
                        List<Collection_info> list = JSON.parseArray(collectionObj.getString("list"), Collection_info.class);

                        if (!Util_array.isEmpty(list)) {
                            // subList is a view of the parsed list, and the loop below copies it
                            // into a separate list. For example, five parsed collections give two
                            // entries, and a count of 5 gives the label 共5个.
                            list = list.subList(0, Math.min(2, list.size()));//最多取前两个合集
                            int count = Util_str.parseInt(collectionObj.getString("count"));
                            MultiType_search item = new MultiType_search(2,
                                    "合集", keyword, count, "共" + count + "个");
                            List<Collection_info> collectionList = new ArrayList<>();
                            for (Collection_info info : list) {
                                collectionList.add(info);
                            }
                            item.collection = collectionList;
                            item.see_type = 2;
                            datas.add(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                //处理单品列表
                try {
                    JSONObject itemObj = dataObj.getJSONObject("item");
                    final List<ItemInfo> list = JSON.parseArray(itemObj.getJSONArray("list").toJSONString(), ItemInfo.class);

                    // The server's total goods count, passed on in the SearchEvent; it is not the
                    // size of this page.
                    final int count = itemObj.getIntValue("count");

                    if (isFirstPage) {
                        if (!Util_array.isEmpty(list)) {
                            //单品列表不为空时先加入筛选栏
                            datas.add(GoodsSearchAdapter.VIEW_TYPE_FILTER_BAR);
                        }
                        // Goods rows start after the rows already added: position 2 with a
                        // collection row and the filter bar, 1 with only the filter bar, and 0
                        // when the page has neither.
                        spaceItemDecoration.setFirstPosition(datas.size());
                    }
                    // Goods are appended on every page; later pages add no other rows.
                    if (!Util_array.isEmpty(list)) datas.addAll(list);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Returns early only when the page reads above 1 at run time, so the
                            // event is posted for pages 0 and 1.
                            if (getCurrentLocalPage() > 1) {
                                return;
                            }

                            SearchEvent searchEvent = new SearchEvent();
                            searchEvent.count = count;
                            searchEvent.searchType = 1;
                            searchEvent.keyword = getKeyword();
                            // Tags and brand are parsed in separate tries, so if one block is
                            // missing the other and the count are still posted.
                            try {
                                searchEvent.tags = JSON.parseArray(dataObj.getJSONObject("tag_data").getString("list"), String.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                searchEvent.searchBrand = JSON.parseObject(dataObj.getString("brand_data"), SearchBrand.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            postEventBus(searchEvent);
                        }
                    });
                } catch (Exception e) {
                    // A failure in the goods block is only printed; any collection row already
                    // added is still returned.
                    e.printStackTrace();
                }
                return datas;
            }
        };
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        adapter = new GoodsSearchAdapter(getActivity());
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // 加载单品
                try {
                    // Only goods rows open their buy URL; collection and filter-bar rows are
                    // ignored here.
                    Object obj = adapter.getItem(position);
                    if (obj instanceof ItemInfo) {
                        ItemInfo goods = (ItemInfo) obj;
                        Util_myApp.skipByUrl(getActivity(), goods.getbuyUrl(), true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        adapter.setFilterSelectCallback(new GoodsSearchAdapter.FilterSelectCallback() {

            //记录筛选按钮并显示筛选
            @Override
            public void onFilterClick(View view, int position) {
                // The clicked label is stored in the parent's tv_filter before the filter UI
                // opens.
                tv_filter = (TextView) view;
                showFilterUI();
            }

            //记录排序按钮并显示排序
            @Override
            public void onRankClick(View view, int position) {
                tv_rank = (TextView) view;
                showRankUI();
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Goods take one of the two spans, while collection, filter-bar and any other rows
                // take both. Before the adapter exists, every position takes one span.
                return adapter == null || adapter.getItem(position) instanceof ItemInfo ? 1 : 2;//非单品项占满整行
            }
        });
        layoutManager = glm;
        return glm;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getMatchType() {
        // Sent as the request's type parameter by the data loader.
        return 1;
    }

    @Override
    protected void showRankUI() {
        super.showRankUI();
        // The sort event is logged after the parent has opened the sort UI.
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Search_BI_Sort);
    }

    @Override
    protected void showFilterUI() {
        super.showFilterUI();
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Search_BI_Filter);
    }
}
