/*
 * Lists the collections of one circle in a vertical, paged pull-to-refresh list. The circle id
 * from the arguments is added to each page request, and each element of the response array is
 * parsed into a Collection for CompilationsListAdapter.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.loader.network.RequestUrl_collection;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.CompilationsListAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CompilationsListFragment extends PullRvFragment<Collection>  {

    /**
     * Argument key for the circle whose collections are listed.
     */
    public static final String EXTRA_CIRCLE_ID = "cir_id";
    private String cirId;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        return new CompilationsListAdapter(getActivity());
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        // The arguments are optional; without them cirId stays null and is still put into the
        // request parameters.
        if(args != null){
            cirId = args.getString(EXTRA_CIRCLE_ID);
        }
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);
        tvTitle.setText("合集");
        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_10dp);
        // A gray drawable divider is drawn between rows of the vertical list.
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
        setUniformBgColor(0xFFF2F2F2);
        // The footer stays visible because this list loads more pages, unlike the single-response
        // detail page.
        setShowFooter(true);
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_collection.URL_getCompilationsList;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String> params = super.getRequestParams(page);
                // Keeps the base paging parameters and adds the circle id, so each page is taken
                // from the same circle.
                params.put("cir_id",cirId);
                return params;
            }
        };
    }

    @Override
    protected PullRvReqCallback<Collection> getReqCallback() {
        return new PullRvReqCallback<Collection>() {
            @Override
            public List<Collection> parse(Resp resp) {
                // A response that is not a JSON array yields null instead of a list, and an
                // element that fails to parse is skipped while the others are kept.
                JSONArray jsonArray = JSONArray.parseArray(resp.data);
                List<Collection> datas = null;
                if (jsonArray != null) {
                    datas = new ArrayList<Collection>();
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        try {
                            datas.add(JSON.parseObject(jsonArray.get(i).toString(), Collection.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return datas;
            }
        };
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
