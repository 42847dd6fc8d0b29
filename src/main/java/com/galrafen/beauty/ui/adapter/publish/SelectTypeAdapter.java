/*
 * Lists strings as rows from the item_text layout with the filter term highlighted by
 * displayFilterText. Because the superclass is typed with String, getItem already returns String
 * and needs no cast.
 */
package com.galrafen.beauty.ui.adapter.publish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.viewholder.TextHolder;
import com.galrafen.beauty.util.Util_view;

public class SelectTypeAdapter extends FilterTextAdapter<String> {
    public SelectTypeAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(Util_view.inflate(getActivity(), R.layout.item_text, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        TextHolder holder = (TextHolder) viewholder;

        String item = getItem(position);
        displayFilterText(holder.tv_name, item);
    }
}
