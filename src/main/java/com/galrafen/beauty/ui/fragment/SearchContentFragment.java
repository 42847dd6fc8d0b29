/*
 * Shows search results for the current keyword in a pull-to-refresh, paged two-column grid. The
 * data loader sends the keyword and match type to the search-by-type endpoint. The request
 * callback turns each response into one mixed list: an optional topic header row on the first
 * page, followed by theme items. It then posts a SearchEvent with the list size, tags and brand.
 * The grid's span lookup and item decoration both read the adapter made in onCreateAdapter, and
 * the decoration uses firstThemePos, which parse sets, to split theme cells into left and right
 * columns.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.SearchEvent;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.MultiType_search;
import com.galrafen.beauty.model.bean.SearchBrand;
import com.galrafen.beauty.model.bean.TopicInfo;
import com.galrafen.beauty.model.bean.WishTheme;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.SearchContentAdapter;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 搜索结果内容页
 */
public class SearchContentFragment extends PullRvFragment implements Searchable {

    public static final String EXTRA_KEYWORD = "keyword";
    private static final String TAG = "SearchContentFragment";

    protected RecyclerView recyclerview;
    private String keyword;
    private SearchContentAdapter adapter;
    /**
     * Adapter position of the first theme item: 0 when the first page has no topic row, 1 when it
     * has one. It is set only while the first page is parsed, so later pages keep that value.
     */
    private int firstThemePos = 0;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 11;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }

    @Override
    public void loadMore() {
        // No request is made while keyword is null or empty, so paging waits until a search term
        // is set.
        if (!TextUtils.isEmpty(keyword)) {
            super.loadMore();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int nextPage) {
                return RequestUrl_search.URL_searchByType;
            }

            @Override
            protected Map<String, String> getRequestParams(int nextPage) {
                // Starts from the base class's paging parameters and adds the match type and the
                // keyword.
                Map<String, String> requestParams = super.getRequestParams(nextPage);
                requestParams.put("type", String.valueOf(getMatchType()));
                requestParams.put("key", keyword);
                return requestParams;
            }
        };
    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        return new PullRvReqCallback() {
            @Override
            public List<MultiType_search> parse(Resp resp) {
                // Raw list because it holds MultiType_search header rows and WishTheme items
                // together.
                final List defaultList = new ArrayList<>();

                final JSONObject retObj = JSONObject.parseObject(resp.data);
                //第一页才有topic数据
                if (getCurrentLocalPage() < 1) {
                    // getCurrentLocalPage below 1 marks the first page; only there is a topic
                    // header built and firstThemePos reset.
                    try {
                        final JSONObject topic = retObj.getJSONObject("topic");
                        final List<TopicInfo> topicInfos = JSON.parseArray(topic.getJSONArray("list").toJSONString(), TopicInfo.class);
                        if (!Util_array.isEmpty(topicInfos)) {
                            // The header label is built from the count field, so a count of 12
                            // gives "共12个".
                            int count = getCount(topic);
                            MultiType_search multiType_search = new MultiType_search(3,
                                    "专题", keyword, count, "共" + count + "个");
                            multiType_search.topic = topicInfos;
                            multiType_search.see_type = 3;
                            defaultList.add(multiType_search);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Equals the number of header rows just added (0 or 1), so theme positions can
                    // be counted from it.
                    firstThemePos = defaultList.size();
                }

                try {
                    final List<WishTheme> themes = JSON.parseArray(retObj.getJSONObject("theme").getJSONArray("list").toJSONString(), WishTheme.class);
                    //所有数据
                    if (!Util_array.isEmpty(themes)) {
                        defaultList.addAll(themes);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs for every page, on the UI thread. The count is this page's list size,
                // header included, so a first page with a topic row and 8 themes reports 9.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SearchEvent searchEvent = new SearchEvent();
                        searchEvent.count = defaultList.size();
                        searchEvent.searchType = 2;
                        searchEvent.keyword = getKeyword();
                        //解析标签数据，并保存
                        try {
                            // Tag and brand parsing fail independently; a field left unset does
                            // not stop the event from being posted.
                            searchEvent.tags = JSON.parseArray(retObj.getJSONObject("tag_data").getString("list"), String.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        //解析品牌数据，并保存(1条数据)
                        try {
                            searchEvent.searchBrand = JSON.parseObject(retObj.getString("brand_data"), SearchBrand.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        postEventBus(searchEvent);
                    }
                });
                Log.d(TAG, String.format("search result size=%d", defaultList.size()));
                return defaultList;
            }
        };
    }

    private int getCount(JSONObject topic) {
        return Util_str.parseInt(topic.getString("count"));
    }

    @Override
    protected void findViewsById(View v, Bundle savedInstanceState) {
        super.findViewsById(v, savedInstanceState);
        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        isShowFirstLoading = false;
        // Without arguments keyword stays null and loadMore does nothing until setKeyword supplies
        // one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
        }
    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        super.setViews(v, savedInstanceState);
        int bgColor = getResources().getColor(R.color.gray10);
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are chosen by the view type of the item at this layout position.
                int pos = parent.getChildLayoutPosition(view);
                int viewType = adapter.getItemViewType(pos);
                Log.i(TAG, String.format("getItemOffsets: pos=%d, viewType=%d", pos, viewType));
                switch (viewType) {
                    case 5:
                        int space = dp2Px(5);
                        outRect.bottom = space;
                        // Parity is counted from firstThemePos so the first theme lands in the
                        // left column. With a header at 0 and firstThemePos 1, positions 1 and 3
                        // get a right inset and positions 2 and 4 a left inset, each half the
                        // space. For a 10-pixel space that is 5 pixels per side, 10 between
                        // columns.
                        if ((pos - firstThemePos) % 2 == 0) {
                            outRect.right = space / 2;
                        } else {
                            outRect.left = space / 2;
                        }
                        break;
                    case 3:
                        outRect.bottom = dp2Px(10);
                        break;
                    default:
                        break;
                }
            }
        });

        setUniformBgColor(bgColor);
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // The adapter is kept in a field because the decoration and the span lookup read it.
        return adapter = new SearchContentAdapter(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        // Two spans per row.
        GridLayoutManager gm = new GridLayoutManager(getActivity(), 2);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // WishTheme items take one span each, so two sit side by side. Every other item,
                // and any position the adapter can't resolve, spans the whole row.
                try {
                    Object item = adapter.getItem(position);
                    if(item instanceof WishTheme) {
                        return 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 2;
            }
        });
        return gm;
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
        // Sent as the "type" request parameter.
        return 0;
    }
}
