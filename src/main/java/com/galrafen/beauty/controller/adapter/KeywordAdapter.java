/*
 * Lists Keyword items as text rows in a RecyclerView, each row showing the item's key field.
 */
package com.galrafen.beauty.controller.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.adapter.BaseRecyclerAdapter;
import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Keyword;
import com.galrafen.beauty.util.Util_view;

public class KeywordAdapter extends BaseRecyclerAdapter<Keyword> {


    public KeywordAdapter(Activity activity) {
        super(activity);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Inflated through Util_view with the parent RecyclerView passed in.
        return new ViewHolder_list(Util_view.inflate(parent.getContext(), R.layout.item_keyword, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        // Runs the base adapter's bind first, then hands the holder and the item at this position
        // to onBindViewHolder_list. This assumes every holder is a ViewHolder_list, which
        // onCreateViewHolder always creates.
        onBindViewHolder_list((ViewHolder_list) viewholder, getDataList().get(position));
    }


    private class ViewHolder_list extends RecyclerView.ViewHolder {
        private TextView tv;

        public ViewHolder_list(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    private void onBindViewHolder_list(ViewHolder_list viewholder, Keyword data) {
        viewholder.tv.setText(data.key);
    }
}
