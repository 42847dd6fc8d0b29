/*
 * Lets the user pick an item category from three side-by-side lists and returns it to the caller.
 * setViews fetches the whole flat category list once, then builds one CategoryAdapter per column.
 * onSelectionChanged fills each column from the pick in the column before it, matching each
 * category's parent_id to that pick's class_id. A tap in any column clears later picks, rebuilds
 * the columns and asks getSelectCategory for a final pick. When there is one, the category and its
 * slash-joined path go back with RESULT_OK and the screen closes.
 */
package com.galrafen.beauty.ui.activity;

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
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseActivity;
import com.galrafen.beauty.callback.network.LoadingCallback;
import com.galrafen.beauty.loader.network.RequestUrl_itemMgr;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ItemCategory;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;
import java.util.List;

public class CategorySelectActivity extends BaseActivity {
    /**
     * Result extra keys: the chosen ItemCategory, and its path of class names joined by "/".
     */
    public static final String EXTRA_ITEM_CATEGORY = "itemCategory";
    public static final String EXTRA_FULL_CATEGORY_PATH = "fullCategoryPath";
    private RecyclerView rcyv_0, rcyv_1, rcyv_2;
    private CategoryAdapter adapter0, adapter1, adapter2;
    /**
     * Full flat list from the server, filtered anew for each column on every change; it stays null
     * until the request is parsed.
     */
    private List<ItemCategory> itemCategories;
    /**
     * Written by getSelectCategory as a side effect, so it is current only right after that call.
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
    public void onClick(View v) {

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

        RequestUrl_itemMgr.getItemCategory(new LoadingCallback<String>(getActivity()) {
            @Override
            public String parse(Resp resp) {
                // The data is parsed before any UI work, but the adapters are created only inside
                // the posted runnable, so onSelectionChanged must run after them.
                itemCategories = JSON.parseArray(resp.data, ItemCategory.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rcyv_0.setBackgroundColor(0xFFE7E7E7);
                        rcyv_1.setBackgroundColor(0xFFF4F4F4);
                        rcyv_2.setBackgroundColor(0xFFFFFFFF);
                        // Each column's selected colour equals the next column's background, so
                        // the picked row blends into the list it opens. Column 0 starts with row 0
                        // picked, which fills column 1 on load; columns 1 and 2 start with no pick
                        // (-1).
                        rcyv_0.setAdapter(adapter0 = new CategoryAdapter(getActivity(), 0xFFF4F4F4, 0xFFE7E7E7, 0));
                        rcyv_1.setAdapter(adapter1 = new CategoryAdapter(getActivity(), 0XFFFFFFFF, 0xFFF4F4F4, -1));
                        rcyv_2.setAdapter(adapter2 = new CategoryAdapter(getActivity(), 0XFFFFFFFF, 0XFFFFFFFF, -1));
                        onSelectionChanged();
                    }
                });
                return null;
            }
        });

    }

    /**
     * Rebuilds all three columns top-down from itemCategories: roots first, then the children of
     * column 0's pick, then the children of column 1's pick. A column whose parent column has no
     * valid pick gets an empty list. If the fetched list is empty, an error toast is shown and the
     * data lists are left as they were.
     */
    private void onSelectionChanged() {

        if (!Util_array.isEmpty(itemCategories)) {
            List<ItemCategory> nexts = new ArrayList<ItemCategory>();
            for (ItemCategory ck : itemCategories) {
                // A category is a root when parent_id is "0", null or empty.
                if ("0".equals(ck.parent_id) || TextUtils.isEmpty(ck.parent_id)) {
                    nexts.add(ck);
                }
            }
            adapter0.setDataList(nexts);

            nexts = new ArrayList<ItemCategory>();
            if (Util_array.isValidPosition(adapter0.getDataList(), adapter0.selectCategory)) {
                ItemCategory ic = (ItemCategory) adapter0.getDataList().get(adapter0.selectCategory);
                for (ItemCategory ck : itemCategories) {
                    if (ic.class_id.equals(ck.parent_id)) {
                        nexts.add(ck);
                    }
                }
            }
            adapter1.setDataList(nexts);

            nexts = new ArrayList<ItemCategory>();
            if (Util_array.isValidPosition(adapter1.getDataList(), adapter1.selectCategory)) {
                ItemCategory ic = (ItemCategory) adapter1.getDataList().get(adapter1.selectCategory);
                for (ItemCategory ck : itemCategories) {
                    if (ic.class_id.equals(ck.parent_id)) {
                        nexts.add(ck);
                    }
                }
            }
            adapter2.setDataList(nexts);
        }
        else {
            Util_toast.toastError("品类获取失败");
        }
        // Every column is redrawn, so selection colours refresh along with the rows; the null
        // checks allow a call before the adapters exist.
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
     * Returns the deepest pick only when it is final: columns 0 and 1 must hold valid picks, and
     * column 2 must be empty or hold a valid pick. Example: picks A then B, where B has no
     * children, give path "A/B" and return B. If B has children but none is picked, the method
     * returns null and the path stays "A/B".
     */
    private ItemCategory getSelectCategory() {
        ItemCategory curItemCategory = null;
        // 拼接品类路径
        StringBuffer fullPath = new StringBuffer();
        if (Util_array.isValidPosition(adapter0.getDataList(), adapter0.selectCategory) && Util_array
                .isValidPosition(adapter1.getDataList(), adapter1.selectCategory)) {

            fullPath.append(((ItemCategory) adapter0.getDataList().get(adapter0.selectCategory)).class_name);
            fullPath.append("/");
            fullPath.append(((ItemCategory) adapter1.getDataList().get(adapter1.selectCategory)).class_name);

            if (adapter2.getDataList().size() <= 0) {
                curItemCategory = (ItemCategory) adapter1.getDataList().get(adapter1.selectCategory);
            }
            else if (Util_array.isValidPosition(adapter2.getDataList(), adapter2.selectCategory)) {
                fullPath.append("/");
                fullPath.append(((ItemCategory) adapter2.getDataList().get(adapter2.selectCategory)).class_name);
                curItemCategory = (ItemCategory) adapter2.getDataList().get(adapter2.selectCategory);
            }
        }
        fullCategoryPathName = fullPath.toString();

        return curItemCategory;
    }

    public class CategoryAdapter extends BaseRecyclerAdapter {
        private int selectColor, unSelectColor;
        /**
         * Index of the picked row in this column's data list, or -1 when there is none; the outer
         * activity reads and resets it.
         */
        int selectCategory = -1;

        public CategoryAdapter(Activity activity, int selectColor, int unSelectColor, int defaultSletion) {
            super(activity);
            this.selectColor = selectColor;
            this.unSelectColor = unSelectColor;
            // A negative default keeps the -1 "no pick" value.
            if (defaultSletion >= 0) {
                selectCategory = defaultSletion;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(View.inflate(getActivity(), R.layout.ceil_category_select, null)) {

            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);

            final ItemCategory category = (ItemCategory) getDataList().get(position);
            // The inflated row's root view is used directly as the TextView.
            TextView tvName = (TextView) holder.itemView;
            tvName.setText(category.class_name);
            if (position == selectCategory) {
                tvName.setBackgroundColor(selectColor);
            }
            else {
                tvName.setBackgroundColor(unSelectColor);
            }
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current index, not the one captured at
                    // bind time.
                    selectCategory = holder.getAdapterPosition();
                    // A new pick in one column clears the picks in the columns after it.
                    if (CategoryAdapter.this == adapter0) {
                        adapter1.selectCategory = -1;
                    }
                    // A tap in column 1 clears only column 2's pick, and a tap in column 2 clears
                    // nothing.
                    if (CategoryAdapter.this != adapter2) {
                        adapter2.selectCategory = -1;
                    }
                    // The columns must be rebuilt before getSelectCategory reads them, or it would
                    // see stale rows.
                    onSelectionChanged();

                    ItemCategory curCategory = getSelectCategory();
                    // Without a final pick the screen stays open for a deeper choice.
                    if (curCategory != null) {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_ITEM_CATEGORY, curCategory);
                        data.putExtra(EXTRA_FULL_CATEGORY_PATH, fullCategoryPathName);
                        setResult(RESULT_OK, data);
                        finish();
                    }
                }
            });

            // The row is inflated with no parent, so its size is set here: full width and 50 dp
            // high.
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(50));
            holder.itemView.setLayoutParams(lp);
        }
    }
}
