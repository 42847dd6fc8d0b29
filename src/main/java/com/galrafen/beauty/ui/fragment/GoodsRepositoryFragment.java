/*
 * Lists the user's goods as a pull-to-refresh page that switches between on-sale and off-sale
 * lists through a filter popup and a keyword search. The data loader picks its endpoint and
 * parameters from currentType and isSearchMode, so every change to those fields is followed by a
 * refresh. EventBus events either reload the page or drop one row by item id. Clicking a row opens
 * its buy link, or returns the chosen goods to the calling activity when the arguments carry a
 * chat or find "from" value. Edit clicks and the add button open publishing screens, either
 * through a dialog or directly.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.recyclerView.DividerItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_drawableSelector;
import com.obdero.util.Util_skipPage;
import com.galrafen.beauty.MyApplication;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.event.RefreshItemEvent;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.Goods;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.myinterface.OnEditClickListener;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.GoodsDatabaseAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_log;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_toast;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @function 商品仓库
 */
public class GoodsRepositoryFragment extends PullRvFragment implements OnEditClickListener {

    /**
     * Values of currentType. The online list is the default, and it is the only one that shows the
     * add button and whose items can be picked from chat or find.
     */
    private static final int TYPE_ONLINE_ITEM = 0;
    private static final int TYPE_OFFLINE_ITEM = 1;

    /**
     * Add and edit events reload the whole list, since an added or changed item may belong
     * anywhere. Delete and the on/off-sale events drop just the matching row, and
     * removeRelativedItem ignores a null payload.
     */
    @Subscribe
    public void onEventMainThread(RefreshItemEvent event) {
        final Goods tmpEventGoods = event.getEventData();//注意这个可能为null
        switch (event.getType()) {
            case RefreshItemEvent.TYPE_add:
            case RefreshItemEvent.TYPE_edit:
                refresh();
                break;
            case RefreshItemEvent.TYPE_delete:
                removeRelativedItem(tmpEventGoods);
                break;
            // An item taken off sale leaves the online list. While the off-sale list is showing
            // nothing happens, so the item only appears there after the next reload.
            case RefreshItemEvent.TYPE_offline:
                switch (currentType) {
                    case TYPE_ONLINE_ITEM:
                        removeRelativedItem(tmpEventGoods);
                    case TYPE_OFFLINE_ITEM:
                        break;
                }
                break;
            case RefreshItemEvent.TYPE_online:
                switch (currentType) {
                    case TYPE_OFFLINE_ITEM:
                    case TYPE_ONLINE_ITEM:
                        removeRelativedItem(tmpEventGoods);
                        break;
                }
                break;
        }
    }

    /**
     * Removes the first row whose item_info.item_id equals that of goods, and notifies only that
     * position so the list animates a single removal. It returns without change when goods, its
     * item_info or its id is null or empty, and rows without item_info never match.
     */
    private void removeRelativedItem(Goods goods) {
        String itemId = "";
        if (goods != null && goods.item_info != null && !TextUtils.isEmpty(goods.item_info.item_id))
            itemId = goods.item_info.item_id;
        else
            return;
        List<Goods> list = mAdapter.getDataList();
        int len = list.size();
        for (int i = 0; i < len; i++) {
            Goods tmp = list.get(i);
            if (tmp.item_info != null && itemId.equals(tmp.item_info.item_id)) {
                list.remove(i);
                mAdapter.notifyItemRemoved(i);
                // Stopping after the first removal matters because list.remove shifts later rows,
                // and len would then be larger than the list.
                break;
            }
        }
    }

    /**
     * Created once in onCreateAdapter and reused for every load. Its data list is read and changed
     * directly by removeRelativedItem and the click handlers.
     */
    private GoodsDatabaseAdapter mAdapter;
    /**
     * Holds the fragment arguments, or a fresh Bundle when none were given, so reads of "from" and
     * writes of "item_id" never meet null. showPublishDialog writes into this same bundle and
     * passes it on.
     */
    private Bundle bundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so refresh events reach the fragment for
        // as long as it exists.
        EventBus.getDefault().register(this);
        bundle = getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private ImageView iv_jiantou;
    private View container_filter, container_add_item;
    private TextView tv_filter;
    private EditText et_search;
    private Button btn_search;

    @Override
    protected void findViewsById(View convertView, Bundle savedInstanceState) {
        super.findViewsById(convertView, savedInstanceState);
        btn_search = (Button) convertView.findViewById(R.id.btn_search);
        et_search = (EditText) convertView.findViewById(R.id.et_search);
        container_add_item = convertView.findViewById(R.id.container_add_item);
        container_filter = convertView.findViewById(R.id.container_filter);
        tv_filter = (TextView) convertView.findViewById(R.id.tv_filter);
        iv_jiantou = (ImageView) convertView.findViewById(R.id.iv_jiantou);
    }

    /**
     * Called after each change of currentType, so the filter label and the add button match the
     * list being loaded.
     */
    private void updateFilter() {
        if (currentType == TYPE_ONLINE_ITEM) {
            container_add_item.setVisibility(View.VISIBLE);
            tv_filter.setText("已上架");
        } else {
            container_add_item.setVisibility(View.GONE);
            tv_filter.setText("已下架");
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setShowFirstLoading(false);
    }


    @Override
    protected void setViews(View convertView, Bundle savedInstanceState) {
        super.setViews(convertView, savedInstanceState);
        tvTitle.setText("商品库");
        btn_search.setOnClickListener(this);
        // Done on the keyboard runs the same search as the button and consumes the action. Other
        // actions return false and keep their default handling.
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    searchItems();
                    flag = true;
                }
                return flag;
            }
        });
        // The arrow starts as the downward drawable, tinted in the title-bar text colour.
        // showFilterPopup and the popup's dismiss listener swap it later.
        iv_jiantou.setImageDrawable(Util_drawableSelector.tint(getDrawable(R.drawable.triangle_down),
                getColor(R.color.title_bar_text_color)));
        container_add_item.setOnClickListener(this);
        container_filter.setOnClickListener(this);
        tvTitleLeft.setOnClickListener(this);
        setUniformBgColor(0xFFF2F2F2);
        getRecyclerView().addItemDecoration(
                new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL,
                        getResources().getDrawable(R.drawable.divider_item_repo)));
        // Brings the label and add button in line with the default online type before the first
        // load.
        updateFilter();

        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list directly.
                Goods goodsJustClicked = mAdapter.getDataList().get(position);
                // Without a "from" argument the click opens the item's buy URL.
                if (bundle == null || bundle.getString("from") == null) {
                    Util_myApp.skipByUrl(getActivity(), goodsJustClicked.item_info.buyurl);
                } else {
                    switch (bundle.getString("from")) {
                        case "FROM_privateChat":
                        case "FROM_find"://从聊天页面或者发现页面跳
                            // When picking from chat or find, only on-sale goods can be chosen.
                            // The goods is returned under the extra "data" with RESULT_OK and the
                            // host activity finishes. An off-sale item only shows a toast and the
                            // page stays open.
                            if (currentType == TYPE_ONLINE_ITEM) {
                                Intent data = new Intent();
                                data.putExtra("data", goodsJustClicked);
                                getActivity().setResult(Activity.RESULT_OK, data);//返回商品数据
                                Util_log.e(goodsJustClicked.toString());
                                getActivity().finish();
                            } else {
                                Util_toast.toastCommon("该商品已下架，请编辑上架后再选择");
                            }
                            break;
                        default:
                            Util_myApp.skipByUrl(getActivity(), goodsJustClicked.item_info.buyurl);
                            break;
                    }
                }
            }
        });
    }


    /*********下面是PullRvFragment的回调*************/
    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        if (mAdapter == null) {
            mAdapter = new GoodsDatabaseAdapter(getActivity());
            mAdapter.setOnEditClickListener(this);
        }
        return mAdapter;
    }


    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    protected PullRvFragment.PullRvDataLoader onCreateDataLoader() {
        return new PullRvFragment.PullRvDataLoader() {
            @Override
            protected String getUri(int page) {
                // Search mode takes priority over the filter: any non-empty keyword uses the
                // search endpoint. The on/off-sale choice then travels as the insale parameter
                // instead of selecting a different URL.
                String url = isSearchMode ? RequestUrl_itemMgr.URL_itemSearch :
                        (currentType == TYPE_OFFLINE_ITEM ? RequestUrl_itemMgr.URL_itemOffList : RequestUrl_itemMgr.URL_itemList);
                return url;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                // Starts from the base class's parameters for the page. Filter and keyword are
                // added only when searching, so plain list requests send the base set alone.
                Map<String, String> map = super.getRequestParams(page);
                if (isSearchMode) {
                    // "1" asks for on-sale goods and "0" for off-sale, mirroring currentType.
                    map.put("insale", currentType == TYPE_ONLINE_ITEM ? "1" : "0");
                    map.put("keyword", keyWord);
                }
                return map;
            }
        };
    }

    @Override
    protected PullRvFragment.PullRvReqCallback getReqCallback() {
        return new PullRvFragment.PullRvReqCallback() {
            @Override
            public Object parse(Resp resp) {
                // fastjson turns the data string into a list of Goods. A null or empty result
                // triggers the toast and is still returned to the base class.
                List<Goods> goodsInfos = JSON.parseArray(resp.data, Goods.class);
                if (Util_array.isEmpty(goodsInfos)) {
                    // The toast is posted with runOnUiThread so it shows on the UI thread
                    // whichever thread calls parse.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Util_toast.toastCommon("无更多商品");
                        }
                    });
                }

                return goodsInfos;
            }
        };
    }
    /*********以上是PullRvFragment的回调*************/


    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_repo;
    }


    private void hideKeyBoard(View v) {
        // Uses the view's window token, so the view must be attached for the keyboard to close.
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left:
                Util_skipPage.fragmentBack(getActivity());
                break;
            case R.id.container_filter:
                // The filter area toggles the popup: a second tap while it is open closes it.
                if (isFilterShown()) popupFilter.dismiss();
                else showFilterPopup();
                break;
            case R.id.btn_search:
                searchItems();
                break;
            case R.id.container_add_item://全局的发布按钮
                // The global add button opens the dialog in publish mode with no item id, so the
                // publishing screens receive a null item_id.
                showPublishDialog(getActivity(), null, true);
                break;
        }
    }

    /**
     * keyWord holds the last submitted keyword. isSearchMode is true only while that keyword is
     * non-empty, and it is reset when the filter changes.
     */
    private String keyWord;
    private boolean isSearchMode = false;

    private void searchItems() {
        // Trimming makes a keyword of only spaces count as empty. That turns search mode off and
        // reloads the plain list for currentType; for example, submitting "  " after a search
        // shows all on-sale goods again.
        keyWord = et_search.getText().toString().trim();
        isSearchMode = !TextUtils.isEmpty(keyWord);
        refresh(true);
        hideKeyBoard(et_search);
    }

    private PopupWindow popupFilter;
    private int currentType = TYPE_ONLINE_ITEM;

    private void showFilterPopup() {
        // The popup and its listeners are built once on first use and reused. Later calls only
        // swap the arrow and show the popup again.
        if (popupFilter == null) {
            View v = View.inflate(getActivity(), R.layout.popup_item_repo_filter, null);
            // The popup covers the whole screen and its root view dismisses on tap, so a tap
            // anywhere outside the two options closes it.
            popupFilter = new PopupWindow(v, MyApplication.mScreenWidthPx, MyApplication.mScreenHeightPx, true);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupFilter.dismiss();
                }
            });
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Choosing an option clears the search box and search mode, so a filter change
                    // always loads the plain list of the chosen type. Choosing the option that is
                    // already active still reloads.
                    et_search.setText("");
                    isSearchMode = false;
                    switch (v.getId()) {
                        case R.id.tv_on:
                            currentType = TYPE_ONLINE_ITEM;
                            break;
                        case R.id.tv_off:
                            currentType = TYPE_OFFLINE_ITEM;
                            break;
                    }
                    updateFilter();

                    // Rows are cleared before reloading so items of the old type don't show under
                    // the new label while the request runs. A failure here is only printed, and
                    // the reload still happens.
                    try {
                        mAdapter.removeAll();
                        getRecyclerView().getAdapter().notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    refresh(true);
                    popupFilter.dismiss();
                }
            };
            TextView tv_on = (TextView) v.findViewById(R.id.tv_on);
            tv_on.setOnClickListener(clickListener);
            TextView tv_off = (TextView) v.findViewById(R.id.tv_off);
            tv_off.setOnClickListener(clickListener);

            popupFilter.setAnimationStyle(0);
            popupFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupFilter.setOutsideTouchable(true);
            popupFilter.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_jiantou.setImageDrawable(Util_drawableSelector.tint(getDrawable(R.drawable.triangle_down),
                            getColor(R.color.title_bar_text_color)));
                }
            });
        }

        // While open, the arrow uses the triangle drawable. The dismiss listener restores
        // triangle_down however the popup closes.
        iv_jiantou.setImageDrawable(Util_drawableSelector.tint(getDrawable(R.drawable.triangle),
                getColor(R.color.title_bar_text_color)));
        popupFilter.showAsDropDown(titlebar);
    }

    private boolean isFilterShown() {
        return popupFilter != null && popupFilter.isShowing();
    }

    /**
     * Shows a translucent full-screen dialog offering fast or full publishing, and isPublish only
     * chooses the titles. itemId, null for a new item, is written as "item_id" into the fragment's
     * argument bundle, so "from" travels with it to the chosen fragment. Any click, including the
     * close button that matches no case, cancels the dialog.
     */
    public void showPublishDialog(final Activity activity, final String itemId, boolean isPublish) {
        final Dialog dlg = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        View v = View.inflate(activity, R.layout.dialog_item_publish, null);
        TextView tv_fast_title = (TextView) v.findViewById(R.id.tv_fast_title);
        TextView tv_full_title = (TextView) v.findViewById(R.id.tv_full_title);
        if (isPublish) {
            tv_fast_title.setText("快速发布");
            tv_full_title.setText("完整发布");
        } else {
            tv_fast_title.setText("快速发布编辑");
            tv_full_title.setText("完整发布编辑");
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.container_fast:
                        bundle.putString("item_id", itemId);
                        Util_skipPage.startFragment(activity, new GoodsFastPublishFragment(),
                                R.id.activity_fragment, bundle);
                        break;
                    case R.id.container_full:
                        bundle.putString("item_id", itemId);
                        Util_skipPage.startFragment(activity, new GoodsDetailPulishFragment(),
                                R.id.activity_fragment, bundle);
                        break;
                }
                dlg.cancel();
            }
        };
        v.findViewById(R.id.container_fast).setOnClickListener(click);
        v.findViewById(R.id.container_full).setOnClickListener(click);
        v.findViewById(R.id.btn_close).setOnClickListener(click);

        dlg.setContentView(v);
        dlg.show();
    }

    @Override
    public void onEditClick(Object obj) {
        // obj must be an Integer row position, and positions outside the adapter's range are
        // ignored.
        int position = (int) obj;
        if (position < 0 || position >= mAdapter.getItemCount()) return;

        Goods goodsJustClicked = mAdapter.getDataList().get(position);
        ItemInfo itemInfo = goodsJustClicked.item_info;

        // Goods with prepare_sku "1" were published the fast way and can be edited either way
        // through the dialog. All others go straight to the full detail editor.
        if ("1".equals(itemInfo.prepare_sku)) {//快速上架
            showPublishDialog(getActivity(), itemInfo.item_id, false);
        } else {//常规标准上架，只可以编辑在detail页面编辑
            // This fresh Bundle carries only item_id, unlike the dialog path, which reuses the
            // argument bundle along with its "from" value.
            Bundle bundle = new Bundle();
            bundle.putString("item_id", itemInfo.item_id);
            Util_skipPage.startFragment(getActivity(), new GoodsDetailPulishFragment(),
                    R.id.activity_fragment, bundle);
        }
    }
}
