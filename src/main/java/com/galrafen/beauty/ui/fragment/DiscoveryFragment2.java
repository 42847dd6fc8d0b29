/*
 * Builds the discovery tab as one list of mixed item types from URL_getDiscovery. parse flattens
 * the returned Discovery object into the hot-search block, the fashion-live block and each brand,
 * in that order. onDataParsed appends the all-brands URL string once the server reports no more
 * pages. Tapping the title bar scrolls to the top and the search image opens search. onCreate
 * records a custom flow event after the base setup.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.loader.network.RequestUrl_index;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Discovery;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.DiscoveryAdapter;
import com.galrafen.beauty.util.Util_array;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses the raw PullRvFragment type because the list holds objects of different classes, including
 * a plain String.
 */
public class DiscoveryFragment2 extends PullRvFragment {
    DiscoveryAdapter adapter;
    private String allBrandUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SeeDLog.getInstance().customFlow(EventDLog.CustomEvent_Id.CustomEvent_Whole_BI_Find);
    }

    @Override
    protected void findViewsById(View view, Bundle savedInstanceState) {
        super.findViewsById(view, savedInstanceState);
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        tvTitle.setText("发现");
        tvTitleRight.setVisibility(View.GONE);
        // Routes title-bar taps to onClick, where they scroll the list to the top.
        titlebar.setOnClickListener(this);
        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(0xfff2f2f2);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        // The footer is turned off for this list.
        setShowFooter(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // Unlike the coupon fragments, a new adapter is made on each call; parse writes to the
        // adapter field, so it reaches the most recently created one.
        adapter = new DiscoveryAdapter(getActivity());
        return adapter;
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_index.URL_getDiscovery;
            }
        };
    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        return new PullRvReqCallback() {
            @Override
            public Object parse(Resp resp) {
                // Items are added in display order; a null Discovery yields an empty list, and
                // null or empty parts are skipped.
                List datas = new ArrayList();
                Discovery discovery = JSON.parseObject(resp.data, Discovery.class);
                if (discovery != null) {
                    if (discovery.hot_search != null) {
                        datas.add(discovery.hot_search);
                    }
                    if (discovery.fashion_live != null) {
                        datas.add(discovery.fashion_live);
                    }
                    if (!Util_array.isEmpty(discovery.brand_list)) {
                        datas.addAll(discovery.brand_list);
                    }
                    // allBrandUrl keeps the last non-empty value; a later response without one
                    // leaves the old URL in place.
                    if (!TextUtils.isEmpty(discovery.all_brand_url)) {
                        allBrandUrl = discovery.all_brand_url;
                        adapter.setAllBrandUrl(allBrandUrl);
                    }
                }
                return datas;
            }

            @Override
            public void onDataParsed(List datas) {
                super.onDataParsed(datas);
                // The URL is appended only when isHasMoreOnServer is false, and only after
                // super.onDataParsed has run, so it ends up last in datas. For example, hot
                // search, fashion live, three brands and a URL give six items, with the URL string
                // last.
                if (!isHasMoreOnServer()) {
                    if (!TextUtils.isEmpty(allBrandUrl)) {
                        datas.add(allBrandUrl);
                    }
                }
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click; the cases below only add handling for the
        // title bar and the search image.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.titlebar:
                scrollToTop();
                break;
            case R.id.searchImg:
                Controller_skipPage.toSearchActivity(getActivity());
                break;
        }
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 37;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
