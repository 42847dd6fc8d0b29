/*
 * Hosts one BaseSearchMoreFragment and hands it the launching intent's extras as they are, so
 * callers supply the keyword, title and type under the keys below.
 */
package com.galrafen.beauty.ui.activity;

import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.BaseFragment;
import com.galrafen.beauty.baseclass.BaseFragmentActivity;
import com.galrafen.beauty.ui.fragment.BaseSearchMoreFragment;

/**
 * 搜索结果界面(综合页面跳转到商品、专题、达人界面使用)
 */
public class SearchMoreActivity extends BaseFragmentActivity {

    /**
     * 搜索商品关键字
     */
    public static final String EXTRA_KEYWORD = "keyword";
    /**
     * 标题
     */
    public static final String EXTRA_TYPE_NAME = "typeName";
    /**
     * 类型，商品、专题、达人
     */
    public static final String EXTRA_TYPE = "type";

    @Override
    protected BaseFragment initFragment() {
        BaseSearchMoreFragment f = new BaseSearchMoreFragment();
        // getExtras returns null for an intent without extras, and the fragment then gets no
        // arguments.
        f.setArguments(getIntent().getExtras());
        return f;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment;
    }
}
