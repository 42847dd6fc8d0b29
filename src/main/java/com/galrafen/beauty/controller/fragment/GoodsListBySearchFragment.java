/*
 * Shows goods matching a search keyword in a two-column pull-to-refresh grid. The keyword comes
 * from the fragment arguments or from setKeyword through Searchable. Each load POSTs the keyword
 * together with the fixed match type to the search URL. Loading is refused while the keyword is
 * empty. The reply's item.list array becomes the ItemInfo rows handed to GoodsAdapter.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.GoodsAdapter;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.model.Searchable;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.request.RequestUrl_search;
import com.galrafen.beauty.util.Util_args;

import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

/**
 * 通用goodslist
 */
public class GoodsListBySearchFragment extends PullRefreshRecyclerViewFragment<ItemInfo> implements Searchable {

    /**
     * Argument key read in initData to preset the keyword.
     */
    public static final String EXTRA_KEYWORD = "keyword";

    private String keyword;

    private GoodsAdapter adapter;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_no_title;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setPullSwitch(true, true);
        setHttpMethod(HttpMethod.POST);
        isShowFirstLoading = false;
        Bundle bundle = getArguments();
        if (bundle != null) {
            keyword = bundle.getString(EXTRA_KEYWORD);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        setUniformBgColor(-855310);
        getRecyclerView().setPadding(0, dp2Px(8), 0, 0);
        setShowFooter(true);
    }

    @Override
    protected boolean handleCanLoad() {
        // A null or empty keyword stops every load, so a fragment created without one stays empty
        // until setKeyword is called and a load is triggered again.
        return super.handleCanLoad() && !TextUtils.isEmpty(keyword);
    }

    @Override
    protected RequestParams setRequestParams() {
        // Parameters are built directly from the request URL rather than from
        // super.setRequestParams, so only type and key are added here.
        RequestParams params = Util_args.getMyRequestParams(getRequestUrl());
        params.addBodyParameter("type", String.valueOf(getMatchType()));
        params.addBodyParameter("key", keyword);
        return params;
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_search.URL_searchByType;
    }

    @Override
    protected List<ItemInfo> parseResponse(String json) {
        // Nothing here catches a failure: if the reply lacks "item" or "list", fastjson returns
        // null and the next call throws a NullPointerException.
        JSONObject jsonObject = JSONObject.parseObject(json);
        JSONArray itemList = jsonObject.getJSONObject("item").getJSONArray("list");
        return JSON.parseArray(itemList.toJSONString(), ItemInfo.class);
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        adapter = new GoodsAdapter(getActivity());
        // The adapter receives a fixed from-value of 17 through this callback.
        adapter.setGoodsDlogger(new GoodsAdapter.GoodsDlogger() {
            @Override
            public int getFrom() {
                return 17;
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Before onCreateAdapter has run, adapter is null and every position gets a single
            // column.
            @Override
            public int getSpanSize(int position) {
                // non-goods rows span the full width
                return adapter != null && !(adapter.getItem(position) instanceof ItemInfo) ? 2 : 1;
            }
        });
        return glm;
    }

    //////////////////////////////////////////////////////////////////////////////
    /////////////////////////////以下是查询需要调用方法///////////////////////////////
    //////////////////////////////////////////////////////////////////////////////
    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    public void setKeyword(String keyword) {
        // This only stores the keyword and starts no request; handleCanLoad sees the new value on
        // the next load.
        this.keyword = keyword;
    }

    @Override
    public int getMatchType() {
        // This constant is sent as the "type" body parameter on every search request.
        return 1;
    }
}
