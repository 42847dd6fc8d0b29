/*
 * Lets the user pick a coupon for an order. The SKU list string and total fee from the arguments
 * are POSTed to URL_couponChoice, and the results are shown as one unpaged list by a
 * CouponSelectAdapter that is given selectId. The fragment registers for the event bus. When a
 * CouponEvent of TYPE_SELECT names a coupon in the current list, it calls fragmentBack and leaves
 * the screen. Its title bar shows the same optional coupon-code web link as CouponFragment, read
 * from the same preference key.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSONArray;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.event.CouponEvent;
import com.galrafen.beauty.loader.network.RequestUrl_coupon;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Coupon;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.CouponSelectAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_sp;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class CouponSelectFragment extends PullRvFragment<Coupon> {
    /**
     * EXTRA_SKU_LIST_STR and EXTRA_TOTAL_FEE name both the arguments and the POST parameters, so
     * callers and server share these keys.
     */
    public static final String EXTRA_SKU_LIST_STR = "sku_list";
    public static final String EXTRA_TOTAL_FEE = "total_fee";
    public static final String EXTRA_SELECT_ID = "select_id";

    /**
     * All three stay null when the fragment has no arguments, and are then put into the request
     * and adapter as null.
     */
    private String skuListStr, totalFee, selectId;
    private BaseRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_rv_pull_epy_title;
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            selectId = args.getString(EXTRA_SELECT_ID);
            skuListStr = args.getString(EXTRA_SKU_LIST_STR);
            totalFee = args.getString(EXTRA_TOTAL_FEE);
        }
        isShowFirstLoading = true;
        setShowCart(false);
    }

    /**
     * Returning false keeps the list to a single response, so URL_couponChoice is asked for only
     * one page of choices.
     */
    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    /**
     * Acts only when the adapter exists, the event type is TYPE_SELECT, and the chosen coupon is
     * in this fragment's own data list. The containment check ties a select event to this screen,
     * so an event naming a coupon this list does not hold is ignored. Other event types fall
     * through the switch unchanged.
     */
    @Subscribe
    public void onEventMainThread(CouponEvent event) {
        if (event != null && adapter != null) {
            switch (event.type) {
                case CouponEvent.TYPE_SELECT:
                    List<Coupon> datas = adapter.getDataList();
                    if (Util_array.contains(datas, event.coupon)) {
                        Util_skipPage.fragmentBack(getActivity());
                    }
                    break;
            }
        }
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        tvTitle.setText("选择优惠券");
        // The recycler view and the pull-refresh frame both get gray10, so the pull area and list
        // background match.
        getRecyclerView().setBackgroundColor(getResources().getColor(R.color.gray10));
        Drawable divider = getResources().getDrawable(R.drawable.divider_linear_gray10_20dp);
        getRecyclerView().addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider));
        // Ten dp of top padding leaves space between the title bar and the first coupon.
        getRecyclerView().setPadding(0, dp2Px(10.0F), 0, 0);
        getPtrFrameLayout().setBackgroundColor(getResources().getColor(R.color.gray10));

        // Same rule as CouponFragment: an invalid or missing URL leaves the right title hidden and
        // disabled, while a valid one turns it into a link opening a web view.
        final String couponJumpUrl = Util_sp.getString("coupon_right_url");
        if (!URLUtil.isValidUrl(couponJumpUrl)) {
            tvTitleRight.setEnabled(false);
            tvTitleRight.setVisibility(View.INVISIBLE);
        } else {
            tvTitleRight.setEnabled(true);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setTextColor(getResources().getColor(R.color.black7));
            tvTitleRight.setText("优惠码");
            tvTitleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller_skipPage.toWebView(getActivity(), "优惠码", couponJumpUrl, false);
                }
            });
        }
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // Built once and cached, so selectId is captured when the adapter is first created.
        if (adapter == null) {
            adapter = new CouponSelectAdapter(getActivity(), 1, selectId);
        }
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_coupon.URL_couponChoice;
            }

            // Adds the SKU list and total fee to super's parameters under the same keys used for
            // the arguments.
            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String> params = super.getRequestParams(page);
                params.put(EXTRA_SKU_LIST_STR, skuListStr);
                params.put(EXTRA_TOTAL_FEE, totalFee);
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
                return JSONArray.parseArray(resp.data, Coupon.class);
            }
        };
    }
}
