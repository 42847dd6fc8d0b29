/*
 * Lets the user pick colors and sizes for a product item, enter an original price, a current price
 * and a stock for each color-and-size pair, and then return the chosen specs and SKU rows to the
 * caller. initData reads the extras and builds three panel units: color, size, and price/stock.
 * setViews starts two server requests. Each callback fills its panel and bumps a shared counter.
 * When both requests have finished, the price/stock panel is built. All panels share the
 * skuDetails list. Rebuilding rows, unchecking values and the batch dialog all change that list.
 * publishSpec checks every row and then packs the specs and the list into the result intent.
 */
package com.galrafen.beauty.ui.activity;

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
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ItemSpecColor;
import com.galrafen.beauty.model.bean.ItemSpecSize;
import com.galrafen.beauty.model.bean.Sku_detail;
import com.galrafen.beauty.model.bean.Spec;
import com.galrafen.beauty.model.bean.Spec.SpecKey;
import com.galrafen.beauty.model.bean.Spec.SpecValue;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_dialog;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Screen that edits the spec and SKU data of one item. It gets its starting data from intent
 * extras and hands the edited data back through setResult.
 */
public class SpecSelectActivity extends BaseActivity
{
    public static final String TAG = "SpecSelectActivity";

    /**
     * Number of spec requests that setViews starts. addReqFinishCount reveals the content only
     * after this many callbacks have completed.
     */
    public static final int URL_REQ_COUNT = 2;

    /**
     * Extra key used both to read the incoming SKU list and to return the edited one.
     */
    public static final String EXTRA_SKU_LIST = "skuList";

    public static final String EXTRA_CLASS_ID = "classId";
    /**
     * Extra key used both to read the existing specs and to return the rebuilt specs from
     * publishSpec.
     */
    public static final String EXTRA_SPEC_LIST = "spec";

    /**
     * Request code passed to SingleSelectActivity when the size group is changed. onActivityResult
     * matches results on it.
     */
    private static final int REQ_CODE_SIZE_TYPE_POSITION = 0x1073;

    /**
     * Holds the delete-confirm dialog that is currently open, so the confirm button's handler can
     * cancel it after removing the custom value.
     */
    private Dialog confirmDialog;

    View sv_container;

    private Button btn_ok;

    private String classId;

    /**
     * One selectable spec value. checked decides whether the value takes part in SKU rows.
     * canDelete is true only for custom values that may be removed from the custom list.
     */
    class SpecEntityItem
    {
        boolean checked = false;
        boolean canDelete = false;
        String name;

        public SpecEntityItem(String name)
        {
            this.name = name;
        }
    }

    /**
     * One named size group from the server, such as one sizing system, with its values in server
     * order.
     */
    class SpecEntityItemGroup
    {
        String name;
        List<SpecEntityItem> enityItems;

        public SpecEntityItemGroup(String name, List<SpecEntityItem> enityItems)
        {
            this.name = name;
            this.enityItems = enityItems;
        }
    }

    /**
     * State and rendering of one spec panel. It works in one of two modes. The flat mode, used by
     * color, shows entities plus optional custom diyEntities. The grouped mode, used by size,
     * shows only groupedEntities.get(currentGroup). existSpec is the matching spec loaded from the
     * intent, and it is used to lock values that are already published.
     */
    class SpecEntityPanelUnit
    {
        String name;
        String textRight;
        boolean isNeedDiy = false;
        String diyText = "自定义";
        SpecEntityPanelHolder holder;
        Spec existSpec;

        /**
         * Index into groupedEntities. It is set from the existing spec's key name in the size
         * callback, or from the picker result in onActivityResult. It must be a valid index
         * whenever groupedEntities is not empty.
         */
        private int currentGroup = 0;
        List<SpecEntityItem> entities;
        /**
         * Custom values entered by the user or loaded from the existing spec. They are drawn
         * before the entry field in container_diy_entity.
         */
        List<SpecEntityItem> diyEntities;
        List<SpecEntityItemGroup> groupedEntities;
        boolean isGroupByName = false;
        boolean canChangeGroup = true;
        String cannotChangeGroupTips = "";
        /**
         * Whether a grid with more than 9 chips is shown at full height or collapsed to three
         * rows.
         */
        boolean isExpand = false;// 是否展开sku

        private int specEtyWidth;
        private int specEtyHeight;

        public SpecEntityPanelUnit(String name, String textRight, boolean isNeedDiy, SpecEntityPanelHolder holder,
                boolean isGroupByName)
        {
            this.name = name;
            this.textRight = textRight;
            this.isNeedDiy = isNeedDiy;
            this.holder = holder;
            this.isGroupByName = isGroupByName;
            // Chip sizes are read once from resources and used as FlowLayout params for every chip
            // and for the entry field.
            specEtyWidth = (int) getResources().getDimension(R.dimen.spec_ety_width);
            specEtyHeight = (int) getResources().getDimension(R.dimen.spec_ety_height);
        }

        /**
         * Binds the header, then the custom area, then the value grid. The callers fill entities
         * or groupedEntities first, because updateEnity reads them. In grouped mode the right-hand
         * text becomes a button that opens the group picker.
         */
        void updateByDate()
        {
            holder.tv_name.setText(name);
            holder.tv_right.setText(textRight);
            if (isGroupByName)
            {
                holder.tv_right.setVisibility(View.VISIBLE);
                holder.tv_right.setText(textRight);
                holder.tv_right.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        // canChangeGroup is false when isOnLineItem found an existing spec key
                        // with an id above 0. In that case switching groups is refused with a
                        // toast.
                        if (canChangeGroup)
                        {
                            Intent intent = new Intent(getActivity(), SingleSelectActivity.class);
                            ArrayList<String> names = new ArrayList<>();
                            for (SpecEntityItemGroup group : groupedEntities)
                            {
                                names.add(group.name);
                            }
                            // Group names are sent in list order, so the position returned in
                            // "selectPosition" indexes groupedEntities directly.
                            intent.putExtra("title", "更改尺寸");
                            intent.putStringArrayListExtra("listData", names);
                            startActivityForResult(intent, REQ_CODE_SIZE_TYPE_POSITION);
                        }
                        else
                        {
                            // The default tip is built only when no tip was set. For size,
                            // initData sets it beforehand on the locked path.
                            if (TextUtils.isEmpty(cannotChangeGroupTips))
                                cannotChangeGroupTips = "不能切换" + name + "类型";
                            Util_toast.toastError(cannotChangeGroupTips);
                        }
                    }
                });
                holder.jiantou.setVisibility(View.VISIBLE);
            }
            else
            {
                // In flat mode the group selector is hidden and made non-clickable. INVISIBLE
                // still keeps its space in the layout.
                holder.tv_right.setVisibility(View.INVISIBLE);
                holder.tv_right.setClickable(false);
                holder.iv_right.setVisibility(View.INVISIBLE);
            }

            if (isNeedDiy)
            {
                holder.container_diy_entity.setVisibility(View.VISIBLE);
                updateDiyEntity();
            }
            else
            {
                // Panels without custom entry drop any old chips and collapse the area.
                holder.container_diy_entity.removeAllViews();
                holder.container_diy_entity.setVisibility(View.GONE);
            }

            updateEnity();
        }

        /**
         * Rebuilds the custom chips from diyEntities and then appends a fresh entry field.
         * Deleting a chip confirms first, then removes the value from the list, drops every SKU
         * whose attributes contain that name, redraws this area and rebuilds the price/stock rows.
         */
        void updateDiyEntity()
        {
            holder.container_diy_entity.removeAllViews();

            if (!Util_array.isEmpty(diyEntities))
            {
                for (int i = 0; i < diyEntities.size(); i++)
                {
                    final SpecEntityItem diyEty = diyEntities.get(i);
                    View diyItem = View.inflate(getActivity(), R.layout.ceil_item_spec_entity_x, null);
                    holder.container_diy_entity.addView(diyItem, new FlowLayout.LayoutParams(specEtyWidth,
                            specEtyHeight));

                    // Only deletable chips get a click handler and show the cancel mark. Loaded
                    // values whose value_id is above 0 stay fixed.
                    if (diyEty.canDelete)
                    {
                        diyItem.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                confirmDialog = Util_dialog.showCommonDialog(getActivity(), "确定删除", String.format(
                                        "确认要删除颜色(%s)吗?", diyEty.name));
                                View confirm = confirmDialog.findViewById(R.id.dialog_click2);
                                confirm.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View arg0)
                                    {

                                        // The value is removed from both diyEntities and
                                        // skuDetails before inputUnit is rebuilt. Otherwise
                                        // updateByData would still see the value and keep or
                                        // recreate its row.
                                        diyEntities.remove(diyEty);
                                        removeSkusByValue(diyEty.name);
                                        updateDiyEntity();

                                        if (diyEntities != null)
                                        {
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
                    if (diyEty.canDelete)
                        cancel.setVisibility(View.VISIBLE);
                    else
                        cancel.setVisibility(View.GONE);

                }
            }
            // The entry field is inflated again on every rebuild, so any unsent text in the
            // previous field is discarded.
            final EditText etDiy = (EditText) View.inflate(getActivity(), R.layout.ceil_item_spec_diy, null);
            holder.container_diy_entity.addView(etDiy, new FlowLayout.LayoutParams(specEtyWidth, specEtyHeight));
            etDiy.setHint(diyText);
            etDiy.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    // Only the IME Done action is consumed. Other actions return false, so the
                    // default editor behaviour still runs. Empty text is consumed without adding
                    // anything.
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        String newDiyText = etDiy.getText().toString();

                        if (!TextUtils.isEmpty(newDiyText))
                        {
                            SpecEntityItem existItem = null;

                            // The duplicate check always looks in colorUnit's presets and custom
                            // values. For example, typing a name that is already a preset does not
                            // create a custom chip; it just marks that preset as checked.
                            if (colorUnit != null && !Util_array.isEmpty(colorUnit.entities))
                            {
                                for (SpecEntityItem item : colorUnit.entities)
                                {
                                    if (item.name.equals(newDiyText))
                                    {
                                        existItem = item;
                                        break;
                                    }
                                }
                            }

                            if (existItem == null)
                            {
                                if (!Util_array.isEmpty(colorUnit.diyEntities))
                                {
                                    for (SpecEntityItem item : colorUnit.diyEntities)
                                    {
                                        if (item.name.equals(newDiyText))
                                        {
                                            existItem = item;
                                            break;
                                        }
                                    }
                                }
                            }

                            if (existItem != null)
                            {
                                Util_toast.toastCommon("该颜色已存在");
                                existItem.checked = true;
                            }
                            else
                            {
                                // The list is created lazily because the color callback only
                                // creates diyEntities when colors were returned.
                                if (diyEntities == null)
                                    diyEntities = new LinkedList<SpecEntityItem>();

                                SpecEntityItem newDiyItem = new SpecEntityItem(newDiyText);
                                newDiyItem.checked = true;
                                // New custom values start checked and deletable, so they go
                                // straight into the SKU rows and can be removed again.
                                newDiyItem.canDelete = true;
                                diyEntities.add(newDiyItem);
                            }

                            // Both areas are redrawn, because a match may have checked a preset
                            // chip instead of adding a custom one. updateDiyEntity replaces this
                            // field with a new one.
                            colorUnit.updateDiyEntity();
                            colorUnit.updateEnity();

                            // Detaches the handler from the field that was just replaced, and
                            // closes the keyboard using the panel's window token.
                            etDiy.setOnEditorActionListener(null);
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(holder.container.getWindowToken(), 0);
                            if (inputUnit != null)
                            {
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
         * Binds the visible values to CheckBox children by index. Existing children are reused,
         * missing ones are inflated, and extra ones are removed. Then the grid height is set: full
         * when there are 9 chips or fewer, otherwise collapsed or expanded according to isExpand.
         */
        void updateEnity()
        {
            List<SpecEntityItem> etyList = new ArrayList<SpecEntityItem>();

            if (!isGroupByName && !Util_array.isEmpty(entities))
            {
                etyList.addAll(entities);
            }
            else if (isGroupByName && !Util_array.isEmpty(groupedEntities))
            {
                // In grouped mode only the current group's values are shown, and the selector text
                // shows the group's name.
                SpecEntityItemGroup itemGroup = groupedEntities.get(currentGroup);
                holder.tv_right.setText(Util_str.optString(itemGroup.name));
                etyList.addAll(itemGroup.enityItems);
            }

            for (int i = 0; i < etyList.size(); i++)
            {
                final SpecEntityItem ety = etyList.get(i);
                View etyItem = holder.container_entity.getChildAt(i);
                if (etyItem == null)
                {
                    etyItem = View.inflate(getActivity(), R.layout.ceil_item_spec_entity, null);
                    holder.container_entity.addView(etyItem, new FlowLayout.LayoutParams(specEtyWidth, specEtyHeight));
                }

                CheckBox cb = (CheckBox) etyItem;
                // The old listener is cleared before setChecked. A reused view still carries the
                // previous binding's listener, and restoring state would otherwise fire it against
                // the wrong item.
                cb.setOnCheckedChangeListener(null);
                cb.setChecked(ety.checked);
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                    {
                        if (isChecked)
                        {
                            ety.checked = true;
                            if (inputUnit != null)
                                inputUnit.updateByData();

                        }
                        else
                        {

                            // Unchecking a value that existSpec holds with a value_id above 0 is
                            // refused. setChecked(true) fires this listener again with isChecked
                            // true, which keeps the item checked and rebuilds the price rows.
                            boolean isPubished = false;
                            Spec.SpecValue ety_exist = findPublishedValueByName(ety.name, existSpec);
                            if (ety_exist != null)
                            {
                                isPubished = true;
                            }

                            if (isPubished)
                            {
                                Util_toast.toastError("已发布的规格不允许取消");
                                buttonView.setChecked(true);
                            }
                            else
                            {
                                ety.checked = false;
                                if (inputUnit != null)
                                    inputUnit.updateByData();
                            }
                        }
                    }
                });
                cb.setText(ety.name);
            }

            // Removes the trailing children left over when the new list is shorter. For example,
            // 12 children and 8 values removes 4 views starting at index 8.
            int dataCount = etyList.size();
            int childCount = holder.container_entity.getChildCount();
            if (childCount > dataCount)
            {
                holder.container_entity.removeViews(dataCount, childCount - dataCount);
            }

            // With 9 chips or fewer the expand bar is hidden and the grid wraps its content, with
            // a 14dp bottom padding.
            if (holder.container_entity.getChildCount() <= 9)
            {
                holder.container_expand.setVisibility(View.GONE);
                holder.container_entity.setPadding(0, 0, 0, dp2Px(14));
                holder.container_entity.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            else
            {
                // 如果sku超过9个,则显示展开按钮,并且控制容器的高度
                int minLineCount = 3;
                // Collapsed height is three chip rows plus twice 14dp. For example, a chip height
                // of 30px and a dp2Px(14) of 42px gives 90 + 84 = 174px.
                int minH = specEtyHeight * minLineCount + dp2Px(14) * 2;
                holder.container_entity.setPadding(0, 0, 0, 0);
                holder.container_expand.setVisibility(View.VISIBLE);
                holder.container_expand.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        setEntitiesExpand(!isExpand);
                    }
                });

                if (isExpand)
                {
                    holder.container_entity.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                else
                {
                    // The grid is clipped to minH until it is expanded. The layout params are
                    // changed in place, so the new height takes effect on the next layout pass.
                    holder.container_entity.getLayoutParams().height = minH;
                }
            }

            holder.container_entity.invalidate();
        }

        /**
         * Toggles the expanded state, swaps the arrow drawable to up or down, and re-runs
         * updateEnity so the grid height follows.
         */
        void setEntitiesExpand(boolean isExpand)
        {
            this.isExpand = isExpand;
            holder.jiantou.setBackgroundResource(isExpand ? R.drawable.arrow_up : R.drawable.arrow_down);
            updateEnity();
        }
    }

    /**
     * Caches the child views of one spec panel, looked up once from that panel's container.
     */
    class SpecEntityPanelHolder
    {
        View container;
        TextView tv_name;
        TextView tv_right;
        ImageView iv_right;
        FlowLayout container_diy_entity;
        FlowLayout container_entity;
        View container_expand;
        View jiantou;

        public SpecEntityPanelHolder(View container)
        {
            this.container = container;
            tv_name = (TextView) container.findViewById(R.id.tv_name);
            tv_right = (TextView) container.findViewById(R.id.tv_right);
            iv_right = (ImageView) container.findViewById(R.id.iv_right);
            container_diy_entity = (FlowLayout) container.findViewById(R.id.container_diy_entity);
            container_entity = (FlowLayout) container.findViewById(R.id.container_entity);
            container_expand = container.findViewById(R.id.container_expand);
            jiantou = container.findViewById(R.id.jiantou);
        }
    }

    /**
     * colorUnit uses flat mode with custom entry. sizeUnit uses grouped mode without custom entry.
     * Both are created in initData.
     */
    SpecEntityPanelUnit colorUnit, sizeUnit;

    /**
     * Price/stock panel. It has one row per checked color, or per checked color-and-size pair when
     * sizes exist. Each row edits one Sku_detail in skuDetails.
     */
    class SpecInputPanelUnit
    {
        String name;
        String textRight;
        InputPanelHolder holder;

        public SpecInputPanelUnit(String name, String textRight, InputPanelHolder holder)
        {
            this.name = name;
            this.textRight = textRight;
            this.holder = holder;
        }

        /**
         * Fills row v, or inflates and appends a new row when v is null. It finds the SKU whose
         * attribute array contains the given names, or creates a new one. The text watchers then
         * write every edit straight into that Sku_detail object, so skuDetails always holds the
         * typed values.
         */
        void addItemView(View v, SpecEntityItem item1, SpecEntityItem item2)
        {
            if (v == null)
            {
                v = View.inflate(getActivity(), R.layout.ceil_item_spec_input_panel, null);
                holder.container_items.addView(v);
            }
            TextView tv_name = (TextView) v.findViewById(R.id.tv_name);

            if (item2 != null)
                tv_name.setText(String.format("“%s” + “%s”", item1.name, item2.name));
            else
                tv_name.setText(String.format("“%s”", item1.name));

            Sku_detail foundSku = null;
            // Matching uses contains, so the order of attributes does not matter. The first
            // matching SKU wins. SKUs with empty attributes are skipped.
            for (Sku_detail sku : skuDetails)
            {
                List<String> arrList = Arrays.asList(sku.getAttr());
                if (Util_array.isEmpty(arrList))
                    continue;
                if (null != item1 && null != item2 && arrList.contains(item1.name) && arrList.contains(item2.name))
                {
                    foundSku = sku;
                    break;
                }
                else if (null == item2 && null != item1 && arrList.contains(item1.name))
                {
                    foundSku = sku;
                    break;
                }
            }
            if (foundSku == null)
            {
                foundSku = new Sku_detail();
                // A new local SKU gets the id "-1" and one or two attribute names, and is added to
                // skuDetails so it is returned by publishSpec.
                foundSku.setSku_id("-1");
                foundSku.setAttr(item2 != null? new String[]
                { item1.name, item2.name } : new String[]
                { item1.name });
                skuDetails.add(foundSku);
            }

            EditText et0 = (EditText) v.findViewById(R.id.et0);
            EditText et1 = (EditText) v.findViewById(R.id.et1);
            EditText et2 = (EditText) v.findViewById(R.id.et2);
            et0.setHint("输入原价\u00a5");
            et1.setHint("输入现价\u00a5");
            et2.setHint("输入库存");

            // Shows the stored values through Util_str.optString before the watchers are attached,
            // so this prefill does not trigger a write-back.
            et0.setText(Util_str.optString(foundSku.getOri_price()));
            et1.setText(Util_str.optString(foundSku.getPrice()));
            et2.setText(Util_str.optString(foundSku.getStock()));

            // A final copy is needed for the anonymous watchers. The watchers never detach, but
            // each rebuild inflates new rows.
            final Sku_detail finalFoundSku = foundSku;
            et0.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    finalFoundSku.setOri_price(s.toString());
                }
            });
            et1.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    finalFoundSku.setPrice(s.toString());
                }
            });
            et2.addTextChangedListener(new TextWatcher()
            {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count)
                {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after)
                {
                }

                @Override
                public void afterTextChanged(Editable s)
                {
                    finalFoundSku.setStock(s.toString());
                }
            });
        }

        /**
         * Rebuilds every row from scratch. It goes through all colors, presets followed by custom
         * values. For each checked color it adds a row for each checked size in the current group.
         * Values that are unchecked have their SKUs removed. Example: 2 checked colors and a group
         * with 3 sizes, 2 of them checked, give 4 rows, and SKUs with the third size are dropped.
         */
        void updateByData()
        {

            holder.tv_name.setText(name);
            holder.tv_right.setText(textRight);
            holder.tv_right.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    showMultiInputDialog();
                }
            });

            holder.container_items.removeAllViews();

            List<SpecEntityItem> allColors = new ArrayList<SpecEntityItem>();
            // Reads colorUnit without a null check; it is always built in initData before this
            // runs.
            if (!Util_array.isEmpty(colorUnit.entities))
                allColors.addAll(colorUnit.entities);
            if (!Util_array.isEmpty(colorUnit.diyEntities))
                allColors.addAll(colorUnit.diyEntities);

            // allSizes stays null when no size groups were loaded. In that case each checked color
            // gets a single-attribute row.
            List<SpecEntityItem> allSizes = null;
            if (sizeUnit != null && !Util_array.isEmpty(sizeUnit.groupedEntities))
            {
                // allSizes is created before the group lookup. If the lookup throws, allSizes
                // stays an empty non-null list, and checked colors then get no rows.
                try
                {
                    allSizes = new ArrayList<SpecEntityItem>();
                    allSizes.addAll(sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            for (int i = 0; i < allColors.size(); i++)
            {
                SpecEntityItem item1 = allColors.get(i);
                if (item1.checked)
                {
                    if (allSizes != null)
                    {
                        for (int j = 0; j < allSizes.size(); j++)
                        {
                            SpecEntityItem item2 = allSizes.get(j);
                            if (item2.checked)
                            {
                                addItemView(null, item1, item2);
                            }
                            else
                            {
                                // Removing the SKUs of an unchecked size repeats once for each
                                // checked color. The later passes find nothing left to remove.
                                removeSkusByValue(item2.name);
                            }
                        }
                    }
                    else
                    {
                        addItemView(null, item1, null);
                    }
                }
                else
                {
                    // An unchecked color drops every SKU containing it, including size pairs and
                    // single-attribute rows.
                    removeSkusByValue(item1.name);
                }
            }
        }
    }

    /**
     * Built in initData. It is rebuilt whenever a checkbox, custom value, group or batch edit
     * changes.
     */
    SpecInputPanelUnit inputUnit;

    /**
     * Caches the child views of the price/stock panel. container_items holds the per-SKU rows.
     */
    class InputPanelHolder
    {
        View container;
        TextView tv_name;
        TextView tv_right;
        ViewGroup container_items;

        public InputPanelHolder(View container)
        {
            this.container = container;
            tv_name = (TextView) container.findViewById(R.id.tv_name);
            tv_right = (TextView) container.findViewById(R.id.tv_right);
            container_items = (ViewGroup) container.findViewById(R.id.container_items);
        }
    }

    private Dialog multiInputDialog;
    /**
     * The SKU list shared by every panel. It is read from the intent, or created empty, and
     * returned as is by publishSpec.
     */
    private ArrayList<Sku_detail> skuDetails;
    /**
     * Holds the incoming specs until publishSpec replaces it with the rebuilt color and size
     * specs.
     */
    private ArrayList<Spec> specs;

    @Override
    protected void findViewsById()
    {
        // The layout is set here, so every later findViewById call in initData and setViews sees
        // its views.
        setContentView(R.layout.activity_spec_select);
        sv_container = findViewById(R.id.sv_container);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    private void showContentView()
    {
        sv_container.setVisibility(View.VISIBLE);
    }

    private void hideContentView()
    {
        sv_container.setVisibility(View.GONE);
    }

    /**
     * Reads the extras and builds the three panel units. When classId is missing, finish() is
     * called, but the method still continues and builds the units.
     */
    @Override
    protected void initData(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        classId = intent.getStringExtra(EXTRA_CLASS_ID);
        if (TextUtils.isEmpty(classId))
        {
            Util_toast.toastError("无法获得品类Id");
            finish();
        }

        specs = intent.getParcelableArrayListExtra(EXTRA_SPEC_LIST);
        skuDetails = intent.getParcelableArrayListExtra(EXTRA_SKU_LIST);
        if (skuDetails == null)
            skuDetails = new ArrayList<Sku_detail>();

        // Color is flat with custom entry. Size is grouped, starting with the label "通用" until a
        // group is bound.
        colorUnit = new SpecEntityPanelUnit("颜色", "", true, new SpecEntityPanelHolder(findViewById(R.id.container_color)),
                false);
        colorUnit.diyText = "自定义颜色";
        sizeUnit = new SpecEntityPanelUnit("尺码", "通用", false, new SpecEntityPanelHolder(findViewById(R.id.container_size)),
                true);
        // Group switching is locked when the item already has published spec keys.
        if (!isOnLineItem())
            sizeUnit.canChangeGroup = true;
        else
        {
            sizeUnit.canChangeGroup = false;
            sizeUnit.cannotChangeGroupTips = "不能更换尺码类型";
        }
        inputUnit = new SpecInputPanelUnit("价格/库存", "批量设定", new InputPanelHolder(findViewById(R.id.container_price)));

    }

    /**
     * Returns true if any incoming spec key has an attr_key_id that parses above 0. It returns
     * false for a null list or when no key qualifies. It assumes each spec has a non-null
     * attr_key.
     */
    private boolean isOnLineItem()
    {
        if (specs != null)
        {
            for (int i = 0; i < specs.size(); i++)
            {
                Spec.SpecKey specKey = specs.get(i).attr_key;
                if (Util_str.parseInt(specKey.attr_key_id) > 0)
                {
                    return true;
                }
            }
            return false;
        }
        else
            return false;
    }

    /**
     * Hides the content and both spec panels, shows the loading dialog, and starts the color and
     * size requests. Each parse callback fills its panel on the UI thread and then calls
     * addReqFinishCount.
     */
    @Override
    protected void setViews()
    {
        tvTitle.setText("商品规格");
        btn_ok.setOnClickListener(SpecSelectActivity.this);

        hideContentView();
        colorUnit.holder.container.setVisibility(View.GONE);
        sizeUnit.holder.container.setVisibility(View.GONE);
        showLoadingDialog(true);

        RequestUrl_itemMgr.getItemSpecColor(new LoadingCallback<String>(getActivity())
        {
            @Override
            public String parse(Resp resp)
            {
                // resp.data is parsed as a JSON array. A parse failure leaves the list null, so
                // the color panel stays hidden. parse returns null because all the work is posted
                // to the UI thread.
                List<ItemSpecColor> specColors = null;
                try
                {
                    specColors = JSON.parseArray(resp.data, ItemSpecColor.class);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                final List<ItemSpecColor> finalSpecColors = specColors;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        if (Util_array.isEmpty(finalSpecColors))
                        {
                            colorUnit.holder.container.setVisibility(View.GONE);
                        }
                        else
                        {
                            colorUnit.holder.container.setVisibility(View.VISIBLE);
                            colorUnit.entities = new ArrayList<SpecEntityItem>();
                            // The labeled block stops at the first spec whose key is named "颜色",
                            // which becomes the color panel's existing spec.
                            outer: if (specs != null)
                            {
                                for (Spec p : specs)
                                {
                                    if (p.attr_key != null && "颜色".equals(p.attr_key.attr_name))
                                    {
                                        colorUnit.existSpec = p;
                                        break outer;
                                    }
                                }
                            }

                            List<String> allColorNameList = new ArrayList<String>();
                            for (final ItemSpecColor spec : finalSpecColors)
                            {
                                if (Util_array.isEmpty(spec.color_array))
                                    continue;
                                for (String name : spec.color_array)
                                {
                                    allColorNameList.add(name);
                                    SpecEntityItem newItem = new SpecEntityItem(name);
                                    // A preset is checked when its name matches a value of the
                                    // existing color spec.
                                    if (!Util_array.isEmpty(specs) && colorUnit.existSpec != null)
                                    {
                                        for (SpecValue existValue : colorUnit.existSpec.attr_value)
                                        {
                                            if (name.equals(existValue.attr_value))
                                                newItem.checked = true;
                                        }
                                    }
                                    colorUnit.entities.add(newItem);
                                }
                            }

                            // Existing color values not found among the presets become checked
                            // custom chips. Those with a value_id above 0 cannot be deleted.
                            colorUnit.diyEntities = new LinkedList<SpecEntityItem>();
                            if (colorUnit.existSpec != null && colorUnit.existSpec.attr_value != null)
                            {
                                for (SpecValue existValue : colorUnit.existSpec.attr_value)
                                {
                                    if (!allColorNameList.contains(existValue.attr_value))
                                    {
                                        SpecEntityItem diyItem = new SpecEntityItem(existValue.attr_value);
                                        diyItem.checked = true;
                                        int vId = Util_str.parseInt(existValue.value_id);
                                        diyItem.canDelete = vId > 0 ? false : true;
                                        colorUnit.diyEntities.add(diyItem);
                                    }
                                }
                            }

                            colorUnit.updateByDate();
                        }
                        // Counted on both branches, so an empty color list still lets the content
                        // appear once the size request ends.
                        addReqFinishCount();
                    }
                });
                return null;
            }
        });

        // Sizes are requested per classId. Each returned entry becomes one named group of
        // unchecked values.
        RequestUrl_itemMgr.getItemSpecSize(classId, new LoadingCallback<String>(getActivity())
        {
            @Override
            public String parse(Resp resp)
            {
                List<ItemSpecSize> specSizes = null;
                try
                {
                    specSizes = JSON.parseArray(resp.data, ItemSpecSize.class);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                final List<ItemSpecSize> finalSpecSizes = specSizes;
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (Util_array.isEmpty(finalSpecSizes))
                        {
                            sizeUnit.holder.container.setVisibility(View.GONE);
                        }
                        else
                        {
                            sizeUnit.holder.container.setVisibility(View.VISIBLE);
                            sizeUnit.groupedEntities = new ArrayList<SpecEntityItemGroup>();
                            for (final ItemSpecSize spec : finalSpecSizes)
                            {
                                List<SpecEntityItem> enityItems = new ArrayList<SpecEntityItem>();
                                if (!Util_array.isEmpty(spec.value))
                                    for (String name : spec.value)
                                        enityItems.add(new SpecEntityItem(name));

                                sizeUnit.groupedEntities.add(new SpecEntityItemGroup(spec.title, enityItems));
                            }

                            // The first spec with a non-null key not named "颜色" becomes the size
                            // panel's existing spec.
                            outer: if (specs != null)
                            {
                                for (Spec p : specs)
                                {
                                    if (p.attr_key == null || "颜色".equals(p.attr_key.attr_name))
                                        continue;

                                    sizeUnit.existSpec = p;
                                    break outer;
                                }
                            }

                            // The group whose name equals the existing key name becomes current,
                            // and its values that match existing ones are checked. With no
                            // matching name, currentGroup stays 0 and nothing is checked.
                            if (sizeUnit.existSpec != null)
                            {
                                for (int i = 0; i < sizeUnit.groupedEntities.size(); i++)
                                {
                                    SpecEntityItemGroup group = sizeUnit.groupedEntities.get(i);
                                    if (group.name.equals(sizeUnit.existSpec.attr_key.attr_name))
                                    {
                                        sizeUnit.currentGroup = i;
                                        for (SpecValue value : sizeUnit.existSpec.attr_value)
                                        {
                                            for (SpecEntityItem item : group.enityItems)
                                            {
                                                if (item.name.equals(value.attr_value))
                                                {
                                                    item.checked = true;
                                                }
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                            sizeUnit.updateByDate();
                        }
                        // The second of the URL_REQ_COUNT completions. It is counted even when no
                        // sizes came back.
                        addReqFinishCount();
                    }
                });
                return null;
            }
        });
    }

    /**
     * The activity itself is the OK button's listener, as set in setViews, and publishes on click.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_ok:
                publishSpec();
                break;
            default:
                break;
        }
    }

    /**
     * Counts completed spec requests. It is only raised on the UI thread.
     */
    private int urlReqFinishCount = 0;

    private boolean isAllReqFinished()
    {
        return urlReqFinishCount >= URL_REQ_COUNT;
    }

    /**
     * After both requests, for example counter 2 >= 2, it dismisses loading, shows the content and
     * builds the price rows, which need both panels filled first.
     */
    private void addReqFinishCount()
    {
        urlReqFinishCount++;
        if (isAllReqFinished())
        {
            dismissLoadingDialog();
            showContentView();
            inputUnit.updateByData();
        }
    }

    /**
     * When the group picker returns a different position, every SKU containing a value of the old
     * group is removed before the index changes. Then the grid and the price rows are rebuilt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE_SIZE_TYPE_POSITION && data != null)
        {
            // A missing position defaults to 0, the first group.
            int selectPosition = data.getIntExtra("selectPosition", 0);
            if (selectPosition != sizeUnit.currentGroup && !Util_array.isEmpty(sizeUnit.groupedEntities))
            {
                for (SpecEntityItem item : sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems)
                    removeSkusByValue(item.name);
            }
            sizeUnit.currentGroup = selectPosition;
            sizeUnit.updateEnity();
            inputUnit.updateByData();
        }
    }

    /**
     * Removes every SKU whose attribute array contains the value. The iterator's remove keeps the
     * loop valid while the list shrinks.
     */
    private void removeSkusByValue(String value)
    {
        if (skuDetails != null)
        {
            for (Iterator<Sku_detail> it = skuDetails.iterator(); it.hasNext();)
            {
                Sku_detail sku = it.next();
                List<String> arrList = Arrays.asList(sku.getAttr());
                if (null != arrList && arrList.contains(value))
                {
                    it.remove();
                }
            }
        }
    }

    /**
     * Batch editor, built once and reused, so its fields keep their last input. OK checks the
     * entered prices, writes each non-empty field into every SKU in skuDetails, and rebuilds the
     * rows.
     */
    private void showMultiInputDialog()
    {
        if (multiInputDialog == null)
        {
            multiInputDialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            final View dlgView = View.inflate(getActivity(), R.layout.dialog_spec_input_multi, null);
            View.OnClickListener click = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    switch (v.getId())
                    {
                        case R.id.btn_cancel:
                            multiInputDialog.cancel();
                            break;
                        case R.id.btn_ok:
                            EditText et_ori_price = (EditText) dlgView.findViewById(R.id.et_ori_price);
                            EditText et_price = (EditText) dlgView.findViewById(R.id.et_price);
                            EditText et_stock = (EditText) dlgView.findViewById(R.id.et_stock);
                            String oriPrice = et_ori_price.getText().toString();
                            String price = et_price.getText().toString();
                            String stock = et_stock.getText().toString();
                            // Each price is checked only when entered. Values parsed with
                            // Util_str.parseInt must be at least 10. For example, an original
                            // price of "20" with a current price of "25" passes that check but
                            // fails the next one.
                            if (!oriPrice.isEmpty() && Util_str.parseInt(oriPrice) < 10)
                            {
                                Util_toast.toastError("价格不能低于10元");
                                return;
                            }
                            if (!price.isEmpty() && Util_str.parseInt(price) < 10)
                            {
                                Util_toast.toastError("价格不能低于10元");
                                return;
                            }
                            if (!TextUtils.isEmpty(oriPrice) && !TextUtils.isEmpty(price)
                                    && Util_str.parseInt(oriPrice) < Util_str.parseInt(price))
                            {
                                Util_toast.toastCommon("现价不能大于原价");
                                return;
                            }
                            // Empty fields leave the matching value of each SKU unchanged.
                            for (Sku_detail sku : skuDetails)
                            {
                                if (!oriPrice.isEmpty())
                                    sku.setOri_price(oriPrice);
                                if (!price.isEmpty())
                                    sku.setPrice(price);
                                if (!stock.isEmpty())
                                    sku.setStock(stock);
                            }

                            // The rows are rebuilt so the fields show the values just written into
                            // the SKUs.
                            inputUnit.updateByData();
                            multiInputDialog.cancel();
                            break;
                        default:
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
     * Returns the first value of spec whose attr_value equals name, or null when name is empty,
     * spec is null or it has no values.
     */
    private SpecValue findValueByName(String name, Spec spec)
    {
        if (!TextUtils.isEmpty(name) && spec != null && !Util_array.isEmpty(spec.attr_value))
        {
            for (SpecValue value : spec.attr_value)
            {
                if (name.equals(value.attr_value))
                    return value;
            }
        }

        return null;
    }

    /**
     * Same lookup, but only values with a value_id above 0 count. updateEnity relies on this to
     * lock published values.
     */
    private SpecValue findPublishedValueByName(String name, Spec spec)
    {
        SpecValue value = findValueByName(name, spec);

        if (value != null)
        {
            int vId = Util_str.parseInt(value.value_id);
            if (vId > 0)
            {
                return value;
            }
        }

        return null;
    }

    /**
     * Checks every SKU, rebuilds the color and size specs from the checked values, and returns
     * both through RESULT_OK. Any failed check shows a toast and keeps the screen open.
     */
    private void publishSpec()
    {
        if (skuDetails == null)
            skuDetails = new ArrayList<Sku_detail>();

        // Each SKU needs all three fields, prices of at least 10, and an original price at least
        // equal to the current one. For example, "30" and "35" fails.
        for (Sku_detail sku_detail : skuDetails)
        {
            String oriPrice = sku_detail.getOri_price();
            String price = sku_detail.getPrice();
            if (TextUtils.isEmpty(oriPrice) || TextUtils.isEmpty(price) || TextUtils.isEmpty(sku_detail.getStock()))
            {
                Util_toast.toastError("保存失败,原价、现价、库存为必填项");
                return;
            }
            if (Util_str.parseInt(oriPrice) < 10 || Util_str.parseInt(price) < 10)
            {
                Util_toast.toastCommon("价格不能低于10元");
                return;
            }
            if (Util_str.parseInt(oriPrice) < Util_str.parseInt(price))
            {
                Util_toast.toastError("保存失败,现价不能大于原价");
                return;
            }
        }

        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_SKU_LIST, skuDetails);

        // Selected colors are the checked presets plus every custom value. Custom values go in
        // without a check of their flag. This block runs only when presets were loaded.
        List<SpecEntityItem> selectColors = new ArrayList<SpecEntityItem>();
        if (colorUnit != null && !Util_array.isEmpty(colorUnit.entities))
        {
            for (SpecEntityItem item : colorUnit.entities)
            {
                if (item.checked)
                    selectColors.add(item);
            }
            if (!Util_array.isEmpty(colorUnit.diyEntities))
            {
                for (SpecEntityItem item : colorUnit.diyEntities)
                {
                    selectColors.add(item);
                }
            }

            if (Util_array.isEmpty(selectColors))
            {
                Util_toast.toastError("保存失败,请选择SKU");
                return;
            }

            // A new color spec is created when none was loaded.
            if (colorUnit.existSpec == null)
            {
                colorUnit.existSpec = new Spec();
                SpecKey specKey = new SpecKey();
                specKey.attr_name = "颜色";
                colorUnit.existSpec.attr_key = specKey;
            }

            if (colorUnit.existSpec.attr_value == null)
            {
                colorUnit.existSpec.attr_value = new ArrayList<SpecValue>();
            }

            // Unpublished values are dropped first, and then each selected name not already
            // present is added. Published values stay, since they cannot be unchecked.
            clearLocalValue(colorUnit.existSpec.attr_value);

            for (SpecEntityItem selectItem : selectColors)
            {
                SpecValue value = findValueByName(selectItem.name, colorUnit.existSpec);
                if (value == null)
                {
                    value = new SpecValue();
                    value.attr_value = selectItem.name;
                    colorUnit.existSpec.attr_value.add(value);
                }
            }
        }

        // Sizes are taken only from the current group. If that group has no checked value,
        // publishing fails.
        List<SpecEntityItem> selectSizes = new ArrayList<SpecEntityItem>();
        if (sizeUnit != null && !Util_array.isEmpty(sizeUnit.groupedEntities)
                && sizeUnit.groupedEntities.get(sizeUnit.currentGroup) != null
                && !Util_array.isEmpty(sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems))
        {
            for (SpecEntityItem item : sizeUnit.groupedEntities.get(sizeUnit.currentGroup).enityItems)
            {
                if (item.checked)
                    selectSizes.add(item);
            }
            if (Util_array.isEmpty(selectSizes))
            {
                Util_toast.toastError("保存失败,请选择SKU");
                return;
            }
            if (sizeUnit.existSpec == null)
            {
                sizeUnit.existSpec = new Spec();
            }

            if (sizeUnit.existSpec.attr_value == null)
            {
                sizeUnit.existSpec.attr_value = new ArrayList<SpecValue>();
            }

            clearLocalValue(sizeUnit.existSpec.attr_value);

            for (SpecEntityItem selectItem : selectSizes)
            {
                SpecValue value = findValueByName(selectItem.name, sizeUnit.existSpec);
                if (value == null)
                {
                    value = new SpecValue();
                    value.attr_value = selectItem.name;
                    sizeUnit.existSpec.attr_value.add(value);
                }
            }
            // A new size spec is keyed by the current group's name. A loaded key keeps its name.
            if (sizeUnit.existSpec.attr_key == null)
            {
                sizeUnit.existSpec.attr_key = new SpecKey();
                sizeUnit.existSpec.attr_key.attr_name = sizeUnit.groupedEntities.get(sizeUnit.currentGroup).name;
            }
        }

        // The returned specs are rebuilt in order: color first, then size, each only when present.
        specs = new ArrayList<Spec>();

        if (colorUnit.existSpec != null)
        {
            if (colorUnit.existSpec.attr_key == null)
                colorUnit.existSpec.attr_key = new SpecKey();

            // The color key name is always set to "颜色", including for keys loaded from the intent.
            colorUnit.existSpec.attr_key.attr_name = "颜色";
            specs.add(colorUnit.existSpec);
        }

        if (sizeUnit.existSpec != null)
        {
            specs.add(sizeUnit.existSpec);
        }

        data.putParcelableArrayListExtra(EXTRA_SPEC_LIST, specs);

        // The SKU list was put into data earlier. The specs are added now, and the screen closes.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Removes values whose value_id does not parse above 0, keeping only published values in
     * place.
     */
    private void clearLocalValue(List<SpecValue> valueList)
    {
        if (valueList != null)
        {
            for (Iterator<SpecValue> it = valueList.iterator(); it.hasNext();)
            {
                SpecValue value = it.next();
                if (Util_str.parseInt(value.value_id) <= 0)
                {
                    it.remove();
                }
            }
        }
    }
}
