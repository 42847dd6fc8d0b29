/*
 * Lets the user pick one value for each SKU property of a single item and a quantity limited by
 * stock, then either adds that SKU to the cart or creates an order and opens the payment page.
 * setViews requests the item's property data. Its callback loads the SkuHelper singleton,
 * preselecting the values of the SKU given by the replace argument, and then draws the header,
 * property buttons, stock, quantity buttons and price. The selection lives only in SkuHelper:
 * every value tap changes it there and reruns the same redraw steps. Stock, price and the buy
 * buttons all read their state back from it.
 */
package com.galrafen.beauty.controller.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.obdero.util.Util_Spannable;
import com.obdero.util.Util_app;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.GoodsProperty;
import com.galrafen.beauty.model.bean.OrderPackage;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Sku_props;
import com.galrafen.beauty.model.bean.Summary_info;
import com.galrafen.beauty.model.bean.Values;
import com.galrafen.beauty.model.model.SkuValuesPath;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.BaseFragment;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.myevent.CartEvent;
import com.galrafen.beauty.request.RequestUrl_cart;
import com.galrafen.beauty.request.RequestUrl_item;
import com.galrafen.beauty.sdk.EventDLog;
import com.galrafen.beauty.sdk.SeeDLog;
import com.galrafen.beauty.util.CartCache;
import com.galrafen.beauty.util.MyApplication;
import com.galrafen.beauty.util.SkuHelper;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_layout;
import com.galrafen.beauty.util.Util_skipPage;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The watcher and skuHelper are created in initData and used from setViews onward, so initData has
 * to run before setViews.
 */
public class GoodsAttributeChooseFragment extends BaseFragment {

    /**
     * The value is not used here; it is passed unchanged to combinOrder when buying directly.
     */
    public static final String EXTRA_FIND_ID = "f_id";
    /**
     * Used twice: to preselect the values of that SKU once the data arrives, and as the replace id
     * sent with addToShopCart.
     */
    public static final String EXTRA_REPLACE_SKU_ID = "replce_sku_id";
    public static final String EXTRA_ITEM_ID = "item_id";
    /**
     * Read as a String, not an int; a missing or empty value falls back to "1" in getLastBuyNum.
     */
    public static final String EXTRA_BUY_NUM = "buy_num";
    /**
     * Decides which bottom button group stays in container_bottom: the single add-to-cart button
     * when true, the two buttons otherwise.
     */
    public static final String EXTRA_IS_ADD_TO_CART = "add_to_cart";
    private TextView goodsDetailsEntry;
    private View line1;
    private ImageView buygoodsIvTop;
    private ImageView iv_close;
    /**
     * Null until the property request has been parsed.
     */
    private GoodsProperty goodsProperty;
    private TextView goodsNum;
    private EditText goodsBugcount;
    private TextWatcher textWatcher;

    private TextView goodsRepertoryCount;
    private ViewGroup container_bottom;
    private LinearLayout goodsPropertyLLayout;
    private TextView goodsBugcountReduce;
    private TextView goodsBugcountAdd;
    /**
     * 页面来源统计：0为不统计，大于0时按正常逻辑来统计
     */
    private int from;
    private String f_id;
    private LinearLayout listview;
    private String item_id;
    private TextView tv_addShoppingCart;
    private View containerUnstableStock;
    private TextView tv_pay;
    private SimpleDraweeView goodsImg;
    private TextView goodsName;
    private TextView goodsBrand;
    private TextView goodsPrice;
    private TextView goodsOriginalPrice;
    private View btn_add_to_cart;
    /**
     * Shared singleton that holds the property list, SKU details and the current selection; every
     * stock, price and selection query goes through it.
     */
    private SkuHelper skuHelper;
    /**
     * Either this two-button group or btn_add_to_cart is removed from container_bottom in
     * setViews, depending on the mode.
     */
    private View layout_bottom_2btn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_goods_attributechoose;
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        buygoodsIvTop = (ImageView) parentView.findViewById(R.id.buygoods_iv_top);
        iv_close = (ImageView) parentView.findViewById(R.id.goods_close);
        listview = (LinearLayout) parentView.findViewById(R.id.listview);
        goodsPropertyLLayout = (LinearLayout) parentView.findViewById(R.id.goods_property_lLayout);
        containerUnstableStock = parentView.findViewById(R.id.container_unstable_stock);
        goodsDetailsEntry = (TextView) parentView.findViewById(R.id.goods_details_entry);
        line1 = parentView.findViewById(R.id.line1);
        goodsNum = (TextView) parentView.findViewById(R.id.goods_num);
        goodsBugcountAdd = (TextView) parentView.findViewById(R.id.goods_bugcount_add);
        goodsBugcount = (EditText) parentView.findViewById(R.id.goods_bugcount);
        goodsBugcountReduce = (TextView) parentView.findViewById(R.id.goods_bugcount_reduce);
        goodsRepertoryCount = (TextView) parentView.findViewById(R.id.goods_repertory_count);
        //两按钮
        tv_addShoppingCart = (TextView) parentView.findViewById(R.id.tv_left);
        tv_pay = (TextView) parentView.findViewById(R.id.tv_right);
        goodsImg = (SimpleDraweeView) parentView.findViewById(R.id.goods_img);
        goodsName = (TextView) parentView.findViewById(R.id.goods_name);
        goodsBrand = (TextView) parentView.findViewById(R.id.goods_brand);
        goodsPrice = (TextView) parentView.findViewById(R.id.goods_price);
        goodsOriginalPrice = (TextView) parentView.findViewById(R.id.goods_original_price);
        //底部直接加入购物车的按钮按钮
        layout_bottom_2btn = parentView.findViewById(R.id.layout_bottom_2btn);
        btn_add_to_cart = parentView.findViewById(R.id.btn_add_to_cart);
        container_bottom = (ViewGroup) parentView.findViewById(R.id.container_bottom);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            f_id = getArguments().getString(EXTRA_FIND_ID);
            item_id = getArguments().getString(EXTRA_ITEM_ID);
            // getInt returns 0 when the key is absent, and 0 turns off the detail-click statistics
            // in onClick.
            from = args.getInt("from");
        }

        // On every non-empty edit this moves the cursor to the end, clamps the number to the
        // current stock and refreshes the +/- buttons. Calling setText inside onTextChanged runs
        // the watcher again with the clamped value, which is then no longer above stock, so it
        // stops. Example: stock 3 and input "10" gives text "3" and a toast; the second pass sees
        // 3 ≤ 3 and only refreshes the buttons.
        textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = s.toString().trim();
                // Empty text is left alone, so the user can clear the field while typing; the
                // fallback to 1 happens later in getBuyCountByCheck.
                if (!TextUtils.isEmpty(trim)) {
                    //光标移到末尾
                    goodsBugcount.setSelection(trim.length());
                    int stock = getStock();
                    int buyCount = Util_str.parseInt(trim);
                    if (buyCount > stock) {
                        goodsBugcount.setText("" + stock);
                        Util_toast.toastCommon(R.string.toast_tips_input_goodscount);
                    }
                    updatePlusMinuesEnabled();

                    // Logged on every non-empty change, including the second pass caused by a
                    // clamp.
                    SeeDLog.getInstance().customFlow(1201, 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        skuHelper = SkuHelper.getInstance();
    }

    /**
     * Bundle.getString returns null when the key is missing, so callers get null when no SKU is
     * being replaced.
     */
    private String getReplaceSkuId() {
        return getArguments().getString(EXTRA_REPLACE_SKU_ID);
    }

    private boolean isAddToCartMode() {
        return getArguments().getBoolean(EXTRA_IS_ADD_TO_CART);
    }

    /**
     * Example: a missing key or "" becomes "1"; "4" is returned as is.
     */
    private String getLastBuyNum() {
        String buyNum = getArguments().getString(EXTRA_BUY_NUM, null);
        if (TextUtils.isEmpty(buyNum)) {
            buyNum = "1";
        }
        return buyNum;
    }

    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        Util_layout.setBottom2Btn(parentView, R.id.layout_bottom_2btn,
                "加入购物车", "立即购买", 0, this);
        iv_close.setOnClickListener(this);
        goodsBugcountAdd.setTextColor(getResources().getColorStateList(R.color.selector_color_gray_black));
        goodsBugcountReduce.setTextColor(getResources().getColorStateList(R.color.selector_color_gray_black));
        containerUnstableStock.setVisibility(View.GONE);
        containerUnstableStock.setOnClickListener(this);

        // The text is set before the watcher is attached, so the start value is not checked
        // against stock before the property data has arrived.
        goodsBugcount.setText(getLastBuyNum());
        goodsBugcount.addTextChangedListener(textWatcher);
        RequestUrl_item.goodsProperty(item_id, new MyRequestCallBack<String>((BaseActivity) getActivity(), true, true) {

            @Override
            public void parseData(String data) throws Exception {
                goodsProperty = JSON.parseObject(data, GoodsProperty.class);
                //重置属性选择信息
                GoodsProperty lastProperty = skuHelper.getGoodsProperty();
                SkuHelper.initWithGoodsProperty(goodsProperty,
                        lastProperty != null && lastProperty.getItem_id().equals(goodsProperty.getItem_id()));
                // When replacing a SKU, its value_path is parsed into a property→value map and
                // each pair is selected in the helper, so the rows open with that SKU's values
                // already chosen.
                String replaceSkuId = getReplaceSkuId();
                if (!TextUtils.isEmpty(replaceSkuId)) {
                    List<Sku_detail> sku_details = skuHelper.getSkuDetailList();
                    if (sku_details != null) {
                        for (Sku_detail sd : sku_details) {
                            if (replaceSkuId.equals(sd.getSku_id())) {
                                SkuValuesPath valuesPath = SkuValuesPath.parse(sd.getValue_path());
                                if (valuesPath != null) {
                                    Map<String, String> pv = valuesPath.getSkuPropsValuesMap();
                                    for (String key : pv.keySet()) {
                                        skuHelper.setSelectSkuPropsValue(key, pv.get(key));
                                    }
                                }
                            }
                        }
                    }
                }
                // Order matters. setViewsByData draws the header and rows. updateStock then clamps
                // the buy count to the stock of the selection. updatePlusMinuesEnabled reads that
                // clamped count, and the price comes last.
                setViewsByData(goodsProperty);
                updateSkuPropertiesView();
                updateStock();
                updatePlusMinuesEnabled();
                updatePrice();
                //调高度
                parentView.findViewById(R.id.scrollview).getLayoutParams().height
                        = MyApplication.mScreenHeightPx - dp2Px(75) - dp2Px(Util_device.getStatusBarHeight(getActivity()));
                // Redraws after the scroll area's height was set from the screen height less 75dp
                // and the status-bar value.
                parentView.invalidate();
            }
        });

        // Only one bottom layout survives. The listener on btn_add_to_cart is still set
        // afterwards, but the button stays detached in two-button mode.
        if (isAddToCartMode()) {
            container_bottom.removeView(layout_bottom_2btn);
        } else {
            container_bottom.removeView(btn_add_to_cart);
        }
        btn_add_to_cart.setOnClickListener(this);
    }

    /**
     * Shows the price of the SKU chosen by the current selection, or of the first SKU in the list
     * when none is resolved.
     */
    private void updatePrice() {
        Sku_detail firstSkuDetail = null;
        try {
            // Any exception here, such as an empty SKU list on get(0) or data not yet loaded, is
            // caught and leaves firstSkuDetail null, which blanks both price labels.
            firstSkuDetail = getSelectSku();
            if (firstSkuDetail == null) {
                firstSkuDetail = goodsProperty.getSku_detail().get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no price only the texts are cleared; the visibility of both labels is left as it
        // was.
        if (firstSkuDetail == null || TextUtils.isEmpty(firstSkuDetail.getPrice())) {
            goodsPrice.setText("");
            goodsOriginalPrice.setText("");
        } else {
            String price = firstSkuDetail.getPrice();
            goodsPrice.setVisibility(View.VISIBLE);
            goodsPrice.setText("¥" + price);
            //价格设置显示
            String oriPrice = firstSkuDetail.getOri_price();
            float priceValue = Util_str.parseFloat(price);
            float oriPriceValue = Util_str.parseFloat(oriPrice);
            // The struck-through original price shows only when it is strictly higher. Example:
            // price "89" and ori "129" shows "129" struck through; equal values hide it.
            if (priceValue < oriPriceValue) {
                goodsOriginalPrice.setVisibility(View.VISIBLE);
                goodsOriginalPrice.setText(Util_Spannable.setTextStrikethrough(
                        oriPrice, 0, oriPrice.length()));
            } else {
                // INVISIBLE rather than GONE, so the label keeps its space in the layout.
                goodsOriginalPrice.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setViewsByData(GoodsProperty goodsProperty) {
        // The "isShowGoodsUrl" argument shows or hides the detail entry together with its divider.
        if (getArguments().getBoolean("isShowGoodsUrl")) {
            goodsDetailsEntry.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
        } else {
            goodsDetailsEntry.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
        }

        Util_view.setDraweeImage(goodsImg, goodsProperty.getItem_imgurl());
        goodsName.setText(goodsProperty.getItem_name());

        goodsBrand.setText(goodsProperty.getBrand_name());
        updatePrice();
        // Shows the sum over all SKUs for now; updateStock replaces this with the stock of the
        // selection right after it in the setViews callback.
        goodsRepertoryCount.setText("库存" + getAllStock() + "件");
        // Util_view.setActionDone is applied to the quantity field before the click listeners are
        // attached.
        Util_view.setActionDone(goodsBugcount);
        //默认置灰不可点
        goodsBugcountReduce.setEnabled(false);
        goodsBugcountReduce.setOnClickListener(this);
        goodsBugcount.setOnClickListener(this);
        goodsBugcountAdd.setOnClickListener(this);
        goodsDetailsEntry.setOnClickListener(this);
        tv_pay.setOnClickListener(this);

        String textBuy;
        // With unstable stock the buy label changes and the explanation strip is shown; tapping
        // the strip opens a dialog in onClick. The strip's wording depends on the cart mode.
        if (!isUnStableStock()) {
            textBuy = "a  立即购买";
            containerUnstableStock.setVisibility(View.GONE);//非不稳定库存
        } else {
            textBuy = "a  继续购买";
            containerUnstableStock.setVisibility(View.VISIBLE);
            TextView tv_special_text = (TextView) containerUnstableStock.findViewById(R.id.tv_special_text);
            TextView tv_operation = (TextView) containerUnstableStock.findViewById(R.id.tv_operation);
            if (isAddToCartMode()) {
                tv_special_text.setText("继续加入购物车");
                tv_operation.setText("");
            } else {
                tv_special_text.setText("继续购买");
                tv_operation.setText("发起订单");
            }
        }
        // The first character of textBuy, "a", is the range 0 to 1 passed to setTextImg together
        // with this icon sized 25dp square.
        Drawable iconBuy = getResources().getDrawable(R.drawable.icon_purse);
        int iconBuySize = dp2Px(25);
        iconBuy.setBounds(0, 0, iconBuySize, iconBuySize);
        tv_pay.setText(Util_Spannable.setTextImg(textBuy, 0, 1, iconBuy));

        // Runs again in the setViews callback just after this method returns, so the rows are
        // built twice per load.
        updateSkuPropertiesView();
    }

    /**
     * True only once data is loaded and unstable_stock equals 1.
     */
    private boolean isUnStableStock() {
        return goodsProperty != null && goodsProperty.getUnstable_stock() == 1;
    }

    /**
     * key-value 添加
     */
    private void updateSkuPropertiesView() {
        // Rebuilds every property row and value button from scratch on each call, so no stale
        // enabled or selected state survives. Nothing is built when the property list is empty or
        // the fragment has no view yet.
        goodsPropertyLLayout.removeAllViews();
        View contentView = getView();
        List<Sku_props> skuPropertiesList = skuHelper.getSkuPropsList();
        if (!Util_array.isEmpty(skuPropertiesList) && contentView != null) {
            skuHelper.getUnSelectSkuProps();
            //属性列表
            for (int i = 0; i < skuPropertiesList.size(); i++) {
                // Each row gets a "name:" header; when that property has a selection it is
                // followed by the chosen value's name.
                View propertyView = View.inflate(getActivity(), R.layout.item_goodsproperty, null);
                goodsPropertyLLayout.addView(propertyView);
                final TextView goodsSize = (TextView) propertyView.findViewById(R.id.goods_size);
                ViewGroup containerProperties = (ViewGroup) propertyView.findViewById(R.id.container_properties);
                containerProperties.removeAllViews();
                final Sku_props sku_props = skuPropertiesList.get(i);
                goodsSize.setText(sku_props.getProp_name() + ":");
                String selPropTxt = "";
                if (skuHelper.isSkuPropsSelect(sku_props.getProp_id())) {
                    selPropTxt = String.format("已选 “%s”", skuHelper.findSelectedValuesByPropsId(sku_props.getProp_id()).getName());
                }
                goodsSize.append(selPropTxt);
                //取出所有SKU属性对应的属性状
                List<Values> values = skuHelper.getSkuValuesList(sku_props.getProp_id());
                // A property with no values gets a header but no buttons.
                if (!Util_array.isEmpty(values)) {
                    for (int n = 0; n < values.size(); n++) {
                        final Values curValue = values.get(n);
                        final Button skuItemBtn = (Button) View.inflate(getActivity(), R.layout.item_sku_button, null);
                        // The tag records row and value index, e.g. row 1 and value 2 gives "1,2".
                        skuItemBtn.setTag(String.format("%d,%d", i, n));
                        containerProperties.addView(skuItemBtn);
                        skuItemBtn.setText(curValue.getName());
                        // A value that would resolve to an out-of-stock SKU is dimmed to 0.3 and
                        // disabled; it is never drawn as selected.
                        if (checkValueCanSelect(sku_props, curValue)) {
                            skuItemBtn.setAlpha(1);
                            skuItemBtn.setEnabled(true);
                            if (skuHelper.isSkuValuesSelect(sku_props.getProp_id(), curValue.getValue_id())) {
                                skuItemBtn.setBackgroundResource(R.drawable.shape_rectangle_circlecorner_radio_selected);
                            } else {
                                skuItemBtn.setBackgroundResource(R.drawable.shape_rectangle_circlecorner_radio_n);
                            }
                        } else {
                            skuItemBtn.setAlpha(0.3f);
                            skuItemBtn.setEnabled(false);
                            skuItemBtn.setBackgroundResource(R.drawable.shape_rectangle_circlecorner_radio_n);
                        }
                        //点击处理
                        skuItemBtn.setOnClickListener(new View.OnClickListener() {
                            // Tapping the selected value clears that property; tapping another
                            // value replaces it. Then all rows are redrawn, because each value's
                            // availability depends on the other selections. Stock runs before the
                            // +/- update so the buttons see the clamped count.
                            @Override
                            public void onClick(View v) {
                                boolean isSel = skuHelper.isSkuValuesSelect(sku_props.getProp_id(), curValue.getValue_id());
                                if (isSel) {
                                    skuHelper.cancelSkuPropsValue(sku_props.getProp_id());
                                } else {
                                    skuHelper.setSelectSkuPropsValue(sku_props.getProp_id(), curValue.getValue_id());
                                }
                                updateSkuPropertiesView();
                                updateStock();
                                updatePrice();
                                updatePlusMinuesEnabled();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * 检查是否可以选择此属性
     */
    private boolean checkValueCanSelect(Sku_props sku_props, Values values) {
        // Tests a value by selecting it for a moment, reading the resolved SKU and then restoring
        // the old selection. This changes the shared helper, so the restore must finish before
        // returning, or the row being drawn would show a wrong selection.
        boolean canSelect = true;
        // Kept so it can be put back. When the property had no value, it is left unselected after
        // the cancel.
        Values oldSelectValues = skuHelper.findSelectedValuesByPropsId(sku_props.getProp_id());
        //1 先切换成当前值
        skuHelper.setSelectSkuPropsValue(sku_props.getProp_id(), values.getValue_id());
        Sku_detail sku_detail = skuHelper.getCurrentSkuDetail();
        //2 如果有，取消选择，恢复老值
        skuHelper.cancelSkuPropsValue(sku_props.getProp_id());
        if (oldSelectValues != null) {
            skuHelper.setSelectSkuPropsValue(sku_props.getProp_id(), oldSelectValues.getValue_id());
        }
        // A value is blocked only when a SKU detail comes back and its stock does not parse above
        // 0. Example: stock "0" gives false; no SKU detail leaves the value selectable.
        if (sku_detail != null && !(Util_str.parseFloat(sku_detail.getStock()) > 0)) {
            canSelect = false;
        }
        return canSelect;
    }

    /**
     * Steps the count, capped at the stock when adding and at 1 when removing. Example: count 3,
     * stock 5, +1 gives min(5,4)=4; count 1, -1 gives max(1,0)=1.
     */
    private void addBuyCount(int n) {
        // Non-numeric or empty text counts as 0 here.
        int curBuyCount = Util_str.parseInt(goodsBugcount.getText().toString(), 0);
        if (n > 0) {
            curBuyCount = Math.min(getStock(), curBuyCount + n);
        } else {
            curBuyCount = Math.max(1, curBuyCount + n);
        }
        setBuyCount(curBuyCount);
    }

    /**
     * setText fires the watcher, which does the stock clamp and the +/- refresh.
     */
    private void setBuyCount(int count) {
        goodsBugcount.setText(count + "");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Handles every click registered with this fragment: closing, the unstable-stock dialog,
        // product detail, quantity steps, add to cart and direct purchase.
        switch (v.getId()) {
            case R.id.goods_close: //关闭此页面
                Util_app.fragmentBack(getActivity());
                break;
            case R.id.container_unstable_stock: //不稳定库存说明弹窗
                // A translucent dialog without a title that explains unstable stock; its OK button
                // cancels it.
                final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
                dialog.setContentView(R.layout.dialog_unstable_stock);
                Button btnOk = (Button) dialog.findViewById(R.id.btn_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            case R.id.goods_details_entry://商品详情
                // Statistics only when the caller passed a positive "from".
                if (from > 0) {
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_Click, Util_str.parseInt(goodsProperty.getItem_id()),
                            0, from, null, null, null, null);
                }
                Util_skipPage.toWebView(getActivity(), goodsProperty.getItem_name(), goodsProperty.getItem_url());
                break;
            case R.id.goods_bugcount_add: //最大件数是库存
                addBuyCount(1);
                break;
            case R.id.goods_bugcount_reduce: //最小件数为1
                addBuyCount(-1);
                break;
            case R.id.btn_add_to_cart://加入购物车
                // Logged before the selection check, so it is recorded even when a property is
                // still missing.
                SeeDLog.getInstance().goodsFlow(8, Util_str.parseInt(item_id), 50);
                addToCartByCheck();
                break;
            case R.id.tv_left://加入购物车
                SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_ClickAddCart, Util_str.parseInt(item_id), 50);
                addToCartByCheck();
                break;
            case R.id.tv_right: //直接购买
                SeeDLog.getInstance().customFlow(1202, 1);
                // The event logged matches the button label set in setViewsByData: immediate buy,
                // or continue buy when stock is unstable.
                if (!isUnStableStock()) {
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_ClickImmBuy, Util_str.parseInt(item_id), 40);
                } else {
                    SeeDLog.getInstance().goodsFlow(EventDLog.Event_Id_Goods.Event_Id_Goods_ClickContinueBuy, Util_str.parseInt(item_id), 40);
                }
                // A toast asks for the missing property and nothing is sent.
                if (checkSkuSelected()) {
                    final Sku_detail sku_detail_selected = getSelectSku();
                    if (sku_detail_selected != null) {
                        // The button stays disabled while the order request runs and is enabled
                        // again in onFinished, so repeated taps send no duplicate orders during
                        // that time.
                        tv_pay.setEnabled(false);
                        RequestUrl_cart.combinOrder(sku_detail_selected, getBuyCountByCheck(), f_id, new MyRequestCallBack<String>((BaseActivity) getActivity(), true, true) {

                                    @Override
                                    public void parseData(String data) throws Exception {
                                        // The response carries a "summary_info" object and a
                                        // "list" array of order packages; both are parsed and
                                        // handed to the payment page.
                                        JSONObject dataJson = JSON.parseObject(data);
                                        Summary_info summary = JSONObject.parseObject(dataJson.getJSONObject("summary_info").toString(), Summary_info.class);
                                        ArrayList<OrderPackage> packageList = (ArrayList<OrderPackage>) JSONArray.parseArray(dataJson.getString("list").toString(), OrderPackage.class);
                                        Util_skipPage.toOrderPayFragment(getActivity(), summary, packageList);
                                    }

                                    @Override
                                    public void onFinished() {
                                        super.onFinished();
                                        tv_pay.setEnabled(true);
                                    }
                                }
                        );
                    }
                }
                break;
        }
    }

    /**
     * Sends the selected SKU, the checked count and the replace id. On success it marks this item
     * and SKU as selected in the cart cache, syncs the cart from the server, posts an add event,
     * shows a toast and finishes the host activity.
     */
    private void addToCartByCheck() {
        if (checkSkuSelected()) {
            final Sku_detail sku = getSelectSku();
            if (sku != null) {
                final String skuId = sku.getSku_id();
                RequestUrl_cart.addToShopCart(skuId, getBuyCountByCheck(), getReplaceSkuId(), new MyRequestCallBack<String>((BaseActivity) getActivity(), true, true) {

                    @Override
                    public void parseData(String data) throws Exception {
                        CartCache.setGoodsSelect(CartCache.getCartGoodsIdentify(goodsProperty.getItem_id(), sku.getSku_id()), true);
                        CartCache.syncCartDataFromServer();
                        EventBus.getDefault().post(new CartEvent(CartEvent.TYPE_ADD, null));
                        Toast.makeText(MyApplication.mInstance, "加入购物车成功", Toast.LENGTH_SHORT).show();
                        getActivity().finish();
                    }
                });
            }
        }
    }


    /**
     * Returns the typed count, or falls back to 1 and writes "1" back into the field. Example:
     * stock 5 and "4" gives 4; empty text, "0" or a stock of 0 gives 1.
     */
    private int getBuyCountByCheck() {
        int buyCount;
        String buyNum = goodsBugcount.getText().toString().trim();
        if (getStock() != 0 && !TextUtils.isEmpty(buyNum) && !"0".equals(buyNum)) {
            buyCount = Integer.parseInt(buyNum);
        } else {
            goodsBugcount.setText("1");
            buyCount = 1;
        }
        return buyCount;
    }

    /**
     * Shows the select-property toast and returns false when any property is still unselected.
     */
    private boolean checkSkuSelected() {
        boolean selected = true;
        if (!isAllSkuPropertySelect()) {
            Util_toast.toastCommon(R.string.toast_tips_selectProperty);
            selected = false;
        }
        return selected;
    }

    /**
     * Sums the parsed stock of every SKU, e.g. "3", "0" and "5" give 8; it is 0 before data loads
     * or with no SKUs.
     */
    private int getAllStock() {
        int allStock = 0;
        if (goodsProperty == null) {
            return allStock;
        }
        List<Sku_detail> sku_details = goodsProperty.getSku_detail();
        if (Util_array.isEmpty(sku_details)) {
            return allStock;
        }
        for (int i = 0; i < sku_details.size(); i++) {
            Sku_detail sku = sku_details.get(i);
            allStock += Util_str.parseInt(sku.getStock());
        }
        return allStock;
    }

    /**
     * 更新库存显示
     */
    private void updateStock() {
        // Only lowers the count to fit the stock, never raises it; empty text is left as is.
        int stock = getStock();
        goodsRepertoryCount.setText("库存" + stock + "件");
        String buyCountStr = goodsBugcount.getText().toString();
        if (!TextUtils.isEmpty(buyCountStr)) {
            int buyCount = Util_str.parseInt(buyCountStr);
            if (buyCount > stock) {
                goodsBugcount.setText(String.valueOf(stock));
            }
        }
    }

    /**
     * 获取当前选中属性值的库存数
     */
    private int getStock() {
        // With every property chosen, the limit is the stock of that one SKU; otherwise it is the
        // helper's total. Quantity limits therefore tighten once the selection is complete.
        if (skuHelper.isAllSkuPropsSelect()) {
            return skuHelper.getCurrentStock();
        } else {
            return skuHelper.getTotalStock();
        }
    }

    /**
     * 规格属性是否全选了的
     */
    private boolean isAllSkuPropertySelect() {
        return skuHelper.isAllSkuPropsSelect();
    }

    /**
     * 已选规格属性的数量
     */
    private int getSkuPropertySelectCount() {
        return skuHelper.getSelectedSkuPropsCount();
    }

    /**
     * 获取当前选中的SKU
     */
    private Sku_detail getSelectSku() {
        // Reads the helper's current SKU detail; updatePrice falls back to the first SKU when this
        // returns null.
        return skuHelper.getCurrentSkuDetail();
    }

    /**
     * 根据属性Map获取SKUDetail
     */
    private Sku_detail findSkuDetailByValues(Map<String, String> valuesMap) {
        // Finds the SKU whose value_path, e.g. "1:10;2:20", matches valuesMap on every pair in
        // that path. Extra keys in valuesMap are ignored. When several SKUs match, the last one in
        // the list wins. Null comes back when any input is missing or nothing matches.
        Sku_detail sku_detail = null;
        if (valuesMap != null && goodsProperty != null && goodsProperty.getSku_detail() != null) {
            List<Sku_detail> sku_details = goodsProperty.getSku_detail();
            for (int i = 0; i < sku_details.size(); i++) {
                String valuePath = sku_details.get(i).getValue_path();
                String[] valuePathArr;
                // A path without ";" is a single property:value pair.
                if (valuePath.contains(";")) {
                    valuePathArr = valuePath.split(";");
                } else {
                    valuePathArr = new String[]{valuePath};
                }
                Map<String, String> valuePathMap = new HashMap<String, String>();
                for (int n = 0; n < valuePathArr.length; n++) {
                    String[] k_v = valuePathArr[n].split(":");
                    valuePathMap.put(k_v[0], k_v[1]);
                }
                boolean isFind = true;
                for (String key : valuePathMap.keySet()) {
                    if (!valuePathMap.get(key).equals(valuesMap.get(key))) {
                        isFind = false;
                        break;
                    }
                }
                if (isFind) {
                    sku_detail = sku_details.get(i);
                }
            }
        }
        return sku_detail;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * "-" is enabled only above 1, and "+" only while the count is below the current stock;
     * disabled buttons show at half alpha. Example: count 1 with stock 1 disables both.
     */
    private void updatePlusMinuesEnabled() {
        int buyCount = Util_str.parseInt(goodsBugcount.getText().toString());
        if (buyCount > 1) {
            goodsBugcountReduce.setEnabled(true);
            goodsBugcountReduce.setAlpha(1);
        } else {
            goodsBugcountReduce.setEnabled(false);
            goodsBugcountReduce.setAlpha(0.5f);
        }
        if (buyCount < getStock()) {
            goodsBugcountAdd.setEnabled(true);
            goodsBugcountAdd.setAlpha(1);
        } else {
            goodsBugcountAdd.setEnabled(false);
            goodsBugcountAdd.setAlpha(0.5f);
        }
    }
}
