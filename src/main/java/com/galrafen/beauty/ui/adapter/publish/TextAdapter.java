/*
 * Lists strings as plain rows, using the same item_text layout and TextHolder as the filter
 * adapters. It extends BaseRecyclerAdapter directly, so it has no filter term and no highlighting.
 */
package com.galrafen.beauty.ui.adapter.publish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.ui.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.ui.viewholder.TextHolder;
import com.galrafen.beauty.util.Util_view;

public class TextAdapter extends BaseRecyclerAdapter {
    public TextAdapter(Activity activity) {
        super(activity);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        TextHolder holder = (TextHolder) viewholder;

        // The raw superclass type returns Object, so items must be Strings or this cast throws
        // ClassCastException.
        String item = (String) getItem(position);
        holder.tv_name.setText(item);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TextHolder(Util_view.inflate(getActivity(), R.layout.item_text, parent));
    }
}
