/*
 * Holds the filter groups of a search screen and the user's picks in them, then turns those picks
 * into request JSON. Ordinary picks are stored per group id as lists of child names. Typed ranges
 * are stored per group id as start/end pairs. setDataSource supplies the groups that map names to
 * their start and end values. getCurrentReqFiltersJson walks every group that has a pick, converts
 * each name to its child's range and adds any typed range. It produces null when nothing is
 * chosen.
 */
package com.galrafen.beauty.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galrafen.beauty.model.bean.FilterGroup;
import com.galrafen.beauty.model.req.SearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFilterHelper {
    private static final String INPUT_TYPE_ID = "inputTypeFilter";
    private List<FilterGroup> filterGroupList = new ArrayList<>();
    /**
     * 每个Filter的已选项表,key为Filter的Id,
     * 而key对应的value则为item Id列表
     */
    private HashMap<String, List<String>> selectedFilterMap = new HashMap<>();

    /**
     * Typed range per group id. An entry counts as selected when its start or end is non-empty.
     */
    private HashMap<String, InputSerachFilter> inputSerachFilterMap = new HashMap<>();

    public void setDataSource(List<FilterGroup> filterGroupList) {
        // Copies the given elements into the existing list, so later changes to the caller's list
        // are not seen here. A null argument throws in addAll.
        this.filterGroupList.clear();;
        this.filterGroupList.addAll(filterGroupList);
    }

    public FilterGroup findFilterGroupById(String filterId) {
        if (filterId != null) {
            List<FilterGroup> groupList = getFilterGroupList();
            for (FilterGroup group : groupList) {
                // The first group with an equal filter_id wins; later groups with the same id are
                // never returned.
                if (filterId.equals(group.filter_id)) {
                    return group;
                }
            }
        }
        return null;
    }

    public FilterGroup.FilterChild findFilterChild(String filterId, String chdId) {
        if (filterId != null && chdId != null) {
            FilterGroup group = findFilterGroupById(filterId);
            if (group != null) {
                List<FilterGroup.FilterChild> childList = group.getFilter_list();
                for (FilterGroup.FilterChild child : childList) {
                    // Children are matched on name, so the child ids passed to select and stored
                    // in selectedFilterMap are child names.
                    if (chdId.equals(child.name)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    public List<FilterGroup> getFilterGroupList() {
        if (filterGroupList == null) {
            filterGroupList = new ArrayList<>();
        }
        return filterGroupList;
    }

    public void select(String parentId, String childId) {
        // Duplicates are ignored, so selecting the same child twice keeps a single entry.
        List<String> selectList = getSelectChildrenNames(parentId);
        if (!selectList.contains(childId)) {
            selectList.add(childId);
        }
    }

    public void selectAll(String parentId, List<String> childId) {
        int size = childId.size();
        for (int i = 0; i < size; i++) {
            select(parentId, childId.get(i));
        }
    }

    public void cancel(String parentId, String childId) {
        List<String> seledtList = getSelectChildrenNames(parentId);
        // Removes one occurrence. Cancelling a child that is not selected does nothing.
        seledtList.remove(childId);
    }

    public void cancelAll(String parentId, List<String> childids) {
        List<String> seledtList = getSelectChildrenNames(parentId);
        seledtList.removeAll(childids);
    }

    public boolean isSelect(String parentId, String childId) {
        List<String> selectList = getSelectChildrenNames(parentId);
        return selectList.contains(childId);
    }

    public void switchFilter(String parentId, String childId) {
        if (isSelect(parentId, childId)) {
            cancel(parentId, childId);
        } else {
            select(parentId, childId);
        }
    }

    public List<String> getSelectGroupIds() {
        List<String> selGroupIds = new ArrayList<>();
        for (FilterGroup filterGroup : filterGroupList) {
            String filter_group_id = filterGroup.filter_id;
            // A group counts as selected if it has at least one ordinary pick or a non-empty typed
            // bound. The result follows the order of filterGroupList, so picks stored under group
            // ids that are not in the data source are never reported.
            if (getSelectChildrenNames(filter_group_id).size() > 0//普通过滤器命中
                    || isInputFilterSelected(filter_group_id)) {//输入框过滤器命中
                selGroupIds.add(filterGroup.filter_id);
            }
        }
        return selGroupIds;
    }

    /**
     * An unknown parent id gets an empty list created and stored, so even read-only calls such as
     * isSelect add map entries. The returned list is the live one, and changing it changes the
     * selection.
     */
    public List<String> getSelectChildrenNames(String parentId) {
        List<String> selectList = selectedFilterMap.get(parentId);
        if (selectList == null) {
            selectList = new ArrayList<>();
            selectedFilterMap.put(parentId, selectList);
        }
        return selectList;
    }

    /**
     * Likewise creates and stores an empty pair on first lookup. Callers receive the live object
     * that selectInputFilter writes into.
     */
    public InputSerachFilter getInputSerachFilter(String parentId) {
        InputSerachFilter input = inputSerachFilterMap.get(parentId);
        if (input == null) {
            input = new InputSerachFilter("", "");
            inputSerachFilterMap.put(parentId, input);
        }
        return input;
    }

    public void selectInputFilter(String parentId, String start, String end) {
        InputSerachFilter input = getInputSerachFilter(parentId);
        input.start = start;
        input.end = end;
    }

    public boolean isInputFilterSelected(String parentId) {
        InputSerachFilter input = getInputSerachFilter(parentId);
        return !TextUtils.isEmpty(input.start) || !TextUtils.isEmpty(input.end);
    }

    public boolean isFiltersEmpty() {
        return filterGroupList == null || filterGroupList.size() <= 0;
    }

    public List<FilterGroup.FilterChild> getSelectChildren(String parentId) {
        List<FilterGroup.FilterChild> selChildren = new ArrayList<>();
        List<String> selChildrenNames = getSelectChildrenNames(parentId);
        for (String name : selChildrenNames) {
            // A name with no matching child, for example one left over after setDataSource
            // replaced the groups, adds null to the result.
            selChildren.add(findFilterChild(parentId, name));
        }
        return selChildren;
    }

    /**
     * Clears both ordinary picks and typed ranges, but keeps the filter groups.
     */
    public void clearSelect() {
        selectedFilterMap.clear();
        inputSerachFilterMap.clear();
    }

    /**
     * 获取当前选择的筛选条件数据的请求json变量
     *
     * @return json
     */
    public String getCurrentReqFiltersJson() {
        List<SearchFilter> reqFilters = new ArrayList<>();
        List<String> selGroupIds = getSelectGroupIds();
        for (String groupId : selGroupIds) {
            List<FilterGroup.FilterChild> selChilden = getSelectChildren(groupId);
            // When a group has ordinary picks, each child's range becomes one entry and the typed
            // range, if set, is appended after them. For example, picks A and B plus a typed range
            // give three entries in that order.
            if (selChilden != null && selChilden.size() > 0) {
                SearchFilter searchFilter = new SearchFilter(groupId);
                for (FilterGroup.FilterChild fc : selChilden) {
                    // Null children from getSelectChildren are skipped here.
                    if (fc != null) {
                        searchFilter.addSearchFilterChild(new SearchFilter.SearchFilterChild(fc.start, fc.end));
                    }
                }
                if (isInputFilterSelected(groupId)) {
                    InputSerachFilter inputSerachFilter = getInputSerachFilter(groupId);
                    searchFilter.addSearchFilterChild(new SearchFilter.SearchFilterChild(inputSerachFilter.start, inputSerachFilter.end));
                }
                reqFilters.add(searchFilter);
            } else { //没选普通选项，但输入了范围值
                if (isInputFilterSelected(groupId)) {
                    SearchFilter searchFilter = new SearchFilter(groupId);
                    InputSerachFilter inputSerachFilter = getInputSerachFilter(groupId);
                    searchFilter.addSearchFilterChild(new SearchFilter.SearchFilterChild(inputSerachFilter.start, inputSerachFilter.end));
                    reqFilters.add(searchFilter);
                }
            }
        }
        // Returns null, not an empty JSON array, when no group produced an entry.
        return reqFilters.size() <= 0 ? null : JSON.toJSONString(reqFilters);
    }

    /**
     * 设置选项数据
     *
     * @param selectDatas
     */
    public void setSelectData(HashMap<String, List<String>> selectDatas) {
        Util_array.copy(selectDatas, selectedFilterMap);
    }

    public void setInputData(HashMap<String, InputSerachFilter> inputDatas) {
        Util_array.copy(inputDatas, inputSerachFilterMap);
    }

    public static class InputSerachFilter {
        public String start;
        public String end;

        public InputSerachFilter(String start, String end) {
            this.start = start;
            this.end = end;
        }
    }
}
