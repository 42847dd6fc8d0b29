/*
 * Lets a merchant choose the colours and sizes an item is sold in, and enter original price,
 * current price and stock for each resulting combination. It then returns the chosen specs and SKU
 * rows to the caller as activity result extras. Existing specs and SKUs arrive in the launching
 * intent, and two requests fetch the colour catalogue and the category's size groups; the page is
 * shown and the price rows are built only after both callbacks have run. Two SpecEntityPanelUnit
 * panels draw the colour and size checkboxes, and a SpecInputPanelUnit draws one price/stock row
 * per checked colour and size pair. All three share skuDetails, which the rows edit in place and
 * unchecking prunes. Values whose value_id parses above zero count as published: they cannot be
 * unchecked or deleted, and they survive the spec rebuild in publishSpec.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.customeview.FlowLayout;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ItemSpecColor;
import com.galrafen.beauty.model.bean.ItemSpecSize;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Spec;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_itemMgr;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 规格选择
 * 页面功能可以概括为两大功能。第一，是选择商品SKU（规格），第二，是填写选中的商品SKU的内容。
 * 填写的内容包括原价、现价及库存。
 * 另外，第二部分也有批量设定的功能，即商家可以一次性填写某个内容，应用到所有选中的SKU中。
 */
public class SpecSelectActivity extends BaseActivity {
    /**
     * Intent extra keys. EXTRA_SPEC_LIST and EXTRA_SKU_LIST are used twice: to read the incoming
     * data in initData and to write the result in publishSpec, so the caller reads back the same
     * keys it sent.
     */
    public static final String EXTRA_CLASS_ID = "classId";
    public static final String EXTRA_SPEC_LIST = "spec";
    public static final String EXTRA_SKU_LIST = "skuList";


    public static final String TAG = "SpecSelectActivity";
    private String classId;//品类Id
    private ArrayList<Spec> specs;
    /**
     * Shared SKU list. It is read from the intent, edited in place by the price rows and the batch
     * dialog, pruned by removeSkusByValue, and returned as the result.
     */
    private ArrayList<Sku_detail> skuDetails;


    /**
     * Request code for SingleSelectActivity, started from the size panel's header;
     * onActivityResult matches it to switch size groups.
     */
    private static final int REQ_CODE_SIZE_TYPE_POSITION = 4211;

    /**
     * Number of requests setViews starts. addReqFinishCount compares urlReqFinishCount against it
     * to know when both callbacks have run.
     */
    public static final int URL_REQ_COUNT = 2;
    private int urlReqFinishCount = 0;


    /**
     * Colour panel (flat list plus custom colours) and size panel (grouped by size type). Both are
     * built in initData and filled by the request callbacks in setViews.
     */
    SpecEntityPanelUnit colorUnit;
    SpecEntityPanelUnit sizeUnit;

    /**
     * Price/stock panel. Its rows are rebuilt from the current checkbox state of both entity
     * panels.
     */
    SpecInputPanelUnit inputUnit;


    View sv_container;

    /**
     * Reassigned on each tap of a deletable custom colour. Its confirm button's listener deletes
     * that colour.
     */
    private Dialog confirmDialog;

    private Button btn_ok;
    /**
     * Created lazily on the first batch-edit tap and reused afterwards, so text typed in its
     * fields stays there between openings.
     */
    private Dialog multiInputDialog;


    /**
     * Inflates the page layout and caches the scroll container and the save button. setViews uses
     * these views later.
     */
    @Override
    protected void findViewsById() {
        this.setContentView(R.layout.activity_spec_select);
        this.sv_container = findViewById(R.id.sv_container);

        btn_ok = (Button) findViewById(R.id.btn_ok);

    }

    /**
     * The container stays hidden while the two requests are loading and is shown by
     * addReqFinishCount once both have returned.
     */
    private void showContentView() {
        sv_container.setVisibility(View.VISIBLE);
    }

    private void hideContentView() {
        sv_container.setVisibility(View.GONE);
    }

    /**
     * Reads the category id, incoming specs and SKUs, and builds the three panel units. setViews
     * uses these units directly, so it needs this method to have run first.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = this.getIntent();

        classId = intent.getStringExtra(EXTRA_CLASS_ID);
        // An empty category id shows an error toast and requests finish(). Execution still
        // continues to the end of this method.
        if (TextUtils.isEmpty(classId)) {
            Util_toast.toastError("无法获得品类Id");
            finish();
        }
        //获取规格
        specs = intent.getParcelableArrayListExtra(EXTRA_SPEC_LIST);
        // A missing SKU extra becomes an empty list, so later code can iterate skuDetails without
        // a null check.
        skuDetails = intent.getParcelableArrayListExtra(EXTRA_SKU_LIST);

        if (skuDetails == null) {
            skuDetails = new ArrayList<Sku_detail>();
        }

        // Colour panel: takes custom entries (isNeedDiy true) and uses a flat list, not groups.
        // Its header right text is empty.
        colorUnit = new SpecEntityPanelUnit("颜色", "",
                true,
                new SpecEntityPanelHolder(this.findViewById(R.id.container_color)),
                false
        );
        colorUnit.diyText = "自定义颜色";
        // Size panel: no custom entries, grouped by size type. The header right text starts as
        // "通用" and is replaced by the current group name once updateEnity runs.
        sizeUnit = new SpecEntityPanelUnit("尺码", "通用",
                false,
                new SpecEntityPanelHolder(this.findViewById(R.id.container_size)),
                true
        );
        // If any incoming spec already has a server key id, the size type is locked. Switching
        // groups would drop sizes that are already live.
        if (!isOnLineItem()) {
            sizeUnit.canChangeGroup = true;
        } else {
            sizeUnit.canChangeGroup = false;
            sizeUnit.cannotChangeGroupTips = "不能更换尺码类型";
        }
        inputUnit = new SpecInputPanelUnit("价格/库存", "批量设定", new InputPanelHolder(this.findViewById(R.id.container_price)));

    }

    /**
     * Returns true as soon as any spec's attr_key_id parses above zero. A null spec list, or keys
     * that all parse to zero or below, gives false. For example, ids "0" and "15" give true.
     */
    private boolean isOnLineItem() {
        if (specs != null) {

            for (int i = 0; i < specs.size(); i++) {
                Spec spec = specs.get(i);
                int attrKeyId = Util_str.parseInt(spec.attr_key.attr_key_id);
                if (attrKeyId > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hides the content behind a loading dialog and fires the colour and size requests. Each
     * callback fills its panel and then calls addReqFinishCount, so the page appears only after
     * both have reported.
     */
    @Override
    protected void setViews() {
        tvTitle.setText("商品规格");
        btn_ok.setOnClickListener(this);

        // Both panels start hidden. Each callback makes its own panel visible only when its
        // response parsed to a non-empty list.
        hideContentView();
        colorUnit.holder.container.setVisibility(View.GONE);
        sizeUnit.holder.container.setVisibility(View.GONE);
        showLoadingDialog(true);


        // Colour callback. It flattens every colour group's color_array into colorUnit.entities,
        // checks those already present in the incoming colour spec, and turns the remaining
        // incoming values into custom entries.
        RequestUrl_itemMgr.getItemSpecColor(new MyRequestCallBack<String>() {
            @Override
            public void parseData(String responseBody) {
                List<ItemSpecColor> colors = null;
                try {
                    colors = JSON.parseArray(responseBody, ItemSpecColor.class);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A parse exception leaves colors null, so a malformed body is treated like an
                // empty one: the panel is hidden, but the finish count is still increased below.
                if (Util_array.isEmpty(colors)) {
                    colorUnit.holder.container.setVisibility(View.GONE);
                } else {
                    colorUnit.holder.container.setVisibility(View.VISIBLE);

                    colorUnit.entities = new ArrayList<SpecEntityItem>();
                    // The existing colour spec is the first incoming spec whose key name is
                    // exactly "颜色". Later specs with that name are ignored.
                    if (specs != null) {
                        for (Spec spec : specs) {
                            if (spec.attr_key != null) {
                                if ("颜色".equals(spec.attr_key.attr_name)) {
                                    colorUnit.existSpec = spec;
                                    break;
                                }
                            }
                        }
                    }
                    // Collects every catalogue colour name, so that incoming values missing from
                    // the catalogue can be recognised below as custom colours.
                    List<String> allColorNameList = new ArrayList<String>();
                    for (ItemSpecColor color : colors) {
                        if (!Util_array.isEmpty(color.color_array)) {
                            for (String s : color.color_array) {
                                allColorNameList.add(s);
                                SpecEntityItem newItem = new SpecEntityItem(s);
                                // A catalogue colour starts checked when any value of the existing
                                // colour spec has exactly the same text. For example, catalogue
                                // "红色" and a spec value "红色" give a checked box.
                                if (!Util_array.isEmpty(specs) && colorUnit.existSpec != null) {
                                    for (Spec.SpecValue specValue : colorUnit.existSpec.attr_value) {
                                        if (s.equals(specValue.attr_value)) {
                                            newItem.checked = true;
                                        }
                                    }
                                }
                                colorUnit.entities.add(newItem);
                            }
                        }

                    }

                    // Incoming colour values not found in the catalogue become custom entries.
                    // They are always checked, because they were already part of the item's spec.
                    colorUnit.diyEntities = new LinkedList<SpecEntityItem>();
                    if (colorUnit.existSpec != null && colorUnit.existSpec.attr_value != null) {
                        for (Spec.SpecValue specValue : colorUnit.existSpec.attr_value) {
                            if (!allColorNameList.contains(specValue.attr_value)) {
                                SpecEntityItem diyItem = new SpecEntityItem(specValue.attr_value);
                                diyItem.checked = true;

                                // A custom value can be deleted only while its value_id parses to
                                // zero or below, meaning it has not been published. A published
                                // custom colour shows no delete mark and has no click handler.
                                int vId = Util_str.parseInt(specValue.value_id);
                                diyItem.canDelete = vId <= 0;

                                colorUnit.diyEntities.add(diyItem);
                            }
                        }
                    }

                    // Draws the header, the custom entries and the checkboxes from the lists just
                    // built.
                    colorUnit.updateByDate();
                }

                // Runs on both the empty and the filled path, so the loading dialog is not left
                // waiting on this request.
                addReqFinishCount();
            }
        });
        // Size callback. It builds one group per size type returned for classId, then picks the
        // group and checked sizes from the incoming non-colour spec.
        RequestUrl_itemMgr.getItemSpecSize(classId, new MyRequestCallBack<String>() {
            @Override
            public void parseData(String responseBody) {
                List<ItemSpecSize> specSizes = null;
                try {
                    specSizes = JSON.parseArray(responseBody, ItemSpecSize.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (Util_array.isEmpty(specSizes)) {
                    sizeUnit.holder.container.setVisibility(View.GONE);

                } else {
                    sizeUnit.holder.container.setVisibility(View.VISIBLE);
                    // Each ItemSpecSize becomes a group named by its title. The group holds one
                    // unchecked item per value, and a null value list gives an empty group.
                    sizeUnit.groupedEntities = new ArrayList<SpecEntityItemGroup>();

                    for (ItemSpecSize sizeType : specSizes) {
                        List<SpecEntityItem> enityItems = new ArrayList<SpecEntityItem>();

                        if (!Util_array.isEmpty(sizeType.value)) {
                            for (String s : sizeType.value) {
                                enityItems.add(new SpecEntityItem(s));
                            }
                        }
                        sizeUnit.groupedEntities.add(new SpecEntityItemGroup(sizeType.title, enityItems));
                    }

                    // The size spec is taken to be the first incoming spec with a key whose name
                    // is not "颜色". Its attr_name is expected to equal one of the group titles.
                    if (specs != null) {
                        for (Spec spec : specs) {
                            if (spec.attr_key != null) {
                                if (!"颜色".equals(spec.attr_key.attr_name)) {
                                    sizeUnit.existSpec = spec;
                                    break;
                                }
                            }
                        }
                    }

                    // Finds the group whose title equals the spec's key name, makes it current,
                    // and checks its items whose names match the spec's values. If no title
                    // matches, currentGroup stays 0 and nothing is checked.
                    if (sizeUnit.existSpec != null) {
                        for (int i = 0; i < sizeUnit.groupedEntities.size(); i++) {
                            SpecEntityItemGroup group = sizeUnit.groupedEntities.get(i);
                            if (group.name.equals(sizeUnit.existSpec.attr_key.attr_name)) {
                                sizeUnit.currentGroup = i;
                                for (Spec.SpecValue specValue : sizeUnit.existSpec.attr_value) {

                                    for (SpecEntityItem item : group.enityItems) {
                                        if (item.name.equals(specValue.attr_value)) {
                                            item.checked = true;
                                        }
                                    }
                                }
                                // Stops at the first group with a matching title, so duplicate
                                // titles never change the selection twice.
                                break;
                            }
                        }
                    }

                    sizeUnit.updateByDate();
                }
                // Second of the two finish reports; whichever callback runs last reveals the page.
                addReqFinishCount();
            }
        });

    }

    /**
     * Only the save button is routed here. It validates the SKUs and, if they pass, returns the
     * result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_ok:
                publishSpec();
                break;
        }

    }

    /**
     * Uses >= rather than ==, so an extra callback after both requests still reads as finished.
     */
    private boolean isAllReqFinished() {
        return this.urlReqFinishCount >= this.URL_REQ_COUNT;
    }

    /**
     * Counts one finished request. When the count reaches URL_REQ_COUNT it removes the loading
     * dialog, shows the content and builds the price rows. The rows need both panels filled first,
     * because they pair checked colours with checked sizes.
     */
    private void addReqFinishCount() {
        this.urlReqFinishCount++;
        if (isAllReqFinished()) {
            this.dismissLoadingDialog();
            this.showContentView();

            // Building the rows also creates empty SKUs for new pairs and drops SKUs whose colour
            // or size is now unchecked.
            inputUnit.updateByData();
        }
    }

    /**
     * The size checkboxes and the price rows are redrawn here. A missing "selectPosition" falls
     * back to group 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择尺码
        if (requestCode == REQ_CODE_SIZE_TYPE_POSITION) {
            if (data != null) {
                int selectPosition = data.getIntExtra("selectPosition", 0);
                // When the chosen group differs from the current one, every SKU that names any
                // size of the old group is removed, since those sizes stop being offered.
                // Re-selecting the same group keeps all SKUs.
                if (selectPosition != sizeUnit.currentGroup && !Util_array.isEmpty(sizeUnit.groupedEntities)) {
                    for (SpecEntityItem item : sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems) {
                        removeSkusByValue(item.name);
                    }
                }
                // The index is stored as returned, without a range check against groupedEntities.
                sizeUnit.currentGroup = selectPosition;
                sizeUnit.updateEnity();
                inputUnit.updateByData();
            }
        }
    }

    /**
     * View holder for the price/stock panel: header title, batch-edit link and the container that
     * receives one row per SKU.
     */
    class InputPanelHolder {
        View container;
        TextView tv_name;
        TextView tv_right;
        ViewGroup container_items;

        public InputPanelHolder(View container) {
            super();
            this.container = container;
            tv_name = (TextView) container.findViewById(R.id.tv_name);
            tv_right = (TextView) container.findViewById(R.id.tv_right);
            container_items = (ViewGroup) container.findViewById(R.id.container_items);

        }
    }

    /**
     * Builds the price/stock rows. Each row is bound to one Sku_detail in the shared list, created
     * on demand, and its three fields write straight into that SKU.
     */
    class SpecInputPanelUnit {
        String name;
        String textRight;
        InputPanelHolder holder;

        public SpecInputPanelUnit(String name, String textRight, InputPanelHolder holder) {
            super();
            this.name = name;
            this.textRight = textRight;
            this.holder = holder;
        }

        /**
         * Adds one row for a colour, or a colour and size pair. Every call here passes a null
         * view, so a new row is always inflated and appended. The row is bound to the first SKU
         * whose attribute array contains both names, or the single name when item2 is null.
         */
        void addItemView(View v, SpecEntityItem item1, SpecEntityItem item2) {
            if (v == null) {
                v = View.inflate(getActivity(), R.layout.ceil_item_spec_input_panel, null);
                holder.container_items.addView(v);
            }

            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);
            if (item2 != null) {
                tv_name.setText(String.format("“%s” + “%s”", item1.name, item2.name));
            } else {
                tv_name.setText(String.format("“%s”", item1.name));
            }

            // Matching uses contains and not position, so attribute order does not matter: a SKU
            // with {"S", "红"} matches the pair 红 + S. With a single name, the first SKU that
            // contains it at all is taken.
            Sku_detail foundSku = null;
            for (Sku_detail sku : skuDetails) {
                List<String> arrList = Arrays.asList(sku.getAttr());
                if (Util_array.isEmpty(arrList)) {
                    continue;
                }

                if (item1 != null && item2 != null && arrList.contains(item1.name) && arrList.contains(item2.name)) {

                    foundSku = sku;
                    break;
                } else if (item2 == null && item1 != null && arrList.contains(item1.name)) {

                    foundSku = sku;
                    break;
                }
            }
            // No SKU for this combination yet, so a new one is added with id "-1" and the names as
            // its attributes. Its fields start empty, so saving fails until all three are filled.
            if (foundSku == null) {
                foundSku = new Sku_detail();
                foundSku.setSku_id("-1");
                foundSku.setAttr(item2 != null ? new String[]{item1.name, item2.name} : new String[]{item1.name});
                skuDetails.add(foundSku);
            }


            EditText et0 = (EditText) v.findViewById(R.id.et0);
            EditText et1 = (EditText) v.findViewById(R.id.et1);
            EditText et2 = (EditText) v.findViewById(R.id.et2);


            et0.setHint("输入原价¥");
            et1.setHint("输入现价¥");
            et2.setHint("输入库存");

            // The stored values are set before the watchers are attached, so filling the fields
            // does not write back into the SKU.
            et0.setText(Util_str.optString(foundSku.getOri_price()));
            et1.setText(Util_str.optString(foundSku.getPrice()));
            et2.setText(Util_str.optString(foundSku.getStock()));


            // Every keystroke stores the full field text on this SKU through the three watchers.
            // The values are only checked later, by publishSpec.
            final Sku_detail finalFoundSku = foundSku;
            et0.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    finalFoundSku.setOri_price(s.toString());
                }
            });

            et1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    finalFoundSku.setPrice(s.toString());
                }
            });

            et2.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    finalFoundSku.setStock(s.toString());
                }
            });
        }

        /**
         * Rebuilds all rows from scratch. Checked colours, catalogue entries then custom ones, are
         * crossed with checked sizes of the current group, and SKUs tied to unchecked values are
         * removed. For example, colours 红 and 蓝 checked with sizes S and M checked give four rows
         * in colour-major order: 红+S, 红+M, 蓝+S, 蓝+M.
         */
        void updateByData() {
            holder.tv_name.setText(name);
            holder.tv_right.setText(textRight);
            holder.tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMultiInputDialog();
                }
            });

            // Old rows are dropped because every call re-inflates them. Their watchers still point
            // at their SKUs but are no longer on screen.
            holder.container_items.removeAllViews();

            List<SpecEntityItem> allColors = new ArrayList<SpecEntityItem>();
            if (!Util_array.isEmpty(colorUnit.entities)) {
                allColors.addAll(colorUnit.entities);
            }
            if (!Util_array.isEmpty(colorUnit.diyEntities)) {
                allColors.addAll(colorUnit.diyEntities);
            }
            List<SpecEntityItem> allSizes = null;


            // Sizes come into play only when the size panel has groups. A failing lookup of
            // currentGroup is caught and leaves an empty size list, so no rows are built for
            // checked colours.
            if (sizeUnit != null && !Util_array.isEmpty(sizeUnit.groupedEntities)) {
                try {
                    allSizes = new ArrayList<SpecEntityItem>();
                    allSizes.addAll(sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // An unchecked colour removes every SKU naming it. An unchecked size is removed only
            // while looping over a checked colour, so with no colour checked, SKUs of unchecked
            // sizes remain.
            for (int i = 0; i < allColors.size(); i++) {
                SpecEntityItem item1 = allColors.get(i);
                if (item1.checked) {

                    if (allSizes != null) {
                        for (int j = 0; j < allSizes.size(); j++) {
                            SpecEntityItem item2 = allSizes.get(j);
                            if (item2.checked) {
                                addItemView(null, item1, item2);
                            } else {
                                removeSkusByValue(item2.name);
                            }
                        }
                    } else {
                        // No size groups, so the item has colours only and gets one row per
                        // checked colour.
                        addItemView(null, item1, null);

                    }
                } else {
                    removeSkusByValue(item1.name);
                }


            }
        }
    }

    /**
     * Removes every SKU whose attribute array contains the value, colour or size alike. For
     * example, removing "S" drops both 红+S and 蓝+S. An iterator is used so removal during the walk
     * is allowed.
     */
    private void removeSkusByValue(String value) {
        if (skuDetails != null) {
            Iterator<Sku_detail> iterator = skuDetails.iterator();
            while (iterator.hasNext()) {
                Sku_detail sku = iterator.next();
                List<String> arrList = Arrays.asList(sku.getAttr());
                //不在已选中列表中的value, 删除sku
                if (arrList != null && arrList.contains(value)) {
                    iterator.remove();
                }
            }
        }
    }


    //批量设定框
    private void showMultiInputDialog() {
        // The dialog and its listener are built once. Later calls only show it again.
        if (multiInputDialog == null) {
            multiInputDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            final View dlgView = View.inflate(getActivity(), R.layout.dialog_spec_input_multi, null);
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.btn_cancel:
                            //关闭
                            multiInputDialog.cancel();
                            break;
                        case R.id.btn_ok:
                            EditText et_ori_price = (EditText) dlgView.findViewById(R.id.et_ori_price);
                            EditText et_price = (EditText) dlgView.findViewById(R.id.et_price);
                            EditText et_stock = (EditText) dlgView.findViewById(R.id.et_stock);
                            // The checks run once, before any SKU is changed. A blank
                            // field leaves that value unchanged on every SKU. Prices are compared
                            // as whole numbers through Util_str.parseInt.
                            String oriPrice = et_ori_price.getText().toString();
                            // A blank field skips its check. A filled price below 10 stops the
                            // whole batch before any SKU is touched: for example, "8" is rejected
                            // and "10" passes.
                            if (!oriPrice.isEmpty()) {
                                if (Util_str.parseInt(oriPrice) < 10) {
                                    Util_toast.toastError("价格不能低于10元");
                                    return;
                                }
                            }

                            String price = et_price.getText().toString();
                            if (!price.isEmpty()) {
                                if (Util_str.parseInt(price) < 10) {
                                    Util_toast.toastError("价格不能低于10元");
                                    return;
                                }
                            }
                            // The order check runs only when both prices are filled. Original
                            // "120" with current "99" passes; original "80" with current "99" is
                            // rejected.
                            if (!TextUtils.isEmpty(oriPrice) && !TextUtils.isEmpty(price)) {
                                if (Util_str.parseInt(oriPrice) < Util_str.parseInt(price)) {
                                    Util_toast.toastCommon("现价不能大于原价");
                                    return;
                                }
                            }

                            String stock = et_stock.getText().toString();
                            // Non-blank values are copied to every SKU in the shared list,
                            // including SKUs that have no row on screen. Stock has no range check
                            // here.
                            for (Sku_detail sku : skuDetails) {
                                if (!oriPrice.isEmpty()) {
                                    sku.setOri_price(oriPrice);
                                }
                                if (!price.isEmpty()) {
                                    sku.setPrice(price);
                                }
                                if (!stock.isEmpty()) {
                                    sku.setStock(stock);
                                }
                            }
                            // Rows are rebuilt so their fields show the new values. Because the
                            // values are set before the watchers are attached, this does not echo
                            // back.
                            inputUnit.updateByData();//刷新SKU数据
                            multiInputDialog.cancel();
                            break;
                    }
                }
            };
            View btn_cancel = dlgView.findViewById(R.id.btn_cancel);
            btn_cancel.setOnClickListener(click);
            View btn_ok = dlgView.findViewById(R.id.btn_ok);
            btn_ok.setOnClickListener(click);


            multiInputDialog.setContentView(dlgView);

        }
        multiInputDialog.show();
    }

    /**
     * Returns the first value in the spec whose text equals the name exactly. An empty name, a
     * null spec or an empty value list gives null.
     */
    private Spec.SpecValue findValueByName(String name, Spec spec) {
        if (TextUtils.isEmpty(name) || spec == null || Util_array.isEmpty(spec.attr_value)) {
            return null;
        }
        for (Spec.SpecValue value : spec.attr_value) {
            if (name.equals(value.attr_value)) {
                return value;
            }
        }
        return null;
    }

    /**
     * Like findValueByName, but only counts a value whose value_id parses above zero. A value
     * added locally with no id, or id "0", returns null and is treated as unpublished.
     */
    private Spec.SpecValue findPublishedValueByName(String name, Spec spec) {
        Spec.SpecValue specValue = findValueByName(name, spec);
        if (specValue != null) {
            int valueId = Util_str.parseInt(specValue.value_id);
            if (valueId <= 0) {
                specValue = null;
            }
        }
        return specValue;
    }

    //校验SKU并返回选中的规格
    private void publishSpec() {
        if (skuDetails == null) {
            skuDetails = new ArrayList<Sku_detail>();
        }
        new ArrayList<>();
        // The first SKU that fails stops the save. All three fields must be non-empty, both prices
        // at least 10, and the original price not below the current one; for example, 120/99
        // passes and 99/120 fails.
        for (Sku_detail sku_detail : skuDetails) {
            String oriPrice = sku_detail.getOri_price();
            String price = sku_detail.getPrice();
            if (TextUtils.isEmpty(oriPrice) || TextUtils.isEmpty(price) || TextUtils.isEmpty(sku_detail.getStock())) {
                Util_toast.toastError("保存失败,原价、现价、库存为必填项");
                return;
            }
            if (Util_str.parseInt(oriPrice) < 10 || Util_str.parseInt(price) < 10) {
                Util_toast.toastCommon("价格不能低于10元");
                return;
            }
            if (Util_str.parseInt(oriPrice) < Util_str.parseInt(price)) {
                Util_toast.toastError("保存失败,现价不能大于原价");
                return;
            }
        }
        // The SKU list is put into the intent now but only delivered by setResult at the end. An
        // early return discards this intent.
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SKU_LIST, skuDetails);

        // The colour part runs only when the catalogue gave colours. Selected colours are the
        // checked catalogue entries plus every custom entry, since custom entries are always
        // created checked.
        List<SpecEntityItem> selectColors = new ArrayList<SpecEntityItem>();
        if (colorUnit != null && !Util_array.isEmpty(colorUnit.entities)) {
            for (SpecEntityItem item : colorUnit.entities) {
                if (item.checked) {
                    selectColors.add(item);
                }
            }
            if (!Util_array.isEmpty(colorUnit.diyEntities)) {
                for (SpecEntityItem item : colorUnit.diyEntities) {
                    selectColors.add(item);
                }
            }
            // Saving requires at least one colour once the colour panel has catalogue entries.
            if (Util_array.isEmpty(selectColors)) {
                Util_toast.toastError("保存失败,请选择SKU");
                return;
            }
            // A new item gets a fresh colour spec named "颜色" with no key id. Its values are filled
            // from the selection below.
            if (colorUnit.existSpec == null) {
                colorUnit.existSpec = new Spec();
                Spec.SpecKey specKey = new Spec.SpecKey();
                specKey.attr_name = "颜色";
                colorUnit.existSpec.attr_key = specKey;
            }
            if (colorUnit.existSpec.attr_value == null) {
                colorUnit.existSpec.attr_value = new ArrayList<Spec.SpecValue>();
            }
            // Unpublished values are removed first and then re-added from the current selection,
            // while published values stay. For example, stored {红 id 5, 绿 id 0} with selection {红,
            // 蓝} ends as {红 id 5, 蓝}.
            clearLocalValue(colorUnit.existSpec.attr_value);
            // Only names not already present are added, so a published value keeps its id and is
            // not duplicated.
            for (SpecEntityItem selectItem : selectColors) {
                Spec.SpecValue value = findValueByName(selectItem.name, colorUnit.existSpec);
                if (value == null) {
                    Spec.SpecValue newValue = new Spec.SpecValue();
                    newValue.attr_value = selectItem.name;
                    colorUnit.existSpec.attr_value.add(newValue);
                }
            }
        }

        List<SpecEntityItem> selectSizes = new ArrayList<SpecEntityItem>();
        // The size part uses only the current group, and needs that group to have at least one
        // item.
        if (sizeUnit != null && !Util_array.isEmpty(sizeUnit.groupedEntities)
                && sizeUnit.groupedEntities.get(sizeUnit.currentGroup) != null
                && !Util_array.isEmpty(sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems)) {
            for (SpecEntityItem item : sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems) {
                if (item.checked) {
                    selectSizes.add(item);
                }
            }
            if (Util_array.isEmpty(selectSizes)) {
                Util_toast.toastError("保存失败,请选择SKU");
                return;
            }
            // Built the same way as the colour spec: local values are cleared and the checked
            // sizes re-added, with published ones kept.
            if (sizeUnit.existSpec == null) {
                sizeUnit.existSpec = new Spec();
            }
            if (sizeUnit.existSpec.attr_value == null) {
                sizeUnit.existSpec.attr_value = new ArrayList<Spec.SpecValue>();
            }
            clearLocalValue(sizeUnit.existSpec.attr_value);
            for (SpecEntityItem selectItem : selectSizes) {
                Spec.SpecValue value = findValueByName(selectItem.name, sizeUnit.existSpec);
                if (value == null) {
                    Spec.SpecValue newValue = new Spec.SpecValue();
                    newValue.attr_value = selectItem.name;
                    sizeUnit.existSpec.attr_value.add(newValue);
                }
            }
            // A new size spec takes the current group's title as its key name. An existing key
            // keeps the name it already has.
            if (sizeUnit.existSpec.attr_key == null) {
                sizeUnit.existSpec.attr_key = new Spec.SpecKey();
                sizeUnit.existSpec.attr_key.attr_name = sizeUnit.groupedEntities.get(sizeUnit.currentGroup).name;
            }
        }

        // The result list holds the colour spec first, then the size spec, each only when it
        // exists. The colour spec's key name is forced to "颜色" in every case.
        specs = new ArrayList<Spec>();
        if (colorUnit.existSpec != null) {
            if (colorUnit.existSpec.attr_key == null) {
                colorUnit.existSpec.attr_key = new Spec.SpecKey();
            }
            colorUnit.existSpec.attr_key.attr_name = "颜色";
            specs.add(colorUnit.existSpec);
        }
        if (sizeUnit.existSpec != null) {
            specs.add(sizeUnit.existSpec);
        }
        data.putParcelableArrayListExtra(EXTRA_SPEC_LIST, specs);
        // Returns both lists to the caller and closes the page.
        setResult(RESULT_OK, data);
        finish();
    }

    //移除未发布（本地新增）的规格值
    private void clearLocalValue(List<Spec.SpecValue> valueList) {
        if (valueList != null) {
            Iterator<Spec.SpecValue> iterator = valueList.iterator();
            while (iterator.hasNext()) {
                Spec.SpecValue value = iterator.next();
                if (Util_str.parseInt(value.value_id) <= 0) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * One size type: its title and the size items it offers. Only the items of the current group
     * are shown and turned into SKUs.
     */
    class SpecEntityItemGroup {
        String name;
        List<SpecEntityItem> enityItems;

        public SpecEntityItemGroup(String name, List<SpecEntityItem> enityItems) {
            super();
            this.name = name;
            this.enityItems = enityItems;
        }

    }

    /**
     * View holder for one checkbox panel: header texts and arrow, the custom-entry row, the
     * checkbox grid and the expand toggle.
     */
    class SpecEntityPanelHolder {
        View container;
        TextView tv_name;
        TextView tv_right;
        ImageView iv_right;
        FlowLayout container_diy_entity;

        FlowLayout container_entity;
        View container_expand;
        View jiantou;

        public SpecEntityPanelHolder(View container) {
            super();
            this.container = container;
            this.tv_name = (TextView) container.findViewById(R.id.tv_name);
            this.tv_right = (TextView) container.findViewById(R.id.tv_right);
            this.iv_right = (ImageView) container.findViewById(R.id.iv_right);
            this.container_diy_entity = (FlowLayout) container.findViewById(R.id.container_diy_entity);
            this.container_entity = (FlowLayout) container.findViewById(R.id.container_entity);
            this.container_expand = container.findViewById(R.id.container_expand);
            this.jiantou = container.findViewById(R.id.jiantou);
        }
    }

    /**
     * One selectable value shown as a checkbox or custom chip. It is matched to specs and SKUs
     * only by its exact name text.
     */
    class SpecEntityItem {
        boolean checked = false;
        /**
         * Set only for custom colours that are not published, or that were added on this page. It
         * decides whether the chip shows a delete mark and responds to taps.
         */
        boolean canDelete = false;

        String name;

        public SpecEntityItem(String name) {
            super();
            this.name = name;
        }
    }


    /**
     * State and drawing for one checkbox panel, used for both colour and size. With isGroupByName
     * false it shows entities; with it true it shows the items of groupedEntities[currentGroup].
     */
    class SpecEntityPanelUnit {
        String name;
        String textRight;
        SpecEntityPanelHolder holder;
        List<SpecEntityItem> entities;

        /**
         * The matching spec from the intent, or one built in publishSpec. It is used to tell
         * published values, which cannot be unchecked, from local ones.
         */
        Spec existSpec;

        List<SpecEntityItemGroup> groupedEntities;

        boolean isNeedDiy = false;
        String diyText = "自定义";
        List<SpecEntityItem> diyEntities;


        /**
         * Index into groupedEntities of the size type on screen. It is changed by onActivityResult
         * and read by the price rows and publishSpec.
         */
        private int currentGroup = 0;
        boolean isGroupByName = false;
        boolean canChangeGroup = true;
        String cannotChangeGroupTips = "";
        /**
         * Whether a grid with more than nine boxes is shown at full height or clipped to three
         * rows.
         */
        boolean isExpand = false;
        private int specEtyWidth;
        private int specEtyHeight;

        /**
         * Chip size is read from dimension resources once and used for every custom chip and
         * checkbox this panel adds.
         */
        public SpecEntityPanelUnit(String name, String textRight, boolean isNeedDiy, SpecEntityPanelHolder holder, boolean isGroup) {
            super();
            this.name = name;
            this.textRight = textRight;
            this.isNeedDiy = isNeedDiy;
            this.holder = holder;
            this.isGroupByName = isGroup;
            this.specEtyWidth = (int) getResources().getDimension(R.dimen.spec_ety_width);
            this.specEtyHeight = (int) getResources().getDimension(R.dimen.spec_ety_height);
        }

        /**
         * Redraws the header, the custom-entry row and the checkbox grid. In grouped mode the
         * header's right text opens the group picker, or shows a toast when the group is locked.
         */
        void updateByDate() {
            this.holder.tv_name.setText(name);
            this.holder.tv_right.setText(textRight);

            if (isGroupByName) {

                this.holder.tv_right.setVisibility(View.VISIBLE);
                this.holder.tv_right.setText(textRight);
                this.holder.tv_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (canChangeGroup) {

                            // Sends the group titles in list order. The picker's "selectPosition"
                            // result is then read as an index into groupedEntities.
                            Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
                            ArrayList<String> names = new ArrayList<String>();
                            for (SpecEntityItemGroup group : groupedEntities) {
                                names.add(group.name);
                            }
                            intent.putExtra("title", "更改尺寸");
                            intent.putStringArrayListExtra("listData", names);
                            startActivityForResult(intent, REQ_CODE_SIZE_TYPE_POSITION);
                        } else {
                            // With no tip set, a default one is built from the panel name and kept
                            // for later taps.
                            if (TextUtils.isEmpty(cannotChangeGroupTips)) {
                                cannotChangeGroupTips = "不能切换" + name + "类型";
                            }
                            Util_toast.toastError(cannotChangeGroupTips);
                        }
                    }
                });
                this.holder.jiantou.setVisibility(View.VISIBLE);
            } else {
                // Ungrouped panels hide and disable the header's right text, so tapping it does
                // nothing.
                this.holder.tv_right.setVisibility(View.INVISIBLE);
                this.holder.tv_right.setClickable(false);
                this.holder.iv_right.setVisibility(View.INVISIBLE);
            }
            // Only panels that take custom entries show the custom row. Others clear it, so no
            // stale chips remain.
            if (isNeedDiy) {
                holder.container_diy_entity.setVisibility(View.VISIBLE);
                updateDiyEntity();
            } else {
                holder.container_diy_entity.removeAllViews();
                holder.container_diy_entity.setVisibility(View.GONE);
            }
            updateEnity();
        }


        /**
         * Rebuilds the custom row: one chip per custom entry, then an input box at the end. The
         * box's Done action adds a new custom colour or re-checks an existing one with the same
         * name.
         */
        void updateDiyEntity() {
            this.holder.container_diy_entity.removeAllViews();
            if (!Util_array.isEmpty(diyEntities)) {
                for (int i = 0; i < diyEntities.size(); i++) {


                    final SpecEntityItem diyEty = diyEntities.get(i);

                    View diyItem = View.inflate(getActivity(), R.layout.ceil_item_spec_entity_x, null);
                    holder.container_diy_entity.addView(diyItem, new FlowLayout.LayoutParams(specEtyWidth, specEtyHeight));
                    // Only deletable chips get a tap handler. Tapping opens a confirmation, and
                    // confirming removes the entry, drops SKUs naming it and rebuilds the row and
                    // the price rows.
                    if (diyEty.canDelete) {
                        diyItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog = Util_view.showConfirmDialog(getActivity(), "确定删除", String.format("确认要删除颜色(%s)吗?", diyEty.name));
                                confirmDialog.findViewById(R.id.dialog_click2).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        diyEntities.remove(diyEty);
                                        removeSkusByValue(diyEty.name);
                                        updateDiyEntity();
                                        if (diyEntities != null) {
                                            inputUnit.updateByData();
                                        }
                                        confirmDialog.cancel();
                                    }
                                });
                            }
                        });
                    }
                    TextView tv_ety = (TextView) diyItem.findViewById(R.id.tv_ety);
                    tv_ety.setText(diyEty.name);
                    View cancel = diyItem.findViewById(R.id.cancel);
                    cancel.setVisibility(diyEty.canDelete ? View.VISIBLE : View.GONE);
                }

            }
            // The input box is inflated again on every rebuild, so it always sits after the last
            // chip and starts empty.
            final EditText etDiy = (EditText) View.inflate(getActivity(), R.layout.ceil_item_spec_diy, null);
            holder.container_diy_entity.addView(etDiy, new FlowLayout.LayoutParams(specEtyWidth, specEtyHeight));
            etDiy.setHint(diyText);

            // Only IME_ACTION_DONE is handled. It is reported as handled even when the text is
            // empty, in which case nothing changes.
            etDiy.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String newDiyText = etDiy.getText().toString();
                        if (!TextUtils.isEmpty(newDiyText)) {


                            SpecEntityItem existItem = null;

                            // Duplicates are searched in the colour catalogue first, then in the
                            // custom entries, by exact text. A match is checked instead of being
                            // added again.
                            if (colorUnit != null && !Util_array.isEmpty(colorUnit.entities)) {
                                for (SpecEntityItem item : colorUnit.entities) {

                                    if (item.name.equals(newDiyText)) {
                                        existItem = item;
                                        break;
                                    }

                                }
                            }
                            if (existItem == null) {
                                if (!Util_array.isEmpty(colorUnit.diyEntities)) {
                                    for (SpecEntityItem item : colorUnit.diyEntities) {

                                        if (item.name.equals(newDiyText)) {
                                            existItem = item;
                                            break;
                                        }

                                    }
                                }
                            }
                            // For example, typing a name that already exists in the catalogue
                            // checks that box and shows "该颜色已存在"; a new name becomes a checked,
                            // deletable custom chip.
                            if (existItem != null) {
                                Util_toast.toastCommon("该颜色已存在");
                                existItem.checked = true;
                            } else {
                                if (diyEntities == null) {
                                    diyEntities = new LinkedList<SpecEntityItem>();
                                }

                                SpecEntityItem newDiyItem = new SpecEntityItem(newDiyText);
                                newDiyItem.checked = true;
                                newDiyItem.canDelete = true;
                                diyEntities.add(newDiyItem);
                            }

                            // The custom row and the grid are redrawn so a re-checked catalogue
                            // box appears checked. The rebuild also replaces this input box with a
                            // fresh one.
                            colorUnit.updateDiyEntity();
                            colorUnit.updateEnity();
                            // The listener is detached from this box, since the rebuild above has
                            // already added a new box with its own listener.
                            etDiy.setOnEditorActionListener(null);

                            InputMethodManager imm = (InputMethodManager)
                                    getSystemService(Context.INPUT_METHOD_SERVICE);

                            imm.hideSoftInputFromWindow(holder.container.getWindowToken(), 0);

                            // Price rows are rebuilt so the new or re-checked colour gets its rows
                            // at once.
                            if (inputUnit != null) {
                                inputUnit.updateByData();
                            }


                        }
                        handled = true;
                    }
                    return handled;
                }
            });
        }


        /**
         * Fills the checkbox grid from the flat list or the current group, reusing existing
         * children by index. Surplus children are removed, and the grid is clipped to three rows
         * when it holds more than nine boxes and is not expanded.
         */
        void updateEnity() {
            List<SpecEntityItem> etyList = new ArrayList<SpecEntityItem>();
            if (!isGroupByName && !Util_array.isEmpty(entities)) {
                etyList.addAll(entities);
            } else if (isGroupByName && !Util_array.isEmpty(groupedEntities)) {
                // In grouped mode the header's right text is replaced by the current group's
                // title, or by an empty string.
                final SpecEntityItemGroup itemGroup = groupedEntities.get(this.currentGroup);
                holder.tv_right.setText(Util_str.optString(itemGroup.name));
                etyList.addAll(itemGroup.enityItems);

            }

            for (int i = 0; i < etyList.size(); i++) {

                final SpecEntityItem ety = etyList.get(i);


                // Children are reused by position, so switching groups relabels the same
                // checkboxes instead of inflating new ones. Each child is assumed to be a
                // CheckBox.
                View etyItem = holder.container_entity.getChildAt(i);
                if (etyItem == null) {
                    etyItem = View.inflate(getActivity(), R.layout.ceil_item_spec_entity, null);
                    holder.container_entity.addView(etyItem, new FlowLayout.LayoutParams(specEtyWidth, specEtyHeight));

                }
                CheckBox cb = (CheckBox) etyItem;
                // The old listener is removed before setChecked, so restoring the state of a
                // reused box does not fire the previous item's handler.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(ety.checked);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            ety.checked = true;

                            if (inputUnit != null) {
                                inputUnit.updateByData();
                            }

                        } else {

                            // Unchecking a published value is refused: the box is set back to
                            // checked, so the value stays in the spec and its SKUs are kept.
                            Spec.SpecValue publish = findPublishedValueByName(ety.name, existSpec);
                            boolean isPubished = (publish != null);

                            if (isPubished) {
                                Util_toast.toastError("已发布的规格不允许取消");
                                // Setting the box back fires this listener again with isChecked
                                // true. That keeps ety.checked true and rebuilds the price rows
                                // once more.
                                buttonView.setChecked(true);
                            } else {

                                ety.checked = false;

                                if (inputUnit != null) {
                                    inputUnit.updateByData();
                                }
                            }
                        }
                    }
                });
                cb.setText(ety.name);
            }
            // For example, 12 children and 8 values removes the 4 children from index 8 on.
            int dataCount = etyList.size();
            int childCount = holder.container_entity.getChildCount();
            if (childCount > dataCount) {
                holder.container_entity.removeViews(dataCount, childCount - dataCount);
            }

            // Nine or fewer boxes always show at full height with no expand toggle, whatever
            // isExpand says.
            if (holder.container_entity.getChildCount() <= 9) {
                holder.container_expand.setVisibility(View.GONE);
                holder.container_entity.setPadding(0, 0, 0, dp2Px(14));
                holder.container_entity.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                // Collapsed height is three box heights plus twice the 14dp padding. For example,
                // with a 30px box and dp2Px(14) giving 28, minH is 90 + 56 = 146px.
                final int minLineCount = 3;
                final int minH = minLineCount * specEtyHeight + dp2Px(14) * 2;
                holder.container_entity.setPadding(0, 0, 0, 0);
                holder.container_expand.setVisibility(View.VISIBLE);
                // The toggle flips isExpand and redraws through setEntitiesExpand.
                holder.container_expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setEntitiesExpand(!isExpand);
                    }
                });
                if (isExpand) {
                    holder.container_entity.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    holder.container_entity.getLayoutParams().height = minH;
                }

            }
            holder.container_entity.invalidate();

        }

        /**
         * Stores the expand state, swaps the arrow image and redraws the grid, so the height rule
         * in updateEnity takes the new state.
         */
        void setEntitiesExpand(boolean isExpand) {
            this.isExpand = isExpand;
            holder.jiantou.setBackgroundResource(isExpand ? R.drawable.arrow_up : R.drawable.arrow_down);
            updateEnity();
        }

    }


}
