/*
 * Adds a sort popup and a filter popup on top of a pull-to-refresh list, and feeds the chosen rank
 * and filters into each page request. FilterReqCallback.parse reads the rank list and the filter
 * groups from each response into rankList and searchFilterHelper, and builds one child adapter per
 * group. When the filter dialog opens, the helper's applied selections are copied into
 * selectFiltersTemp and inputFiltersTemp, and the dialog edits only those temp maps. Confirm
 * writes them back to the helper and refreshes the list; cancel clears them. FilterDataLoader then
 * sends the current rank id and the helper's filter JSON with each page request.
 */
package com.galrafen.beauty.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.obdero.callback.SimpleTextWatcher;
import com.obdero.util.Util_device;
import com.obdero.util.Util_str;
import com.galrafen.beauty.R;
import com.galrafen.beauty.baseclass.PullRvFragment;
import com.galrafen.beauty.loader.resp.Resp;
import com.galrafen.beauty.model.bean.FilterGroup;
import com.galrafen.beauty.model.bean.Rank;
import com.galrafen.beauty.model.model.DlogExParams;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.adapter.FilterNameAdapter;
import com.galrafen.beauty.util.SearchFilterHelper;
import com.galrafen.beauty.util.Util_array;
import com.galrafen.beauty.util.Util_toast;
import com.galrafen.beauty.util.Util_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 具有排序和筛选功能汇聚页面
 *
 * @param <T> 汇聚页面的每项item Bean类型
 */
public abstract class BaseFilterFragment<T> extends PullRvFragment<T> {

    /**
     * Marker stored as an Integer inside a group's child list, and returned as that row's view
     * type by FilterItemChildAdapter.getItemViewType. Every non-Integer item maps to type 0, so
     * this value must differ from 0 or the input row would get the default name holder.
     */
    private static final int VIEW_TYPE_INPUT = 2;

    /**
     * Both tabs may be null if the layout lacks them; setViews checks for this, but the dialog
     * code assumes they exist.
     */
    protected TextView tv_rank;
    protected TextView tv_filter;

    //排名类型Dialog
    private Dialog rankDlg;
    //排名类型选择列表的adapter
    private RankAdapter rankAdapter;
    //当前选择的排名类型id
    private String currentRankId;
    //排名类型列表数据
    private List<Rank> rankList = new ArrayList<>();

    //筛选Dialog
    private Dialog filterDlg;
    //筛选组列表adapter
    private FilterItemGroupAdapter filterItemGroupAdapter;

    //临时记录数据
    HashMap<String, List<String>> selectFiltersTemp = new HashMap<>();
    /**
     * Holds the dialog's unconfirmed start/end range text per group id, filled lazily by
     * getInputSerachFilterTemp and written to the helper only on confirm.
     */
    HashMap<String, SearchFilterHelper.InputSerachFilter> inputFiltersTemp = new HashMap<>();

    //筛选工具类
    SearchFilterHelper searchFilterHelper = new SearchFilterHelper();

    //筛选组的子项adapter集合
    private Map<String, FilterItemChildAdapter> filterItemChildAdapters = new ArrayMap<>();

    //当前选择的筛选组id
    private String currentSelectFilterGroupId;

    private Handler handler = new Handler();

    @Override
    protected void findViewsById(View parentView, Bundle savedInstanceState) {
        super.findViewsById(parentView, savedInstanceState);
        tv_rank = (TextView) parentView.findViewById(R.id.tv_rank);
        tv_filter = (TextView) parentView.findViewById(R.id.tv_filter);
    }

    /**
     * Registers this fragment as click handler for both tabs and gives each its down arrow, which
     * marks the closed state; the up arrow is set while a popup is open.
     */
    @Override
    protected void setViews(View parentView, Bundle savedInstanceState) {
        super.setViews(parentView, savedInstanceState);

        if (tv_rank != null) {
            tv_rank.setOnClickListener(this);
            tv_rank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_rank, 0, R.drawable.icon_search_down, 0);
        }

        if (tv_filter != null) {
            tv_filter.setOnClickListener(this);
            tv_filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_filter, 0, R.drawable.icon_search_down, 0);
        }

        setShowEmpty(true);
    }

    /**
     * 创建排名类型界面
     */
    protected void showRankUI() {
        if (rankDlg == null) {
            View v = View.inflate(getActivity(), R.layout.layout_search_rank, null);
            rankDlg = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            rankDlg.setContentView(v);
            rankDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tv_rank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_rank, 0, R.drawable.icon_search_down, 0);
                }
            });

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rankDlg.cancel();
                }
            });

            RecyclerView rv = (RecyclerView) rankDlg.findViewById(R.id.rv);
            rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            rankAdapter = new RankAdapter(getActivity());
            rv.setAdapter(rankAdapter);
        } else {
            // A dialog that already exists is cancelled first, which through its cancel listener
            // puts the down arrow back, before being shown again below.
            rankDlg.cancel();
        }

        //计算并设置rv的高度
        RecyclerView rv = (RecyclerView) rankDlg.findViewById(R.id.rv);
        int rankSize = rankList.size();
        // Visible rows are capped at 8 and fall back to 4 when there are no ranks: 12 ranks give 8
        // rows of 35dp, 3 ranks give 3 rows, 0 ranks give 4 rows.
        int maxShowCount = rankSize > 0 ? Math.min(8, rankSize) : 4;
        rv.getLayoutParams().height = maxShowCount * dp2Px(35.0F);

        rankAdapter.setDatas(rankList);

        tv_rank.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_rank, 0, R.drawable.icon_search_up, 0);

        ImageView iv_tab = (ImageView) rankDlg.findViewById(R.id.iv_tab);

        // Draws a bitmap copy of the rank tab into the dialog and sizes it to the tab, so the tab
        // stays visible above the translucent overlay.
        iv_tab.setImageBitmap(Util_view.convertViewToBitmap(tv_rank));

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab.getLayoutParams();
        lp.width = tv_rank.getWidth();
        lp.height = tv_rank.getHeight();
        int[] locTab = new int[2];
        tv_rank.getLocationOnScreen(locTab);
        // Screen y minus the status bar height places the copy level with the real tab inside the
        // no-title dialog.
        lp.topMargin = locTab[1] - Util_device.getStatusBarHeight(getActivity());

        rankDlg.show();
    }

    /**
     * 显示筛选条件UI
     */
    protected void showFilterUI() {
        // The dialog, its two lists and its buttons are built once; later calls only refresh the
        // contents and position, and re-seed the temp maps.
        if (filterDlg == null) {
            filterDlg = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            View v = View.inflate(getActivity(), R.layout.layout_search_filter, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    filterDlg.cancel();
                }
            });

            filterDlg.setContentView(v);
            filterDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            RecyclerView rv_left = (RecyclerView) filterDlg.findViewById(R.id.rv_left);
            rv_left.setHasFixedSize(true);
            rv_left.setLayoutManager(new LinearLayoutManager(getActivity()));
            filterItemGroupAdapter = new FilterItemGroupAdapter(getActivity());
            rv_left.setAdapter(filterItemGroupAdapter);

            RecyclerView rv_right = (RecyclerView) filterDlg.findViewById(R.id.rv_right);
            rv_right.setHasFixedSize(true);
            rv_right.setLayoutManager(new LinearLayoutManager(getActivity()));


            //筛选确认按钮点击
            View btn_ok = filterDlg.findViewById(R.id.btn_ok);
            // Confirm checks the custom range, then commits the temp maps to the helper, reloads
            // the list and closes the dialog.
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //自定义合法性校验
                    try {
                        // Only the group currently shown is checked. For example, start "500" and
                        // end "100" gives 500 > 100, so an error toast appears and nothing is
                        // saved. Any exception in the check is printed and the save goes ahead.
                        if (isInputFilterSelectTemp(currentSelectFilterGroupId)) {
                            SearchFilterHelper.InputSerachFilter curInput = getInputSerachFilterTemp(currentSelectFilterGroupId);
                            int start = Util_str.parseInt(curInput.start);
                            int end = Util_str.parseInt(curInput.end);
                            if (start > end) {
                                Util_toast.toastError(String.format("自定义%s区间填写有误,请检查~", searchFilterHelper.findFilterGroupById(currentSelectFilterGroupId).filter_name));
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    saveSelectFilters();
                    saveInputFilters();
                    changeFilters();
                    // Cancelling after the save runs the cancel listener below, which clears the
                    // temp maps. By then their contents have already been passed to the helper.
                    filterDlg.cancel();
                }
            });

            //筛选重置按钮点击
            View btn_reset = filterDlg.findViewById(R.id.btn_reset);
            btn_reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears only the unconfirmed temp maps and redraws the dialog. The helper's
                    // applied filters stay as they are until confirm.
                    resetFiltersTemp();
                }
            });

            // Cancel, whether from the backdrop, a confirm or the back key, resets the arrow and
            // discards every unconfirmed edit.
            filterDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    tv_filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_filter, 0, R.drawable.icon_search_down, 0);

                    clearSelectFiltersTemp();
                    clearInputFiltersTemp();
                }
            });
        }

        // Rebinds the group list and the right-hand child list before the tab label and snapshot
        // are updated.
        updateFilters();

        tv_filter.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_search_filter, 0, R.drawable.icon_search_up, 0);

        ImageView iv = (ImageView) filterDlg.findViewById(R.id.iv);
        iv.setImageBitmap(Util_view.convertViewToBitmap(tv_filter));
        int[] loc = new int[2];
        tv_filter.getLocationOnScreen(loc);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp.width = tv_filter.getWidth();
        lp.height = tv_filter.getHeight();
        lp.leftMargin = loc[0];
        lp.topMargin = loc[1] - Util_device.getStatusBarHeight(getActivity());


        // Seeds the temp maps from the applied filters, so the dialog opens showing what is
        // currently in effect.
        copyToSelectFiltersTemp();
        copyToInputFiltersTemp();
        // Keeps the keyboard hidden when the dialog appears, and pans the window instead of
        // resizing it once a range field takes focus.
        filterDlg.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        filterDlg.show();
    }


    /**
     * Drops rank and selection state before the base reset. The empty group id makes the next
     * parse pick the first group again.
     */
    @Override
    public void reset() {
        currentRankId = null;
        rankList.clear();
        selectFiltersTemp.clear();
        currentSelectFilterGroupId = "";
        super.reset();
    }

    /**
     * 重置筛选条件
     */
    public void resetFiltersTemp() {
        selectFiltersTemp.clear();
        inputFiltersTemp.clear();

        updateFilters();
    }

    /**
     * 重置筛选条件
     *
     * @param refreshImmediately 是否立即刷新
     */
    public void resetFilters(boolean refreshImmediately) {
        if (tv_filter != null) {
            tv_filter.setText("筛选");
        }

        searchFilterHelper.clearSelect();

        selectFiltersTemp.clear();
        inputFiltersTemp.clear();

        if (refreshImmediately) {
            updateFilters();
        }
    }

    /**
     * 更新筛选条件文字展示
     */
    private void updateFilters() {
        try {
            if (filterItemGroupAdapter != null) {
                filterItemGroupAdapter.setDataList(searchFilterHelper.getFilterGroupList());
            }

            FilterGroup curGroup = getCurrentSelectFilterGroup();
            FilterItemChildAdapter filterItemChildAdapter = filterItemChildAdapters.get(curGroup.filter_id);
            RecyclerView rv_right = (RecyclerView) filterDlg.findViewById(R.id.rv_right);
            // Swaps in the adapter that parse built for the selected group, so each group keeps
            // its own child rows and adapter state.
            rv_right.swapAdapter(filterItemChildAdapter, false);

            //更新tabFilter上的文字
            StringBuffer sb = new StringBuffer();
            // Builds the tab label from the applied filters. A group "A" with children "x" and "y"
            // plus a custom range gives "A: x y 自定义 "; with nothing applied the label falls back
            // to "筛选".
            List<String> selectGroupIds = searchFilterHelper.getSelectGroupIds();
            for (String groupId : selectGroupIds) {
                sb.append(searchFilterHelper.findFilterGroupById(groupId).filter_name + ": ");
                List<String> childNames = searchFilterHelper.getSelectChildrenNames(groupId);
                if (childNames.size() > 0) {
                    for (String name : childNames) {
                        sb.append(name + " ");
                    }
                }
                //是否有输入框筛选
                if (searchFilterHelper.isInputFilterSelected(groupId)) {
                    sb.append("自定义 ");
                }
            }
            if (sb.length() > 0) {
                tv_filter.setText(sb.toString());
            } else {
                tv_filter.setText("筛选");
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    private TextWatcher textStartWatcher;
    private TextWatcher textEndWatcher;

    /**
     * 改变筛选条件
     */
    private void changeFilters() {
        showLoadingDialog(true);
        refresh(true);
        updateFilters();
    }

    /**
     * Adds the name only if it is missing, so a name appears at most once per group.
     */
    private void putFilterNameTemp(@NonNull String groupId, @NonNull String filterName) {
        List<String> selFilterNames = findSelectFiltersByGroupIdTemp(groupId);
        if (!selFilterNames.contains(filterName)) {
            selFilterNames.add(filterName);
        }
    }

    private void removeFilterNameTemp(@NonNull String groupId, @NonNull String filterName) {
        List<String> selFilterNames = findSelectFiltersByGroupIdTemp(groupId);
        selFilterNames.remove(filterName);
    }

    /**
     * Toggles the name in the group currently shown in the dialog.
     */
    private void switchFilterNameTemp(@NonNull String filterName) {
        switchFilterNameTemp(currentSelectFilterGroupId, filterName);
    }

    private void switchFilterNameTemp(@NonNull String groupId, @NonNull String filterName) {
        List<String> selFilterNames = findSelectFiltersByGroupIdTemp(groupId);
        if (selFilterNames.contains(filterName)) {
            removeFilterNameTemp(groupId, filterName);
        } else {
            putFilterNameTemp(groupId, filterName);
        }
    }

    /**
     * Creates and stores an empty list on first access, so a plain lookup also adds the group key
     * to selectFiltersTemp.
     */
    private List<String> findSelectFiltersByGroupIdTemp(@NonNull String groupId) {
        List<String> selFilterNames = selectFiltersTemp.get(groupId);
        if (selFilterNames == null) {
            selFilterNames = new ArrayList<>();
            selectFiltersTemp.put(groupId, selFilterNames);
        }

        return selFilterNames;
    }

    /**
     * Read-only check: unlike findSelectFiltersByGroupIdTemp, it never adds an entry.
     */
    private boolean isFilterSelectTemp(@NonNull String groupId, @NonNull String childName) {
        List<String> selFilterNames = selectFiltersTemp.get(groupId);
        return selFilterNames != null ? selFilterNames.contains(childName) : false;
    }

    /**
     * Resolves the group at call time, so the text watchers write to whatever group is selected
     * when the user types.
     */
    private SearchFilterHelper.InputSerachFilter getInputSerachFilterTemp() {
        return getInputSerachFilterTemp(currentSelectFilterGroupId);
    }

    /**
     * Lazily stores an empty ("", "") entry, so even a check through isInputFilterSelectTemp
     * leaves an entry in inputFiltersTemp.
     */
    private SearchFilterHelper.InputSerachFilter getInputSerachFilterTemp(String groupId) {
        SearchFilterHelper.InputSerachFilter inputSerachFilter = inputFiltersTemp.get(groupId);
        if (inputSerachFilter == null) {
            inputSerachFilter = new SearchFilterHelper.InputSerachFilter("", "");
            inputFiltersTemp.put(groupId, inputSerachFilter);
        }

        return inputSerachFilter;
    }

    private void saveInputFilters() {
        searchFilterHelper.setInputData(inputFiltersTemp);
    }

    private void saveSelectFilters() {
        searchFilterHelper.setSelectData(selectFiltersTemp);
    }

    private void clearSelectFiltersTemp() {
        selectFiltersTemp.clear();

    }

    /**
     * A range counts as entered when either bound has text, so "100" with an empty end counts.
     */
    private boolean isInputFilterSelectTemp(String groupId) {
        SearchFilterHelper.InputSerachFilter isf = getInputSerachFilterTemp(groupId);
        return !TextUtils.isEmpty(isf.start) || !TextUtils.isEmpty(isf.end);
    }

    private void clearInputFiltersTemp() {
        inputFiltersTemp.clear();
    }

    /**
     * Collects the applied range only for groups whose input filter the helper reports as
     * selected, and hands the result with inputFiltersTemp to Util_array.copy.
     */
    private void copyToInputFiltersTemp() {
        HashMap<String, SearchFilterHelper.InputSerachFilter> cpyTemp = new HashMap<>();
        List<String> selectGroups = searchFilterHelper.getSelectGroupIds();
        for (String groupId :
                selectGroups) {
            if (searchFilterHelper.isInputFilterSelected(groupId)) {
                cpyTemp.put(groupId, searchFilterHelper.getInputSerachFilter(groupId));
            }
        }

        Util_array.copy(cpyTemp, inputFiltersTemp);
    }

    /**
     * Collects the applied child names of each selected group and hands them with
     * selectFiltersTemp to Util_array.copy.
     */
    private void copyToSelectFiltersTemp() {
        HashMap<String, List<String>> cpyTemp = new HashMap<>();
        List<String> selectGroups = searchFilterHelper.getSelectGroupIds();
        for (String groupId :
                selectGroups) {
            cpyTemp.put(groupId, searchFilterHelper.getSelectChildrenNames(groupId));
        }

        Util_array.copy(cpyTemp, selectFiltersTemp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_filter:
                getDloger().pageDlog(getFilterTabDlogId());
                showFilterUI();
                break;
            case R.id.tv_rank:
                getDloger().pageDlog(getSortTabDlogId());
                showRankUI();
                break;
            default:
                break;
        }
    }

    /**
     * 筛选组点击
     */
    protected int getFilterGroupDlogId() {
        return 5;
    }

    /**
     * 排序类型选择
     */
    protected int getRankTypeDlogId() {
        return 3;
    }

    /**
     * 排序按钮
     */
    protected int getSortTabDlogId() {
        return 2;
    }

    /**
     * 筛选按钮
     */
    protected int getFilterTabDlogId() {
        return 4;
    }

    /**
     * 筛选确认按钮
     */
    protected int getFilterConfirmDlogId() {
        return 8;
    }

    /**
     * Child list of one filter group. Its data mixes FilterGroup.FilterChild rows with an optional
     * trailing VIEW_TYPE_INPUT marker for the custom range row.
     */
    class FilterItemChildAdapter extends FilterNameAdapter {
        public FilterItemChildAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;

            switch (viewType) {
                case VIEW_TYPE_INPUT:
                    View itemView = Util_view.inflate(getActivity(), R.layout.ceil_filter_input, parent);

                    holder = new RecyclerView.ViewHolder(itemView) {
                    };
                    break;
                default:
                    holder = super.onCreateViewHolder(parent, viewType);
                    break;
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);

            Object data = getItem(position);
            int itemViewType = getItemViewType(position);
            switch (itemViewType) {
                case VIEW_TYPE_INPUT:
                    TextView tv_start = (TextView) viewHolder.itemView.findViewById(R.id.tv_start);
                    TextView tv_end = (TextView) viewHolder.itemView.findViewById(R.id.tv_end);
                    // Hints and text come from the group currently selected, not from the group
                    // this adapter was built for.
                    FilterGroup curGroup = getCurrentSelectFilterGroup();
                    if (curGroup != null) {
                        tv_start.setHint("起始" + curGroup.filter_name);
                        tv_end.setHint("终止" + curGroup.filter_name);

                        SearchFilterHelper.InputSerachFilter isf = getInputSerachFilterTemp(curGroup.filter_id);
                        tv_start.setText(Util_str.optString(isf.start));
                        tv_end.setText(Util_str.optString(isf.end));
                        // The watcher fields hold one watcher per field. The previous one is
                        // detached before a new one is added, so rebinding does not stack watchers
                        // that write the same text again.
                        if (textStartWatcher != null)
                            tv_start.removeTextChangedListener(textStartWatcher);
                        tv_start.addTextChangedListener(textStartWatcher = new SimpleTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                getInputSerachFilterTemp().start = s.toString();
                            }
                        });

                        if (textEndWatcher != null)
                            tv_end.removeTextChangedListener(textEndWatcher);
                        tv_end.addTextChangedListener(textEndWatcher = new SimpleTextWatcher() {
                            @Override
                            public void afterTextChanged(Editable s) {
                                getInputSerachFilterTemp().end = s.toString();
                            }
                        });
                    } else {
                        tv_start.setHint("起始");
                        tv_end.setHint("终止");

                        tv_start.setText("");
                        tv_end.setText("");
                    }

                    break;
                default:
                    final FilterGroup.FilterChild filterChild = (FilterGroup.FilterChild) data;

                    FilterNameHolder holder = (FilterNameHolder) viewHolder;
                    holder.tv.setText(filterChild.name);
                    // Selection is read from the temp map, so the highlight shows unconfirmed
                    // toggles.
                    if (isFilterSelectTemp(currentSelectFilterGroupId, filterChild.name)) {
                        holder.tv.setTextColor(getActivity().getResources().getColor(R.color.orange));
                        holder.iv.setVisibility(View.VISIBLE);
                    } else {
                        holder.tv.setTextColor(Color.rgb(51, 51, 51));
                        holder.iv.setVisibility(View.GONE);
                    }

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Toggles only the temp selection and redraws just this row; nothing
                            // is applied until confirm.
                            switchFilterNameTemp(filterChild.name);
                            notifyItemChanged(viewHolder.getLayoutPosition());
                        }
                    });
                    break;
            }
        }

        @Override
        public int getItemViewType(int position) {
            Object data = getItem(position);
            // The Integer marker doubles as the view type, so the marker added in parse (2) yields
            // the input row and every FilterChild yields 0.
            return data instanceof Integer ? (int) data : 0;
        }
    }

    /**
     * Left-hand list of groups as plain 35dp text rows. The selected group has a white background
     * and the others light grey.
     */
    class FilterItemGroupAdapter extends BaseRecyclerAdapter<FilterGroup> {

        public FilterItemGroupAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tv = new TextView(getActivity());
            tv.setTextColor(Color.rgb(51, 51, 51));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            tv.setGravity(Gravity.CENTER);
            return new RecyclerView.ViewHolder(tv) {
            };

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);

            final FilterGroup filterGroup = getItem(position);

            TextView tv = (TextView) viewHolder.itemView;
            tv.setText(filterGroup.filter_name);

            //选中为白色
            if (filterGroup.filter_id != null && filterGroup.filter_id.equals(currentSelectFilterGroupId)) {
                tv.setBackgroundColor(Color.WHITE);
            } else {
                tv.setBackgroundColor(0xFFF2F2F2);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches the current group, logs it with the group id, and lets
                    // updateFilters swap the right-hand list to that group's adapter.
                    currentSelectFilterGroupId = filterGroup.filter_id;
                    BaseFilterFragment.this.getDloger().pageDlog(getFilterGroupDlogId(), new DlogExParams(currentSelectFilterGroupId));
                    updateFilters();
                }
            });

            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2Px(35));
            tv.setLayoutParams(lp);
        }
    }

    /**
     * Rank choices, highlighted when their id equals currentRankId. A tap applies the rank and
     * closes the popup.
     */
    class RankAdapter extends FilterNameAdapter<Rank> {
        public RankAdapter(Activity activity) {
            super(activity);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);

            final Rank rank = getItem(position);

            FilterNameHolder holder = (FilterNameHolder) viewHolder;
            holder.tv.setText(rank.rank_name);
            if (currentRankId != null && currentRankId.equals(rank.rank_id)) {
                holder.tv.setTextColor(getActivity().getResources().getColor(R.color.orange));
                holder.iv.setVisibility(View.VISIBLE);
            } else {
                holder.tv.setTextColor(Color.rgb(51, 51, 51));
                holder.iv.setVisibility(View.GONE);
            }

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeRankType(rank);
                    if (rankDlg != null) {
                        rankDlg.cancel();
                    }
                }
            });
        }
    }

    public FilterGroup getCurrentSelectFilterGroup() {
        return searchFilterHelper.findFilterGroupById(currentSelectFilterGroupId);
    }

    public String getCurrentRankId() {
        return currentRankId;
    }

    /**
     * 改变排名类型
     */
    private void changeRankType(Rank rank) {
        getDloger().pageDlog(getRankTypeDlogId());
        currentRankId = rank.rank_id;
        tv_rank.setText(rank.rank_name);
        showLoadingDialog(true);
        refresh(true);
    }

    @Override
    public void onLocalPageLoaded(int localPage) {
        super.onLocalPageLoaded(localPage);
        dismissLoadingDialog();
    }

    /**
     * Subclasses supply the rest of the loading; this class only adds the rank and filter
     * parameters on top of the base request parameters.
     */
    public abstract class FilterDataLoader extends PullRvDataLoader {
        protected FilterDataLoader() {
            super();
        }

        @Override
        protected Map<String, String> getRequestParams(int page) {
            Map<String, String> requestParams = super.getRequestParams(page);

            String rankId = getCurrentRankId();
            // Sends "0" when no rank has been chosen, for example after reset.
            if (!Util_str.isNull(rankId)) {
                requestParams.put("rank_id", rankId);
            } else {
                requestParams.put("rank_id", "0");
            }

            String filter = getCurrentFilters();
            // filter_info is left out entirely when the helper yields no filter JSON.
            if (!Util_str.isNull(filter)) {
                requestParams.put("filter_info", filter);
            }

            return requestParams;
        }
    }

    /**
     * Reads the rank list and the filter groups from each response. rankList is replaced on every
     * parse and the helper's group data is reset.
     */
    public abstract class FilterReqCallback<T> extends PullRvReqCallback<T> {
        protected FilterReqCallback() {
            super();
        }

        @Override
        public List<T> parse(Resp resp) {
            JSONObject jsonObj = JSONObject.parseObject(resp.data);

            //解析排名类型
            JSONArray rankJsonArr = jsonObj.getJSONArray("info_rank");
            rankList.clear();
            rankList.addAll(JSON.parseArray(rankJsonArr.toJSONString(), Rank.class));

            //解析筛选
            JSONArray filterJsonArr = jsonObj.getJSONArray("info_filter");
            searchFilterHelper.setDataSource(JSON.parseArray(filterJsonArr.toJSONString(), FilterGroup.class));

            //更新参数
            List<FilterGroup> groups = searchFilterHelper.getFilterGroupList();
            // Child adapters are rebuilt from scratch, one per group id, so a group that
            // disappears from the response loses its adapter.
            filterItemChildAdapters.clear();


            if (groups != null) {
                for (FilterGroup curGroup : groups) {
                    FilterItemChildAdapter adapter = new FilterItemChildAdapter(getActivity());
                    if (curGroup != null) {
                        // Copies the group's list, so the input marker is added to the adapter's
                        // data and not to the group's own list.
                        List dataList = new ArrayList<>(curGroup.getFilter_list());
                        //这一项是输入框,需要自定义类型表示
                        if ("1".equals(curGroup.filter_input)) {
                            int size = dataList.size();
                            // Adds the marker only when the list is empty or does not already end
                            // with an Integer, so one input row is shown per group.
                            if (size <= 0 || (!(dataList.get(size - 1) instanceof Integer))) {
                                dataList.add(VIEW_TYPE_INPUT);
                            }
                        }
                        adapter.setDataList(dataList, false);
                    } else {
                        adapter.removeAll();
                        adapter.notifyDataSetChanged();
                    }

                    filterItemChildAdapters.put(curGroup.filter_id, adapter);
                }
            }

            // No groups clears the selection. Otherwise a group already chosen is kept, and if
            // none is chosen the first group is picked: with groups [P, Q] and no choice, P's id
            // becomes current.
            if (searchFilterHelper.isFiltersEmpty()) {
                currentSelectFilterGroupId = "";
            } else {
                if (Util_str.isNull(currentSelectFilterGroupId)) {
                    currentSelectFilterGroupId = searchFilterHelper.getFilterGroupList().get(0).filter_id;
                }
            }

            return null;
        }
    }

    /**
     * Returns the helper's JSON for the applied filters, which FilterDataLoader sends as
     * filter_info.
     */
    public String getCurrentFilters() {
        return searchFilterHelper.getCurrentReqFiltersJson();
    }

    @Override
    protected abstract FilterDataLoader onCreateDataLoader();

    @Override
    protected abstract FilterReqCallback getReqCallback();
}
