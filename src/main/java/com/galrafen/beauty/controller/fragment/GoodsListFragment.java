/*
 * Lists goods for a class and brand in a two-column pull-to-refresh grid. class_id and brand_id
 * are read once from the fragment arguments and added to the base request parameters, which are
 * POSTed to the goods list URL. Each reply sets the header title from info.title and yields the
 * ItemInfo rows from item.list. Either part can fail on its own without stopping the other.
 */
package com.galrafen.beauty.controller.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.GoodsAdapter;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.request.RequestUrl_item;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;

public class GoodsListFragment extends PullRefreshRecyclerViewFragment<ItemInfo> {

    public final static String EXTRA_CLASS_ID = "class_id";

    public final static String EXTRA_BRAND_ID = "brand_id";

    /**
     * These stay null when the arguments are missing or lack the keys, and are then sent as they
     * are.
     */
    private String class_id, brand_id;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_recyclerview_pulldown_up_title;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setHttpMethod(HttpMethod.POST);
        Bundle bundle = getArguments();
        if (bundle != null) {
            class_id = bundle.getString(EXTRA_CLASS_ID);
            brand_id = bundle.getString(EXTRA_BRAND_ID);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        setUniformBgColor(getResources().getColor(R.color.gray10));
    }

    @Override
    protected RequestParams setRequestParams() {
        // The two ids are added on top of whatever the base class puts in its parameters.
        RequestParams requestParams = super.setRequestParams();
        requestParams.addBodyParameter("class_id", class_id);
        requestParams.addBodyParameter("brand_id", brand_id);
        return requestParams;
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_item.URL_getGoodsList;
    }

    @Override
    protected List<ItemInfo> parseResponse(String json) {
        JSONObject jsonObject = JSONObject.parseObject(json);
        // The title has its own try, so a reply without "info" still shows its items; only the
        // title update is skipped.
        try {
            String title = jsonObject.getJSONObject("info").getString("title");
            tvTitle.setText(Util_str.optString(title));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The list starts empty, so a missing "item" or "list", or a parse error, returns no rows
        // instead of throwing.
        List<ItemInfo> data = new ArrayList<ItemInfo>();
        try {
            JSONArray itemList = jsonObject.getJSONObject("item").getJSONArray("list");
            data.addAll(JSONArray.parseArray(itemList.toString(), ItemInfo.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        GoodsAdapter adapter = new GoodsAdapter(getActivity());
        adapter.setGoodsDlogger(new GoodsAdapter.GoodsDlogger() {
            @Override
            public int getFrom() {
                // The adapter receives a fixed from-value of 16 through this callback.
                return 16;
            }
        });
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        // With no span lookup, every position, including non-goods rows, takes one of the two
        // columns.
        return new GridLayoutManager(getActivity(), 2);
    }
}
