/*
 * Shows a list of keywords, one text row per Keyword holding its key. onCreateViewHolder inflates
 * item_keyword into a ViewHolder_list. onBindViewHolder takes the Keyword at the position and
 * passes it to onBindViewHolder_list, which sets the row's text.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrafen.beauty.R;
import com.galrafen.beauty.model.bean.Keyword;
import com.galrafen.beauty.util.Util_view;

/**
 * 关键词适配器
 */
public class KeywordAdapter extends BaseRecyclerAdapter<Keyword> {

    public KeywordAdapter(Activity aty) {
        super(aty);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = Util_view.inflate(parent.getContext(),R.layout.item_keyword,parent);
        return new ViewHolder_list(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        super.onBindViewHolder(viewholder, position);
        onBindViewHolder_list((ViewHolder_list) viewholder, getDataList().get(position));
    }

    private void onBindViewHolder_list(ViewHolder_list viewholder, Keyword data) {
        viewholder.tv.setText(data.key);
    }

    /**
     * Private holder, so only this adapter creates and binds it; its text view is looked up once
     * per inflated row.
     */
    private class ViewHolder_list extends RecyclerView.ViewHolder{
        private TextView tv;

        public ViewHolder_list(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv);
        }
    }

}
