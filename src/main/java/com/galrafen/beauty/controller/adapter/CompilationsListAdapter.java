/*
 * Shows a list of collections with the large-compilation row layout. All field binding is handed
 * to MultiTypeAdapter.setBigCompilation. The adapter contributes one shared scroll-state holder
 * and a fixed set of source codes for the navigation logging.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Collection;
import com.galrafen.beauty.util.ScrollStateHolder;
import com.galrafen.beauty.util.Util_view;

public class CompilationsListAdapter extends BaseRecyclerAdapter<Collection> {

    public CompilationsListAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MultiTypeAdapter.ViewHolder_bigCompilation(Util_view.inflate(getActivity(), R.layout.item_compilations_big, parent));
    }

    /**
     * Shared across rows so each row's horizontal scroll position is kept by adapter position.
     */
    private ScrollStateHolder scrollStateHolder = new ScrollStateHolder();// 横向滑动监听

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The logger reports 8 as the source for the main click and 0 for both the "more" item and
        // the view-all button.
        MultiTypeAdapter.setBigCompilation(this, (MultiTypeAdapter.ViewHolder_bigCompilation) holder, scrollStateHolder, getDataList().get(position), getActivity(), false, null, false, -1, new MultiTypeAdapter.CollectionDlogger() {
            @Override
            public int getFrom() {
                return 8;
            }

            @Override
            public int getCollectionItemMoreFrom() {
                return 0;
            }

            @Override
            public int getBtnViewAllFrom() {
                return 0;
            }
        });
    }

}
