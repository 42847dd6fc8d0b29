/*
 * Lists Circle items as rows from the item_text layout, showing getCir_name in tv_name. It extends
 * FilterTextAdapter but never calls displayFilterText, so a filter term set on it is not
 * highlighted.
 */
package com.galrafen.beauty.ui.adapter.publish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Circle;
import com.galrafen.beauty.ui.viewholder.TextHolder;
import com.galrafen.beauty.util.Util_view;

public class SelectTagAdapter extends FilterTextAdapter {
    public SelectTagAdapter(Activity activity) {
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

        // The raw superclass type needs this cast, so a list item that is not a Circle throws
        // ClassCastException.
        Circle item = (Circle) getItem(position);
        holder.tv_name.setText(item.getCir_name());
    }
}
