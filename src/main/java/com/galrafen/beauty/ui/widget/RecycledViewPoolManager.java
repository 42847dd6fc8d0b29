/*
 * Process-wide registry of RecyclerView pools keyed by an int type, so lists that use the same key
 * can share recycled views.
 */
package com.galrafen.beauty.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

public class RecycledViewPoolManager {
    SparseArray<RecyclerView.RecycledViewPool> recycledViewPools;
    private static RecycledViewPoolManager instance;

    public static RecycledViewPoolManager getInstance() {
        if (instance == null) {
            instance = new RecycledViewPoolManager();
        }
        return instance;
    }

    private RecycledViewPoolManager() {
        recycledViewPools = new SparseArray<>();
    }

    public void put(int poolType, RecyclerView.RecycledViewPool pool) {
        recycledViewPools.put(poolType, pool);
    }

    /**
     * Returns null when no pool has been put under this type.
     */
    public RecyclerView.RecycledViewPool get(int type) {
        return recycledViewPools.get(type);
    }

    public void remove(int poolType) {
        recycledViewPools.remove(poolType);
    }


    /**
     * The only pool key defined here.
     */
    public static final int POOL_TYPE_CONTENT = 1;
}
