/*
 * Shows circle tags as clickable cells. Each non-null tag shows its text, and unless an item click
 * listener is set on the adapter, a click opens either the tag's own link or a search for its
 * text. A null entry keeps its slot but becomes invisible and unclickable. Every cell gets 5dp of
 * horizontal spacing.
 */
package com.galrafen.beauty.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galrafen.beauty.R;
import com.galrafen.beauty.controller.Controller_skipPage;
import com.galrafen.beauty.model.bean.CircleTag;
import com.galrafen.beauty.ui.viewholder.CircleTagHolder;
import com.galrafen.beauty.util.Util_myApp;
import com.galrafen.beauty.util.Util_view;

import java.util.List;

public class TagAdapter extends BaseRecyclerAdapter<CircleTag> {

    public TagAdapter(Activity activity, List<CircleTag> datas) {
        super(activity, datas);
    }

    public TagAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CircleTagHolder(Util_view.inflate(getActivity(), R.layout.ceil_circle_tag, parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final CircleTagHolder holder = (CircleTagHolder) viewHolder;
        final CircleTag cirTag= getItem(position);

        if (cirTag!= null) {
            holder.itemView.setVisibility(View.VISIBLE);

            holder.tv_name.setText(cirTag.text);

            if (getOnItemClickLitener() == null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty open link falls back to a search for the tag text, with 1 as
                        // the third argument. Otherwise the link itself is followed.
                        if(TextUtils.isEmpty(cirTag.open)){
                            Controller_skipPage.toSearchActivity(getActivity(),cirTag.text, 1);
                        }else{
                            Util_myApp.skipByUrl(getActivity(),cirTag.open);
                        }
                    }
                });
            }
        } else {
            // INVISIBLE keeps the cell's space. Clearing the listener stops a recycled holder from
            // keeping a previous tag's click.
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
        }
        Util_view.setRecyleItemViewHorSpacing(holder, getItemCount(), dp2Px(5));
    }
}
