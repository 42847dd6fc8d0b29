/*
 * Shows the logged-in user's shopping cart as a pull-to-refresh list, keeps a select-all checkbox
 * and a total of the selected prices in step with item selections, and submits the selected goods
 * to be combined into an order. The data loader requests the cart, parse() turns the JSON into
 * cells with selection restored from CartCache, and a delayed runnable then updates the total, the
 * select-all box, the cache and the bottom bar. CartEvent and OrderCreatedEvent from the event bus
 * either recheck the selection or reload the list. Checkout disables its button until the request
 * ends, then opens the order-pay page with the parsed summary and packages.
 */
package com.galrafen.beauty.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.util.Util_drawableSelector;
import com.obdero.util.Util_str;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.component.datareport.EventDLog;
import com.galrafen.beauty.component.datareport.SeeDLog;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.CartEvent;
import com.galrafen.beauty.event.OrderCreatedEvent;
import com.galrafen.beauty.interactor.Interactor_user_local;
import com.galrafen.beauty.loader.network.RequestUrl_cart;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.CartGoods;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.respository.CartCache;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.CartAdapter;
import com.galrafen.beauty.ui.adapter.CartAdapter.CartGoodsCeil;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_toast;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class CartFragment extends PullRvFragment<CartGoodsCeil> {
    public static final String TAG = "CartFragment";
    /**
     * Static, so it is shared by every instance in the process: once one instance has finished its
     * first delayed refresh, later loads no longer force select-all.
     */
    private static boolean firstRefresh = true;
    private CartAdapter adapter;
    private TextView tv_amount;
    private CheckBox cb_sel_all;
    private View btn_checkout;
    private View bottom_bar;
    /**
     * Runs the post-parse UI work after a delay; it is bound to the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();
    ItemTouchHelper itemTouchHelper;
    /**
     * Kept in a field so checkIsSelectAll can detach it and attach it again.
     */
    OnCheckedChangeListener selAllCheckedChangeListener;

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 72;
            }

            @Override
            public int getDlogContentId() {
                // The content id is the local user id parsed as an int.
                return Util_str.parseInt(Interactor_user_local.getUserId());
            }
        };
    }

    @Override
    public boolean isRegisterEventBus() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {// 处理未登录状态进入时的情况
        // Without a login it opens the login page and finishes the host activity, but
        // super.onCreate still runs afterwards.
        if (!Interactor_user_local.isLogin()) {
            Controller_skipPage.toLogin();
            getActivity().finish();
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViewsById(View rootView, Bundle savedInstanceState) {
        super.findViewsById(rootView, savedInstanceState);
        tv_amount = (TextView) rootView.findViewById(R.id.tv_amount);
        cb_sel_all = (CheckBox) rootView.findViewById(R.id.cb_sel_all);
        btn_checkout = rootView.findViewById(R.id.btn_checkout);
        bottom_bar = rootView.findViewById(R.id.bottom_bar);
    }

    @Override
    protected void setViews(View rootView, Bundle savedInstanceState) {
        super.setViews(rootView, savedInstanceState);

        getPtrFrameLayout().setBackgroundColor(Color.WHITE);
        tvTitle.setText("购物车");

        // A white drawable as wide as the screen and 10 dp high serves as the gap between items.
        Drawable corner = Util_drawableSelector.getCornerRecDrawable(Color.parseColor("#ffffff"), 0, "#ffffff", 0, MyApplication.mScreenWidthPx, dp2Px(10));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL, corner);
        divider.setShowFlag(-1342177280);
        getRecyclerView().addItemDecoration(divider);

        // Shows the total for whatever the adapter has selected at this point; updateAmount
        // dereferences adapter, so the adapter must already exist.
        updateAmount();
        selAllCheckedChangeListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The tap is logged before the selection changes.
                getDloger().pageDlog(1);

                adapter.setSelectAll(isChecked);
                updateAmount();
            }
        };
        cb_sel_all.setOnCheckedChangeListener(selAllCheckedChangeListener);
        btn_checkout.setOnClickListener(this);
        // The bar stays hidden until a load returns at least one item.
        setIsShowBottomBar(false);
        getRecyclerView().setPadding(0, dp2Px(10), 0, 0);
    }

    private void setIsShowBottomBar(boolean isShow) {
        bottom_bar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected PullRvReqCallback getReqCallback() {
        return new PullRvReqCallback() {
            @Override
            public List<CartGoodsCeil> parse(final Resp resp) {
                // An empty or missing data array yields an empty list, never null.
                List<CartGoodsCeil> ceils = null;
                final List<CartGoods> datas = JSONArray.parseArray(resp.data, CartGoods.class);
                ceils = new ArrayList<>();
                if (!Util_array.isEmpty(datas)) {
                    for (CartGoods goods : datas) {
                        // 从缓存恢复选中状态
                        CartGoodsCeil ceil = new CartGoodsCeil(goods);
                        // Selection comes from CartCache, so a reload keeps the user's earlier
                        // choices.
                        ceil.checked = CartCache.isSelectInCache(goods);
                        ceils.add(ceil);
                    }
                }

                // The follow-up runs 300 ms later on the handler instead of inline, because it
                // reads adapter selections and touches views, while parse only builds the list.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateAmount();
                        checkIsSelectAll();

                        // 刷新数据到缓冲类
                        CartCache.syncCartData(datas);
                        setIsShowBottomBar(datas != null && datas.size() > 0);

                        // updateAmount and checkIsSelectAll above run before this forced
                        // select-all, so inside this runnable they reflect the selection as it was
                        // before every item was selected.
                        if (firstRefresh) {
                            firstRefresh = false;
                            if (adapter != null) {
                                // 首次刷新，默认全选
                                adapter.setSelectAll(true);
                            }
                        }
                    }
                }, 300);
                return ceils;
            }
        };
    }

    @Override
    protected PullRvDataLoader onCreateDataLoader() {
        return new PullRvDataLoader() {

            @Override
            protected String getUri(int page) {
                return RequestUrl_cart.URL_getUserShopCart;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                Map<String, String> params = super.getRequestParams(page);
                // The page parameter "p" is removed because the cart loads as a single page,
                // matching shouldLoadMore returning false.
                params.remove("p");
                return params;
            }
        };
    }

    @Override
    protected boolean shouldLoadMore() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cart;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // One adapter is reused, so the field and the list always share the same instance.
        if (adapter == null) {
            adapter = new CartAdapter(getActivity());
        }
        return adapter;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Subscribe
    public void onEventMainThread(OrderCreatedEvent event) {
        // A created order removes goods from the cart, so the list is reloaded.
        refresh();
    }

    /**
     * 购物车变化事件
     */
    @Override
    @Subscribe
    public void onEventMainThread(CartEvent event) {
        // Select and cancel events only recheck select-all and the total; every other type reloads
        // the cart with refresh(true).
        if (event != null) {
            switch (event.type) {
                case CartEvent.TYPE_SELECT:
                case CartEvent.TYPE_CANCEL:// 检查全选及数据更新
                    checkIsSelectAll();
                    updateAmount();
                    break;
                default:// 刷新购物车
                    refresh(true);
                    break;
            }
            if (adapter != null) {
                // The bar follows the adapter's item count at the moment the event is handled.
                setIsShowBottomBar(adapter.getItemCount() > 0);
            }
        }
    }

    private void checkIsSelectAll() {
        if (adapter != null) {
            int selectCount = adapter.getAllSelectGoods().size();
            // The listener is detached so that this programmatic setChecked neither logs nor calls
            // setSelectAll. Example: with 3 valid items and 3 selected the box is checked; with 0
            // valid and 0 selected it stays unchecked because selectCount must be above 0.
            cb_sel_all.setOnCheckedChangeListener(null);
            cb_sel_all.setChecked(selectCount > 0 && selectCount >= adapter.getValidItemCount());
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
            default:
                break;
        }
    }

    /**
     * 结账动作
     */
    private void checkout() {
        // Checkout uses the adapter's current selection and does not read the cache.
        final List<CartGoods> selGoods = adapter.getAllSelectGoods();
        if (selGoods.size() <= 0) {// 选中商品数
            Util_toast.toastCommon("您还没有选择商品哦!");
        } else {

            // The button stays disabled to block repeat submissions until onAfter enables it
            // again.
            btn_checkout.setEnabled(false);
            RequestUrl_cart.combinOrder(selGoods, new LoadingCallback<String>((BaseActivity) getActivity()) {

                @Override
                public String parse(Resp resp) {
                    for (CartGoods goods : selGoods) {
                        // One goods-flow record is written for each selected item, tagged as
                        // coming from the cart's combine-order action.
                        SeeDLog.getInstance().goodsFlow(Util_str.parseInt(goods.item_id), EventDLog.Event_From_Goods.Event_From_Cart_Combine_Order);
                    }
                    Util_log.d(TAG, resp.data);
                    JSONObject dataJson = JSON.parseObject(resp.data);
                    // The response must hold a summary_info object and a list array; both are
                    // parsed before navigation.
                    final Summary_info summary_info = JSONObject.parseObject(dataJson.getJSONObject("summary_info").toString(), Summary_info.class);
                    final ArrayList<OrderPackage> list = (ArrayList<OrderPackage>) JSONArray.parseArray(dataJson.getString("list"), OrderPackage.class);
                    // Navigation is posted to the UI thread, and parse returns null because its
                    // result is used here and not passed on.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            Controller_skipPage.toOrderPayFragment(getActivity(), summary_info, list);

                        }
                    });
                    return null;
                }

                @Override
                public void onAfter(int id) {
                    super.onAfter(id);
                    btn_checkout.setEnabled(true);
                }
            });
        }
    }

    private void updateAmount() {
        // The pattern "0.##" drops trailing zeros and keeps at most two decimals: 12.50 shows as
        // "12.5", 12.0 as "12" and 3.456 as "3.46".
        DecimalFormat df = new DecimalFormat("0.##");
        tv_amount.setText(df.format(adapter.getSelectPriceAmount()));
    }
}
