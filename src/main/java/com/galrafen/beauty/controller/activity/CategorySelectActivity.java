/*
 * Lets the user pick a goods category from three linked columns and returns it to the caller. The
 * full category list is fetched once, and a shared rebuild method fills each column. Column 0
 * holds top-level entries, and each later column holds the children of the entry selected in the
 * column before it. Each adapter keeps its own selected index, and a click resets the columns
 * after it before the lists are rebuilt. When the selection reaches a leaf in column 1 or 2, the
 * category and its slash-joined path are returned with RESULT_OK and the screen closes.
 */
package com.galrafen.beauty.controller.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.ItemCategory;
import com.galrafen.beauty.myclass.BaseActivity;
import com.galrafen.beauty.myclass.MyRequestCallBack;
import com.galrafen.beauty.request.RequestUrl_itemMgr;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectActivity extends BaseActivity {
    /**
     * Columns 0, 1 and 2 show levels one, two and three of the category tree, each driven by the
     * matching adapter below.
     */
    private RecyclerView rcyv_0, rcyv_1, rcyv_2;
    /**
     * The full, flat category list from the server; every column is filtered out of it by
     * parent_id and class_id.
     */
    private List<ItemCategory> itemCategories;
    private CategorySelectActivity.CategoryAdapter adapter0, adapter1, adapter2;
    public static final String EXTRA_ITEM_CATEGORY = "itemCategory";//商品分类对象
    public static final String EXTRA_FULL_CATEGORY_PATH = "fullCategoryPath";//商品分类全路径 比如: 中餐/中式面类快餐/xxx
    /**
     * Set as a side effect of getSelectCategory and read right after it in the click handler, so
     * that call must come first.
     */
    private String fullCategoryPathName;

    @Override
    protected void findViewsById() {
        setContentView(R.layout.activity_category_select);
        rcyv_0 = (RecyclerView) findViewById(R.id.rcyv_0);
        rcyv_1 = (RecyclerView) findViewById(R.id.rcyv_1);
        rcyv_2 = (RecyclerView) findViewById(R.id.rcyv_2);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void setViews() {
        tvTitle.setText("品类");
        showLoadingDialog(true);
        rcyv_0.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcyv_1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcyv_2.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        RequestUrl_itemMgr.getItemCategory(new MyRequestCallBack<String>() {
            @Override
            public void parseData(String result) throws Exception {
                // The response body is a JSON array that is parsed straight into the flat list.
                itemCategories = JSON.parseArray(result, ItemCategory.class);
                rcyv_0.setBackgroundColor(0xffe7e7e7);
                rcyv_1.setBackgroundColor(0xfff4f4f4);
                rcyv_2.setBackgroundColor(0xffffffff);
                // Each column's unselected colour equals its own background and its selected
                // colour equals the next column's background. The selected row therefore appears
                // joined to the column it opens. Column 0 passes 0 as the default, so its first
                // entry starts selected.
                rcyv_0.setAdapter(adapter0 = new CategoryAdapter(getActivity(), 0xfff4f4f4, 0xffe7e7e7, 0));
                // 0xffffffff as an int is -1, which the constructor ignores. Columns 1 and 2
                // therefore start with nothing selected.
                rcyv_1.setAdapter(adapter1 = new CategoryAdapter(getActivity(), 0xffffffff, 0xfff4f4f4, 0xffffffff));
                rcyv_2.setAdapter(adapter2 = new CategoryAdapter(getActivity(), 0xffffffff, 0xffffffff, 0xffffffff));
                // The first fill runs with column 0 at index 0, so column 1 opens already showing
                // that entry's children.
                updateDataBySelection();
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * 根据当前选择的item 设置列表中显示的item
     */
    private void updateDataBySelection() {
        if (!Util_array.isEmpty(itemCategories)) {
            // An entry counts as top level when its parent_id is "0" or empty.
            List<ItemCategory> parent = new ArrayList<>();
            for (ItemCategory category : itemCategories) {
                if ("0".equals(category.parent_id) || TextUtils.isEmpty(category.parent_id)) {
                    parent.add(category);
                }
            }
            adapter0.setDataList(parent);
            List<ItemCategory> children1 = new ArrayList<>();
            // If column 0 has no valid selection, column 1 gets an empty list rather than keeping
            // stale children.
            if (Util_array.isValidPosition(parent, adapter0.selectCategory)) {
                ItemCategory category = parent.get(adapter0.selectCategory);
                for (ItemCategory itemCategory : itemCategories) {
                    if (category.class_id.equals(itemCategory.parent_id)) {
                        children1.add(itemCategory);
                    }
                }
            }
            adapter1.setDataList(children1);
            List<ItemCategory> children2 = new ArrayList<>();
            // Column 2 is cleared the same way whenever column 1 has no valid selection, for
            // example right after a column-0 click resets it to -1.
            if (Util_array.isValidPosition(children1, adapter1.selectCategory)) {
                ItemCategory category = children1.get(adapter1.selectCategory);
                for (ItemCategory itemCategory : itemCategories) {
                    if (category.class_id.equals(itemCategory.parent_id)) {
                        children2.add(itemCategory);
                    }
                }
            }
            adapter2.setDataList(children2);
        } else {
            // An empty or null category list ends up here, and the columns are left as they were.
            Util_toast.toastError("品类获取失败");
        }
        if (adapter0 != null) {
            adapter0.notifyDataSetChanged();
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * 获取当前选择的分类对象
     */
    private ItemCategory getSelectCategory() {
        ItemCategory curItemCategory = null;
        StringBuffer fullCategoryPath = new StringBuffer();
        // Nothing is chosen unless both column 0 and column 1 have a valid selection. In that case
        // the path stays empty and null is returned.
        if (Util_array.isValidPosition(adapter0.getDataList(), adapter0.selectCategory) && Util_array.isValidPosition(adapter1.getDataList(), adapter1.selectCategory)) {
            fullCategoryPath.append(((ItemCategory) adapter0.getDataList().get(adapter0.selectCategory)).class_name);
            fullCategoryPath.append("/");
            fullCategoryPath.append(((ItemCategory) adapter1.getDataList().get(adapter1.selectCategory)).class_name);
            // An empty column 2 means the column-1 entry is a leaf, so it is the result and the
            // path is "A/B". Otherwise column 2 needs a valid selection, which gives the path
            // "A/B/C"; without one the result stays null.
            if (adapter2.getDataList().size() <= 0) {//adapter1 没有子类对象 所以选择的adapter1中的对象为最终对象
                curItemCategory = (ItemCategory) adapter1.getDataList().get(adapter1.selectCategory);
            } else if (Util_array.isValidPosition(adapter2.getDataList(), adapter2.selectCategory)) {//当前adapter有子类对象 所以选择的adapter2中的对象为最终对象
                fullCategoryPath.append("/");
                fullCategoryPath.append(((ItemCategory) adapter2.getDataList().get(adapter2.selectCategory)).class_name);
                curItemCategory = (ItemCategory) adapter2.getDataList().get(adapter2.selectCategory);
            }
        }

        fullCategoryPathName = fullCategoryPath.toString();
        return curItemCategory;
    }

    /**
     * One adapter type serves all three columns. The handler tells them apart by comparing itself
     * with adapter0 and adapter2.
     */
    public class CategoryAdapter extends BaseRecyclerAdapter {
        /**
         * Index of the selected row in this adapter's current list; -1 means none.
         */
        int selectCategory = -1;
        private int selectColor;
        private int unSelectColor;

        public CategoryAdapter(Activity activity, int selectColor, int unSelectColor, int defaultSletion) {
            super(activity);
            this.selectColor = selectColor;
            this.unSelectColor = unSelectColor;
            if (defaultSletion >= 0) {
                selectCategory = defaultSletion;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating without a parent drops the layout's own size, which is why the row height
            // is set again in onBindViewHolder.
            return new RecyclerView.ViewHolder(View.inflate(getActivity(), R.layout.ceil_category_select, null)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final ItemCategory category = (ItemCategory) getDataList().get(position);
            // The row layout's root view must itself be a TextView for this cast to work.
            TextView tvName = (TextView) (holder.itemView);
            tvName.setText(category.class_name);
            if (position == selectCategory) {
                tvName.setBackgroundColor(selectColor);
            } else {
                tvName.setBackgroundColor(unSelectColor);
            }
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectCategory = position;
                    // A click in column 0 clears columns 1 and 2, a click in column 1 clears only
                    // column 2, and a click in column 2 clears nothing.
                    if (CategoryAdapter.this == adapter0) {
                        adapter1.selectCategory = -1;
                    }
                    if (CategoryAdapter.this != adapter2) {
                        adapter2.selectCategory = -1;
                    }
                    // The lists must be rebuilt before getSelectCategory runs. That way column 2's
                    // size reflects the new column-1 choice when leaf status is tested.
                    updateDataBySelection();
                    ItemCategory curCategory = getSelectCategory();
                    // A null result means a non-leaf was clicked, for example a top-level entry.
                    // The screen stays open so the user can go one level deeper.
                    if (curCategory != null) {
                        Intent intent = new Intent();
                        intent.putExtra(EXTRA_ITEM_CATEGORY, curCategory);//商品分类对象
                        intent.putExtra(EXTRA_FULL_CATEGORY_PATH, fullCategoryPathName);//商品分类全路径 比如: 中餐/中式面类快餐/xxx
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }
            });
            // Each row is set to full width and 50dp high on every bind.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(50));
            holder.itemView.setLayoutParams(lp);
        }
    }
}
