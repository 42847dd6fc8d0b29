/*
 * Lists CountryInfo items as rows from the item_text layout, with two text views per row:
 * display_name is shown plain, and real_name is shown through displayFilterText, so only it
 * carries the highlighted filter term.
 */
package com.galrafen.beauty.ui.adapter.publish;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.CountryInfo;
import com.galrafen.beauty.ui.viewholder.TextHolder;
import com.galrafen.beauty.util.Util_view;

public class SelectPlaceSecondAdapter extends FilterTextAdapter {
    public SelectPlaceSecondAdapter(Activity activity) {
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

        // The raw superclass type returns Object, so every item in the list must be a CountryInfo
        // or this cast throws.
        CountryInfo item = (CountryInfo) getItem(position);
        holder.tv_name.setText(item.display_name);
        displayFilterText(holder.tv_name1, item.real_name);
    }
}
