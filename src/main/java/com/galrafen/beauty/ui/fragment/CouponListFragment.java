/*
 * Shows one coupon tab as a vertical list, filtered by the type passed in its arguments. The type
 * goes into the request for URL_couponList. The response data is parsed as a JSON array of Coupon
 * with fastjson and shown through a CouponAdapter. The overrides supply PullRvFragment with its
 * adapter, layout manager, data loader and parse callback.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.loader.network.RequestUrl_coupon;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.CouponAdapter;

import java.util.List;
import java.util.Map;

public class CouponListFragment extends PullRvFragment<Coupon> {
    /**
     * Value equals the literal "type" read in initData and the request parameter name, so all
     * three refer to the same key.
     */
    public static final String EXTRA_TYPE = "type";
    private int type;
    private BaseRecyclerAdapter adapter;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // With no arguments or no such key, type stays 0, and 0 is then sent to the server and
            // given to the adapter.
            type = args.getInt("type");
        }
        setShowFooter(true);
        setShowEmpty(true);
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);

        RecyclerView rcyv = getRecyclerView();
        // Only top padding of 16dp is added, giving space above the first coupon.
        rcyv.setPadding(0, dp2Px(16.0F), 0, 0);

        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_20dp);
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider);
        rcyv.addItemDecoration(decoration);
        setUniformBgColor(0xfff1f1f1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // The adapter is built once and cached, taking type at creation; a later change to type
        // does not reach it.
        if (adapter == null)
            adapter = new CouponAdapter(getActivity(), type);
        return adapter;
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_coupon.URL_couponList;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                // Keeps whatever parameters super builds for this page and adds the coupon type.
                // The URL is the same for every page, so any page number must travel in those base
                // parameters.
                Map<String, String> params = super.getRequestParams(page);
                params.put("type", String.valueOf(type));
                return params;
            }
        };
    }

    @Override
    protected PullRvReqCallback<Coupon> getReqCallback() {
        return new PullRvReqCallback<Coupon>() {
            @Override
            public List<Coupon> parse(Resp resp) {
                // resp.data is parsed as a JSON array of Coupon objects.
                return JSON.parseArray(resp.data, Coupon.class);
            }
        };
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }
}
