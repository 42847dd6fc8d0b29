/*
 * Recycler adapter whose items sit in a LinkedHashMap keyed by each item's unique id, so an item
 * with an id already present replaces the old value but keeps its place in order. Positions are
 * resolved by copying the map's values into a list in insertion order, so every getItem call
 * copies all values. Position arguments to add and addAll are ignored, and none of these methods
 * notify the RecyclerView themselves.
 */
package com.obdero.adapter;

import android.app.Activity;

import com.obdero.model.UniqueId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class UniqueIdDataAdapter extends RecyclerAdapter<UniqueId, LinkedHashMap<Long, UniqueId>> {
    @Override // com.obdero.adapter.RecyclerAdapter
    protected LinkedHashMap<Long, UniqueId> onInitDataContainer() {
        return new LinkedHashMap<>();
    }

    public UniqueIdDataAdapter(Activity activity) {
        super(activity);
    }

    public UniqueIdDataAdapter(Activity activity, LinkedHashMap<Long, UniqueId> datas) {
        super(activity, datas);
    }

    public List<UniqueId> getDataList() {
        List<UniqueId> dataList;
        LinkedHashMap<Long, UniqueId> datas = getDatas();
        if (datas.size() > 0) {
            // Arrays.asList over a copied array gives a fixed-size list that later map changes do
            // not reach.
            dataList = Arrays.asList(datas.values().toArray(new UniqueId[0]));
        } else {
            // An empty map yields a growable ArrayList instead, so whether the returned list can
            // grow depends on whether any data exists.
            dataList = new ArrayList<>();
        }
        return dataList;
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    public UniqueId getItem(int position) {
        return getDataList().get(position);
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    public boolean isEmpty() {
        return getDatas().isEmpty();
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    @Deprecated
    public void add(int position, UniqueId data) {
        // The position is ignored; with ids 1 and 2 stored, putting a new item with id 1 leaves
        // the order as 1, 2.
        getDatas().put(Long.valueOf(data.getUniqueId()), data);
    }

    /**
     * A null list does nothing; items are put in list order, so a later item with a duplicate id
     * overwrites an earlier one.
     */
    public void addAll(List<? extends UniqueId> datas) {
        if (datas != null) {
            int length = datas.size();
            LinkedHashMap<Long, UniqueId> curDatas = getDatas();
            for (int index = 0; index < length; index++) {
                UniqueId data = datas.get(index);
                curDatas.put(Long.valueOf(data.getUniqueId()), data);
            }
        }
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    public void addAll(LinkedHashMap<Long, UniqueId> datas) {
        getDatas().putAll(datas);
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    public void addAll(int position, LinkedHashMap<Long, UniqueId> datas) {
        // The position is ignored, exactly as in addAll(LinkedHashMap).
        getDatas().putAll(datas);
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    public void remove(UniqueId data) {
        if (data != null) {
            getDatas().remove(Long.valueOf(data.getUniqueId()));
        }
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    public void removeAll() {
        getDatas().clear();
    }

    @Override // com.obdero.adapter.RecyclerAdapter
    public void removeAll(LinkedHashMap<Long, UniqueId> datas) {
        // Only the keys of the given map are used; its values are never compared with the stored
        // items.
        if (datas != null) {
            Set<Long> keySet = datas.keySet();
            Map<Long, UniqueId> curDatas = getDatas();
            for (Long key : keySet) {
                curDatas.remove(key);
            }
        }
    }

    @Override // android.support.v7.widget.RecyclerView.Adapter
    public int getItemCount() {
        return getDatas().size();
    }
}
