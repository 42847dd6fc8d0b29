/*
 * Shows users matching the current keyword as a paged vertical list. The data loader sends the
 * keyword and match type 6 to the search-by-type endpoint. For each response, the request callback
 * takes the user list. On the first page only, it also posts a SearchEvent on the UI thread with
 * that page's count and the response's tags and brand. Tapping a user opens that user's info page.
 */
package com.galrafen.beauty.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.model.OnItemClickLitener;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.SearchEvent;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.SearchBrand;
import com.galrafen.beauty.model.bean.UserInfo;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.UserFansAdapter;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * java类简介：搜索用户界面
 *
 */
public class SearchUserFragment extends PullRvFragment<UserInfo> implements Searchable {
    private String keyword;
    private UserFansAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads the "keyword" argument; setKeyword can replace it later.
        keyword = getArgString("keyword");
    }

    @Override
    protected void setViews(View v, Bundle savedInstanceState) {
        super.setViews(v, savedInstanceState);
        //设置背景色为灰色
        int bgColor = getResources().getColor(R.color.gray10);
        setUniformBgColor(bgColor);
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
        return 6;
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
    protected PullRvReqCallback<UserInfo> getReqCallback() {
        return new PullRvReqCallback<UserInfo>() {
            @Override
            public List<UserInfo> parse(Resp resp) {
                boolean isFirstPage = true;
                // getCurrentLocalPage of 1 or more means a later page. Those only add users and
                // post no event, so the reported count covers the first page alone: 20 users on
                // page one reports 20 however many load afterwards.
                if (getCurrentLocalPage() >= 1) {
                    isFirstPage = false;//第一页才有品牌数据
                }
                final List<UserInfo> datas = new ArrayList<UserInfo>();

                final JSONObject retObj = JSONObject.parseObject(resp.data);
                try {
                    final List<UserInfo> themes = JSON.parseArray(retObj.getJSONObject("user").getJSONArray("list").toJSONString(), UserInfo.class);
                    if (!Util_array.isEmpty(themes)) {
                        datas.addAll(themes);
                    }
                } catch (Exception e) {
                    // Missing or malformed user data gives an empty page instead of failing the
                    // parse.
                    e.printStackTrace();
                }
                if (isFirstPage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SearchEvent searchEvent = new SearchEvent();
                            searchEvent.count = datas.size();
                            searchEvent.searchType = 2;
                            searchEvent.keyword = getKeyword();
                            //解析标签数据，并保存
                            try {
                                // Tag and brand parsing fail independently; a field left unset
                                // does not stop the event from being posted.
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

                }
                return datas;
            }
        };
    }

    @Override
    protected RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected BaseRecyclerAdapter<UserInfo> onCreateAdapter() {
        adapter = new UserFansAdapter(getActivity());
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped item's u_id selects which user page opens.
                UserInfo userInfo = adapter.getItem(position);
                Controller_skipPage.toUserInfo(view.getContext(), userInfo.getU_id());
            }
        });

        return adapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }
}
