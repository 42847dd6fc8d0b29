/*
 * Shows the user's cart as a pull-to-refresh list and keeps a total of the selected items. Each
 * response is wrapped into CartGoodsCeil rows whose checked flag comes from CartCache, and the
 * rows are then synced back into that cache. The select-all box and incoming CartEvents keep the
 * selection, the total and the box in step. Other cart events and created orders trigger a reload.
 * Checkout sends the selected goods to combinOrder and opens the payment page with the parsed
 * summary and package list. The fragment is registered with EventBus from onCreate until
 * onDestroy.
 */
package com.galrafen.beauty.controller.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_drawable1;
import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.adapter.CartAdapter;
import com.galrafen.beauty.model.bean.CartGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myclass.PullRefreshRecyclerViewFragment;
import com.galrafen.beauty.myevent.CartEvent;
import com.galrafen.beauty.myevent.OrderCreatedEvent;
import com.galrafen.beauty.request.RequestUrl_cart;
import com.galrafen.beauty.util.CartCache;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:购物车
 */
public class CartFragment extends PullRefreshRecyclerViewFragment {
    public static final String TAG = "CartFragment";
    /**
     * Static, so it is shared by every instance in the process: only the first parsed load selects
     * every item.
     */
    private static boolean firstRefresh = true;
    private CartAdapter adapter;
    private TextView tv_amount;
    private View bottom_bar, btn_checkout;
    private CheckBox cb_sel_all;
    ItemTouchHelper itemTouchHelper;
    /**
     * Kept so checkIsSelectAll can detach it and attach it again.
     */
    CompoundButton.OnCheckedChangeListener selAllCheckedChangeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    @Override
    protected void findViewsById(View contentView, Bundle savedInstanceState) {
        super.findViewsById(contentView, savedInstanceState);
        tv_amount = (TextView) contentView.findViewById(R.id.tv_amount);
        cb_sel_all = (CheckBox) contentView.findViewById(R.id.cb_sel_all);
        btn_checkout = contentView.findViewById(R.id.btn_checkout);
        bottom_bar = contentView.findViewById(R.id.bottom_bar);
    }

    @Override
    protected void setViews(View contentView, Bundle savedInstanceState) {
        super.setViews(contentView, savedInstanceState);
        getPtrFrameLayout().setBackgroundColor(Color.WHITE);
        setPullSwitch(true, false);
        tvTitle.setText("购物车");

        //ItemDecoration
        Drawable divider = Util_drawable1.getCornerRecDrawable("#ffffff", 0, "#ffffff", 0, MyApplication.mScreenWidthPx, dp2Px(10));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, divider);
        decoration.setShowFlag(-1342177280);
        getRecyclerView().addItemDecoration(decoration);

        updateAmount();

        cb_sel_all.setOnCheckedChangeListener(selAllCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles every item, then recomputes the total from the new selection.
                adapter.setSelectAll(isChecked);
                updateAmount();
            }
        });

        btn_checkout.setOnClickListener(this);
        // Hidden until onDataParsed or a CartEvent finds at least one row.
        setIsShowBottomBar(false);
    }

    private void setIsShowBottomBar(boolean isShow) {
        bottom_bar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getRequestUrl() {
        return RequestUrl_cart.URL_getUserShopCart;
    }

    @Override
    protected List parseResponse(String response) {
        List<CartGoods> datas = JSONArray.parseArray(response, CartGoods.class);
        List<CartAdapter.CartGoodsCeil> ceils = new ArrayList<>();
        // A null or empty response yields an empty list, never null, so onDataParsed can call
        // size().
        if (!Util_array.isEmpty(datas)) {
            for (CartGoods goods : datas) {
                CartAdapter.CartGoodsCeil ceil = new CartAdapter.CartGoodsCeil(goods);
                // Restores each item's selection from CartCache so a reload keeps what the user
                // had ticked.
                ceil.checked = CartCache.isSelectInCache(goods);
                ceils.add(ceil);
            }
        }
        return ceils;
    }

    @Override
    protected void onDataParsed(List datas) {
        super.onDataParsed(datas);
        CartCache.syncCartData(datas);
        setIsShowBottomBar(datas.size() > 0);
        // Runs once: the first load selects everything before the total and the box are computed.
        if (firstRefresh) {
            firstRefresh = false;
            if (adapter != null) {
                adapter.setSelectAll(true);
            }
        }
        // Called after the selection changes, so the total and the box reflect it.
        updateAmount();
        checkIsSelectAll();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        if (adapter == null) {
            adapter = new CartAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onEvent(OrderCreatedEvent event) {
        refresh();
    }

    public void onEvent(CartEvent event) {
        if (event != null) {
            // SELECT and CANCEL only change the selection, so the total and the box are recomputed
            // locally; any other type reloads from the server.
            switch (event.type) {
                case CartEvent.TYPE_SELECT:
                case CartEvent.TYPE_CANCEL:
                    checkIsSelectAll();
                    updateAmount();
                    break;
                default:
                    refresh();
                    break;
            }
            if (adapter != null)
                setIsShowBottomBar(adapter.getItemCount() > 0);
        }
    }

    private void checkIsSelectAll() {
        if (adapter != null) {
            int selectCount = adapter.getAllSelectGoods().size();
            // The listener is removed around setChecked because a programmatic change would
            // otherwise call setSelectAll. For example, unticking one of three items would uncheck
            // the box and then untick all of them.
            cb_sel_all.setOnCheckedChangeListener(null);
            // Checked when the selected count reaches the valid count: 3 of 3 valid items gives
            // checked, and so does 0 of 0.
            cb_sel_all.setChecked(selectCount >= adapter.getValidItemCount());
            cb_sel_all.setOnCheckedChangeListener(selAllCheckedChangeListener);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_checkout:
                checkout();
                break;
        }
    }

    private void checkout() {
        // An empty selection only shows a toast; no request is sent.
        if (adapter.getAllSelectGoods().size() <= 0) {
            Util_toast.toastCommon("您还没有选择商品哦!");
        } else {
            // Disabled while the order request runs; onFinished enables it again.
            btn_checkout.setEnabled(false);
            RequestUrl_cart.combinOrder(adapter.getAllSelectGoods(), new MyRequestCallBack<String>(((BaseActivity) getActivity()), true, false) {
                @Override
                public void parseData(String data) throws Exception {
                    Util_log.d(TAG, data);
                    JSONObject dataJson = JSON.parseObject(data);
                    // The response holds a "summary_info" object and a "list" array, parsed into
                    // Summary_info and OrderPackage rows for the payment page.
                    Summary_info summary = com.alibaba.fastjson.JSONObject.parseObject(dataJson.getJSONObject("summary_info").toString(), Summary_info.class);
                    ArrayList<OrderPackage> packageList = (ArrayList<OrderPackage>) JSONArray.parseArray(dataJson.getString("list").toString(), OrderPackage.class);
                    Util_skipPage.toOrderPayFragment(getActivity(), summary, packageList);
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    btn_checkout.setEnabled(true);
                }
            });
        }
    }

    private void updateAmount() {
        // "0.##" keeps at most two decimals and drops trailing zeros: 12.50 shows "12.5", 12.00
        // shows "12", and 3.456 shows "3.46".
        DecimalFormat df = new DecimalFormat("0.##");
        tv_amount.setText(df.format(adapter.getSelectPriceAmount()));
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches the fragment while it is being
        // torn down.
        unregisterEventBus();
        super.onDestroy();
    }
}
