/*
 * Lets the user find a goods item by keyword and hand it back to the screen that opened it. Typed
 * text is matched, ignoring case, against brand names stored on the device and shown in a
 * suggestion list. Picking a suggestion, or pressing the keyboard's search action, runs a paged
 * POST search whose results fill a two-column grid. Choosing a result, or adding the typed text as
 * a new item, posts an ItemInfoEvent and finishes the activity. The shared keyword field carries
 * the query from the text watcher and the click handlers into the request parameters, and loadMore
 * does nothing while it is empty.
 */
package com.galrafen.beauty.ui.fragment.publish;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.obdero.customeview.recyclerView.SpaceItemDecoration;
import com.obdero.model.OnItemClickLitener;
import com.obdero.util.Util_input;
import com.galrafen.beauty.R;
import com.galrafen.beauty.component.network.HttpMethod;
import com.galrafen.beauty.controller.UIDloger;
import com.galrafen.beauty.event.ItemInfoEvent;
import com.galrafen.beauty.loader.network.RequestUrl_search;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.ItemInfo;
import com.galrafen.beauty.model.bean.PublishBrandTag;
import com.galrafen.beauty.ui.RecyclerViewWithHeader;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.GoodsAdapter;
import com.galrafen.beauty.ui.adapter.publish.FilterTextAdapter;
import com.galrafen.beauty.ui.adapter.publish.SelectPlaceAdapter;
import com.galrafen.beauty.ui.fragment.BaseFilterFragment;
import com.galrafen.beauty.util.Util_sp;
import com.galrafen.beauty.util.Util_toast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PublishSeegoFragment extends BaseFilterFragment {

    /**
     * Adapter for the suggestion list; it is created in initData and refilled with matching brand
     * names by the text watcher.
     */
    protected FilterTextAdapter defaultAdapter;
    private View lLayout_searchResult;
    protected TextView tv_cancel, tv_addView;
    private EditText et;
    /**
     * Current query: the raw text while typing, trimmed once it is not blank, and sent as the key
     * parameter on every page request.
     */
    private String keyword;
    /**
     * Brand names read from local storage; they are only added in initData and are the fixed
     * source the watcher filters.
     */
    private List<String> brandList = new LinkedList<>();
    /**
     * Holds the most recently parsed page; each response replaces it rather than appending to it.
     */
    private List<ItemInfo> list_allData = new ArrayList<>();
    private RecyclerViewWithHeader defaultListView;

    /**
     * Tapping a search result selects it at once, with no further confirmation step.
     */
    public void itemClick(ItemInfo t) {
        addNewTag(t);
    }

    protected FilterTextAdapter createDefautAdapter() {
        return new SelectPlaceAdapter(getActivity());
    }

    /**
     * Posts the item as a selection event and then closes this activity, so every choice made on
     * this screen ends here.
     */
    public void addNewTag(ItemInfo t) {
        postEventBus(new ItemInfoEvent(t, ItemInfoEvent.TYPE_select));
        getActivity().finish();
    }

    public String getTagName(ItemInfo t) {
        return t.item_name;
    }

    public String getTagTypeName() {
        return "单品";
    }

    @Override
    public boolean isOpenRefresh() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publish_select_seego;
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager() {

        GridLayoutManager glm = new GridLayoutManager(getActivity(), 2);
        glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions past the adapter's own item count, or any lookup made before the
                // adapter exists, take both columns; with 4 items, position 4 spans 2 while
                // positions 0 to 3 span 1 each.
                if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
                    return 2;
                }
                return 1;
            }
        });
        return glm;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            // Adds the typed text itself as a new item; blank or whitespace-only input only shows
            // a toast.
            case R.id.tv_addnew:
                keyword = et.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    Util_toast.toastCommon(R.string.toast_error_text_empty);
                    return;
                }
                ItemInfo itemInfo = new ItemInfo();
                // Only class_name is filled, so the posted item carries no other fields.
                itemInfo.class_name = keyword;
                addNewTag(itemInfo);
                break;
        }
    }

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        defaultListView = (RecyclerViewWithHeader) parentView.findViewById(R.id.firstListView);
        lLayout_searchResult = parentView.findViewById(R.id.lLayout_searchResult);
        tv_cancel = (TextView) parentView.findViewById(R.id.tv_cancel);
        tv_addView = (TextView) parentView.findViewById(R.id.tv_addnew);
        et = (EditText) parentView.findViewById(R.id.tag_et);
    }

    @Override
    public void loadMore() {
        // Paging continues only while there is a query, so scrolling with an empty query sends no
        // request.
        if (!TextUtils.isEmpty(keyword))
            super.loadMore();
    }


    @Override
    protected boolean isLazyLoad() {
        return true;
    }


    public void itemClick_default(Object t) {
        keyword = (String) t;
        // Setting the text fires the watcher at once, which shows the suggestion list and hides
        // the results; search() is called last so its visibility changes are the ones that stay.
        et.setText(keyword);
        PublishSelectFragment.setAddNewText(tv_addView, getTagTypeName(), keyword);
        search();
    }

    @Override
    protected void setViews(View view, Bundle savedInstanceState) {
        super.setViews(view, savedInstanceState);
        et.setHint("在Seego商品库中搜索商品");

        // Both panels start hidden until the user types or searches.
        lLayout_searchResult.setVisibility(View.INVISIBLE);
        defaultListView.setVisibility(View.INVISIBLE);

        // Adds 5dp spacing across the two-column grid built in onCreateLayoutManager.
        getRecyclerView().addItemDecoration(new SpaceItemDecoration(dp2Px(5.0F), 2));
        tv_addView.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int i) {
                itemClick((ItemInfo) adapter.getDataList().
                        get(i));
            }
        });
        defaultListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes a copy, so the adapter holds its own list rather than brandList itself.
        defaultAdapter.setDataList(new ArrayList(brandList));
        defaultListView.setAdapter(defaultAdapter);
        defaultAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int i) {
                // Adapter positions include header rows, so those are subtracted first; with one
                // header, position 3 maps to index 2, and a tap on the header gives a negative
                // index and is ignored.
                int i1 = i - defaultListView.getHeaderViewsCount();
                if (i1 >= 0) {
                    itemClick_default(defaultAdapter.getDataList().get(i1));
                }
            }
        });

        et.addTextChangedListener(new watcher());
        et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; for other actions it returns
                // false so they keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        setShowFooter(true);
    }

    /**
     * Recomputes the suggestion list on every change to the search field.
     */
    class watcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            keyword = s.toString();
            // Any edit hides the earlier results, so old results never stay on screen beside a new
            // query.
            lLayout_searchResult.setVisibility(View.INVISIBLE);
            // Blank or whitespace-only text hides the suggestions and returns before keyword is
            // trimmed.
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
                defaultListView.setVisibility(View.INVISIBLE);
                return;
            }
            defaultListView.setVisibility(View.VISIBLE);
            keyword = keyword.trim();
            String key;
            String t;
            List<String> list_filter = new ArrayList<String>();
            for (int i = 0; i < brandList.size(); i++) {
                t = brandList.get(i);
                // Substring match with both sides upper-cased: typing "ab" keeps "Abc" and "LAB",
                // and each match keeps its stored spelling for display.
                key = keyword.toUpperCase();
                if (t.toUpperCase().contains(key)) {
                    list_filter.add(t);
                }
            }
            PublishSelectFragment.setAddNewText(tv_addView, getTagTypeName(), keyword);
            // Clears the old matches, then gives the adapter the text to highlight and the new
            // list; when nothing matches, the list shows empty.
            defaultAdapter.removeAll();
            defaultAdapter.setFilterText(keyword);
            defaultAdapter.setDataList(list_filter);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Swaps the suggestion list for the results panel, then loads the first page: a refresh if
     * data was loaded before, otherwise the initial load.
     */
    private void search() {
        defaultListView.setVisibility(View.INVISIBLE);
        lLayout_searchResult.setVisibility(View.VISIBLE);
        if (hasLoadInit())
            refresh();
        else {
            firstLoad();
        }
        Util_input.hideKeyboard(et);
    }

    @Override
    protected FilterDataLoader onCreateDataLoader() {
        return new FilterDataLoader() {
            @Override
            protected String getUri(int page) {
                return RequestUrl_search.URL_searchByType;
            }

            @Override
            protected Map<String, String> getRequestParams(int page) {
                // Adds a fixed type of 1 and the current keyword to the base paging parameters, so
                // each page uses whatever keyword holds when that page is requested.
                Map<String, String> requestParams = super.getRequestParams(page);
                requestParams.put("type", "1");
                requestParams.put("key", keyword);
                return requestParams;
            }
        };
    }

    @Override
    protected FilterReqCallback getReqCallback() {
        return new FilterReqCallback() {
            @Override
            public List parse(Resp resp) {
                super.parse(resp);
                // Expects data shaped like {"item":{"list":[...]}}, with each list element bound
                // to an ItemInfo.
                JSONObject object = JSONObject.parseObject(resp.data);
                try {
                    JSONObject item = object.getJSONObject("item");
                    list_allData = JSON.parseArray(item.getJSONArray
                            ("list").toJSONString(), ItemInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    list_allData = new ArrayList<>();
                }
                // If parsing throws, an empty list is returned.
                return list_allData;
            }
        };
    }

    @Override
    protected HttpMethod getHttpMethod() {
        return HttpMethod.POST;
    }

    @Override
    public BaseRecyclerAdapter onCreateAdapter() {
        // Assigns the shared adapter field, which the span lookup and both click handlers read.
        adapter = new GoodsAdapter(getActivity());
        adapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int i) {
                itemClick((ItemInfo) adapter.getDataList().
                        get(i));
            }
        });
        return adapter;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The footer starts off here; setViews turns it on.
        setShowFooter(false);
        defaultAdapter = createDefautAdapter();
        // Reads the same "brandList" key that PublishSelectBrandFragment returns from
        // getLocalDataKey and keeps only the keys of its all map, in that map's iteration order;
        // when nothing is stored, brandList stays empty and no suggestions appear.
        String brandsStr = Util_sp.getString("brandList");
        if (!TextUtils.isEmpty(brandsStr)) {
            PublishBrandTag publishTag = JSON.parseObject(brandsStr, PublishBrandTag.class);
            Iterator<Map.Entry<String, String>> iter = publishTag.all.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                brandList.add(entry.getKey());
            }
        }
    }

    @Override
    public boolean isFirstLoadDataReport() {
        // True whenever the logger reports a positive page id.
        return getDloger().getDlogPageId() > 0;
    }

    @Override
    protected UIDloger initDloger() {
        return new UIDloger() {
            @Override
            public int getDlogPageId() {
                return 114;
            }

            @Override
            public int getDlogContentId() {
                return 0;
            }
        };
    }
}
